/*
 * List adapter that shows each facebank receipt as a CompanyItem row. On tap, it runs the
 * receipt's action through an OnLayoutItemClickListener that renders into the given callback. Rows
 * are tagged with their position, and both reuse and click handling read that tag.
 */
package br.com.bb.android.facebank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.tab.content.CompanyItem;
import br.com.bb.android.parser.facebank.BBFacebankReceipt;

import java.util.List;

public class CompanyAdapter  extends ArrayAdapter<BBFacebankReceipt> {

    private List<BBFacebankReceipt> mListReceipt;
    protected ActionCallback mActionCallback;

    public CompanyAdapter(Context context, int textViewResourceId,
                          List<BBFacebankReceipt> objects, ActionCallback callback) {
        super(context, textViewResourceId, objects);
        mListReceipt = objects;
        mActionCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyItem itemLayout = (CompanyItem) convertView;
        final BBFacebankReceipt receipt = mListReceipt.get(position);
        
        // A recycled row is kept only when its tag matches this position, since its content is set
        // at construction and never rebound. For example, a row built for position 3 offered for
        // position 7 is discarded and a new one is created.
        if (itemLayout != null) {
            if (!itemLayout.getTag().equals(position)) {
                itemLayout = null;
            }
        }

        if (itemLayout == null) {
            itemLayout = new CompanyItem(this.getContext(), receipt, parent);

            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setTag(position);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    // Looks the receipt up by the row's tag at click time, in the same list the
                    // adapter counts.
                    BBFacebankReceipt data = mListReceipt.get((Integer) itemView.getTag());
                    OnLayoutItemClickListener listener = OnLayoutItemClickListener.BUILDER
                            .withAction(data.getAction())
                            .withCallbackRenderer(mActionCallback).build();
                    listener.onClick(itemView);
                }
            });
        }
        return itemLayout;
    }

    /**
     * Counts the list given at construction, which is also the list passed to ArrayAdapter.
     */
    @Override
    public int getCount() {
        return this.mListReceipt.size();
    }
}
