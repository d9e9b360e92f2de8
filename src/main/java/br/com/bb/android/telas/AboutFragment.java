/*
 * Builds the about screen. It shows the installed version, offers buttons to share a
 * recommendation text and to open the app's store page, and shows the last recorded error when the
 * logo is tapped twice within five seconds. The tap counter is a field shared by the logo listener
 * and a countdown timer that resets it. The side-fragment hooks do nothing or return null or
 * false, and saved state only gains a flag keyed by TAG.
 */
package br.com.bb.android.telas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.util.AppUtil;

public class AboutFragment extends SideFragment {

    public static final String TAG = AboutFragment.class.getSimpleName();

    /**
     * Logo taps since the current five-second window began; set back to 0 by the timer or by the
     * second tap.
     */
    private int mCountClick = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().getPackageName();

        View v;
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        v = inflater.inflate(R.layout.about_tablet, null);

        try {
            // Looks up versionName for this package; if the lookup fails, the stack trace is
            // printed and the version text stays as the layout defines it.
            final String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            TextView tvVersion = (TextView) v.findViewById(R.id.tvVersion);
            tvVersion.setText(getString(R.string.app_label_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Declaracao do click do botao recomendar.
        final Button buttonRecomend = (Button) v.findViewById(R.id.buttonRecomend);
        buttonRecomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An ACTION_SEND with plain text and no target lets the system offer the apps that
                // accept shared text.
                final Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_label_share_it));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Declaracao do click do botao avaliar.
        final Button buttonRate = (Button) v.findViewById(R.id.buttonRate);
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tries the store app's market scheme first; ActivityNotFoundException means
                // nothing handles it, so the same page is opened through the web address instead.
                final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName())));
                }
            }
        });

        // Dois cliques no logo em ate 5 segundos exibem o ultimo erro registrado.
        final ImageView imgAboutLogo = (ImageView) v.findViewById(R.id.imgAboutLogo);
        imgAboutLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mCountClick++;
                if (mCountClick == 1) {
                    // Started only on the first tap. After 5000 ms onFinish resets the counter, so
                    // the second tap must come inside that window. A tap at 0 s and another at 3 s
                    // show the dialog, while a tap at 0 s and another at 6 s count as two separate
                    // first taps. The tick interval equals the duration, so onTick has no work.
                    new CountDownTimer(5000, 5000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            mCountClick = 0;
                        }
                    }.start();
                } else if (mCountClick == 2) {
                    // The counter is reset before the dialog is shown, so the next tap opens a new
                    // window. The message is the latest error, then a blank line, then the latest
                    // active instance.
                    mCountClick = 0;
                    BBDialog.createAlertDialog(getText(R.string.app_latest_error).toString(),
                            AppUtil.buildLatestError(getActivity(), ": ", AppUtil.getLatestError(getActivity())) + "\n\n" +
                                    AppUtil.buildLatestActiveInstance(getActivity(), ": "), "OK", getActivity()).show();

                }
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Adds a flag under TAG to whatever the superclass saved.
        savedInstanceState.putBoolean(TAG, true);
    }

    @Override
    public void setFragmentLandscapeScreenMode(final SideFragmentLandscapeScreenMode sideFragmentLandscapeScreenMode) {

    }

    @Override
    public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {

        // No landscape mode is tracked: the setter ignores its argument and this getter returns
        // null.
        return null;
    }

    @Override
    public void addTransactionalFragment(final TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {

    }

    @Override
    public boolean onBackPressed() {

        return false;
    }
}
