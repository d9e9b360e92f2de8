/*
 * Tutorial fragment whose onCreateView inflates the pagar_receber_tutorial1_fragment layout and
 * sets the light typeface on its title and subtitle text. Each onResume hides the support action
 * bar when the host activity has one, and nothing in this class shows it again.
 */
package app.onboarding;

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

public class ReceivePaymentTutorial1Fragment extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.pagar_receber_tutorial1_fragment, container, false);

        // Fetched once and shared by both text views.
        Typeface light = FontManager.Companion.getTypeFace(getContext(), FontFaceType.LIGHT);

        // The title id comes from com.rnfs.R, while the subtitle id comes from the app's own R.
        TextView title = (TextView) layout.findViewById(com.rnfs.R.id.title);
        TextView subtitle = (TextView) layout.findViewById(R.id.subtitle);
        title.setTypeface(light);
        subtitle.setTypeface(light);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips hiding when the activity has no support action bar.
        if(getSupportActivity().getSupportActionBar()!=null)
        	getSupportActivity().getSupportActionBar().hide();
    }

}
