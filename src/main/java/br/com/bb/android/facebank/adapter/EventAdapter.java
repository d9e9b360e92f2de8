/*
 * List adapter that builds each appointment row in code: a gray, full-width RelativeLayout with
 * the title on the left and an arrow on the right. Tapping a row runs the appointment's action
 * through an OnLayoutItemClickListener with the given callback, then shows a short toast with the
 * title. Rows are tagged with their position, which drives both reuse and the lookup on click.
 */
package br.com.bb.android.facebank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.R;
import br.com.bb.android.parser.facebank.BBFacebankAppointment;

import java.util.List;

public class EventAdapter  extends ArrayAdapter<BBFacebankAppointment> {

    private List<BBFacebankAppointment> mEvents;
    protected ActionCallback mActionCallback;

    public EventAdapter(Context context, int textViewResourceId,
                        List<BBFacebankAppointment> objects, ActionCallback callback) {
        super(context, textViewResourceId, objects);
        mEvents = objects;
        mActionCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout itemLayout = (RelativeLayout) convertView;
        final BBFacebankAppointment event = mEvents.get(position);
        
        // Reuses a recycled row only if it was built for this same position, because the title and
        // layout are set only when the row is created.
        if (itemLayout != null) {
            if (!itemLayout.getTag().equals(position)) {
                itemLayout = null;
            }
        }

        if (itemLayout == null) {
            itemLayout = new RelativeLayout(this.getContext());
            itemLayout.setTag(position);
            itemLayout.setBackgroundColor(Color.parseColor
                    (this.getContext().getString(R.color.gray_color)));
            // Rows fill the list's width and have a fixed height of 100 dp converted to pixels.
            itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                    .FILL_PARENT, (int) AndroidUtil.convertDipToPixel(100, this.getContext())));

            RelativeLayout.LayoutParams paramInfo = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramInfo.addRule(RelativeLayout.CENTER_VERTICAL);
            paramInfo.addRule(RelativeLayout.ALIGN_LEFT);
            // Margins are fractions of the parent's width when the row is built. With a 720 px
            // parent, the title gets 1%, which is 7 px after truncation, and the arrow gets 4% on
            // each side, 28 px. If the parent has not been laid out yet, its width is 0 and so are
            // the margins.
            paramInfo.leftMargin = (int) (parent.getWidth() * 0.01f);

            TextView info = new TextView(this.getContext());
            info.setText(event.getTitle());
            info.setLayoutParams(paramInfo);
            // Title text is 16 sp, drawn with the shared typeface held statically by
            // FacebankFragment.
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            info.setTypeface(FacebankFragment.sRobotoThin);

            ImageView imgIndicatorRight = new ImageView(this.getContext());
            // The arrow is a square 12 dp on each side, aligned to the right edge and centered
            // vertically.
            int _12dp  = (int) AndroidUtil.convertDipToPixel(12, this.getContext());
            RelativeLayout.LayoutParams paramIndicator = new RelativeLayout.LayoutParams
                    (_12dp, _12dp);
            paramIndicator.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramIndicator.addRule(RelativeLayout.CENTER_VERTICAL);
            paramIndicator.setMargins((int) (parent.getWidth() * 0.04), 0,
                    (int) (parent.getWidth() * 0.04), 0);
            imgIndicatorRight.setLayoutParams(paramIndicator);
            imgIndicatorRight.setBackgroundColor(Color.parseColor(this.getContext()
                    .getResources().getString(R.color.gray_color)));
            imgIndicatorRight.setImageDrawable(this.getContext().getResources().getDrawable(R
                    .drawable.ic_arrow));

            itemLayout.addView(info);
            itemLayout.addView(imgIndicatorRight);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    // Looks up the appointment by the row's tag so the action matches the row's
                    // position; this local shadows the outer event.
                    BBFacebankAppointment event = mEvents.get((Integer) itemView.getTag());
                    OnLayoutItemClickListener listener = OnLayoutItemClickListener.BUILDER
                            .withAction(event.getAction())
                            .withCallbackRenderer(mActionCallback).build();
                    listener.onClick(itemView);

                    // The toast follows the action call, so it appears after the listener has run.
                    Toast.makeText(EventAdapter.this.getContext(), "Selecionou = " + event
                            .getTitle() , Toast.LENGTH_SHORT).show();
                }
            });
        }
        return itemLayout;
    }

    @Override
    public int getCount() {
        // Counts the list given at construction, which is also the list passed to ArrayAdapter.
        return this.mEvents.size();
    }
}
