/*
 * First tutorial page of the account-opening flow: it inflates its layout, gives the title and
 * subtitle a light typeface, and on each resume logs an analytics action for this page and hides
 * the action bar.
 */
package app.openaccount;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.AnalyticsScreenName;

public class OpenAccountTutorial1Fragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.abertura_conta_tutorial1_fragment,container,false);

        // The layout must contain title and subtitle views, because a missing one would fail at
        // setTypeface.
        Typeface typeFace = FontManager.Companion.getTypeFace(getContext(), FontFaceType.LIGHT);
        TextView title = v.findViewById(R.id.title);
        TextView subtitle = v.findViewById(R.id.subtitle);

        title.setTypeface(typeFace);
        subtitle.setTypeface(typeFace);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, including a return from the background, not only when the page is
        // first shown.
        AndroidUtil.sendActionDone(AnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_1.name(), null, null, null, getActivity());

        // Checked for null because the host activity may have no support action bar.
        if(getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().hide();
        }
    }
}
