/*
 * Last tutorial page before account opening. It inflates its layout and applies Roboto fonts
 * loaded from the app assets. The first list item is bold, and the title, subtitle and other items
 * are light. Its button continues to account opening only when the host is OpenAccountActivity,
 * and each resume hides the support action bar when there is one.
 */
package br.com.bb.android.openaccount;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;

public class FragmentOpenAccountTutorial3 extends BaseFragment {

    private final String TAG = FragmentOpenAccountTutorial3.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.abertura_conta_tutorial3_fragment, container, false);

        // Both fonts are read from assets each time the view is created.
        Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        Typeface robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Bold.ttf");

        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView subtitle = (TextView) rootView.findViewById(R.id.subtitle);

        View button= rootView.findViewById(R.id.open_acc_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inside any other host activity, the button does nothing.
                if (getActivity() instanceof OpenAccountActivity) {
                    ((OpenAccountActivity) getActivity()).goToOpenAccount();
                }
            }
        });

        ((TextView) rootView.findViewById(R.id.item_1)).setTypeface(robotoBold);
        ((TextView) rootView.findViewById(R.id.item_2)).setTypeface(robotoLight);
        ((TextView) rootView.findViewById(R.id.item_3)).setTypeface(robotoLight);
        ((TextView) rootView.findViewById(R.id.item_4)).setTypeface(robotoLight);
        ((TextView) rootView.findViewById(R.id.item_5)).setTypeface(robotoLight);
        ((TextView) rootView.findViewById(R.id.item_6)).setTypeface(robotoLight);

        title.setTypeface(robotoLight);
        subtitle.setTypeface(robotoLight);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getSupportActionBar may be null, for example when the theme has no action bar, so it is
        // checked first.
        if (getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().hide();
        }
    }
}
