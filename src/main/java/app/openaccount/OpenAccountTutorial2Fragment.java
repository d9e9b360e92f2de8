/*
 * Second tutorial page, built like the first: it inflates its own layout, applies the light
 * typeface to the title and subtitle, and on each resume reports its analytics action and hides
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

public class OpenAccountTutorial2Fragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.abertura_conta_tutorial2_fragment,container,false);

        // Both text views are looked up in the layout just inflated, and either one missing would
        // fail at setTypeface.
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

        // Reported on every resume, not just when the page first appears.
        AndroidUtil.sendActionDone(AnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_2.name(), null, null, null, getActivity());

        // Guarded because a support action bar may be absent.
        if(getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().hide();
        }
    }
}
