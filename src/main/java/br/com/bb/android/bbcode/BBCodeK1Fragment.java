/*
 * Shows the first enabling screen, where only the key-1 button is active and tapping it opens the
 * camera through the controller listener. onCreateView reuses a BBCodeService from the saved
 * Bundle or creates one, then loads its keys from the container's context. It wires the help and
 * know-how buttons and then shows the initial alert. The listener must be set before the know-how
 * button is tapped, because that handler calls it directly.
 */
package br.com.bb.android.bbcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.bb.android.R;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

public class BBCodeK1Fragment extends SideFragment {

    public static final String TAG = BBCodeK1Fragment.class.getSimpleName();
    
    /**
     * Bundle and flow keys; onCreateView reads a saved service under BBCODE_SERVICE.
     */
    public static final String CAMERA_ACTIVE = "bbcode.isCameraActive";
    public static final String BBCODE_SERVICE = "bbcode.bbcodeservice";
    public static final String TRANSACTION_CONFIRMED = "bbcode.transactionConfirmed";
    public static final String ACTIVE_RE_REGISTER = "ActiveReRegister";

    /**
     * Same back-stack name as BBCodeK2Fragment, so the know-how screen is pushed onto the shared
     * stack.
     */
    public static final String FRAGMENT_BACK_STACK = "br.com.bb.bbcodecontroller.backstack";
    public static final String TIPO_QRCODE = "qrcode";

    private BBCodeService mService;

    /**
     * Captured in onCreateView so createMainDialog can use the activity's inflater.
     */
    private Activity mActivity;

    private OnClickListener listenerKnowHow = new OnClickListener() {
        public void onClick(View v) {
            mBBCodeControlerListener.addFragment(new BBCodeKnowHowFragment(),
                    BBCodeKnowHowFragment.class.getSimpleName(),
                    FRAGMENT_BACK_STACK);
        }
    };

    private OnClickListener listenerAjuda1 = new OnClickListener() {
        public void onClick(View v) {
            // Passes the message id first and the title id second, as helpAlertTutorial expects.
            helpAlertTutorial(R.string.app_bbcode_help_1, R.string.app_bbcode_tutorial_title_1);
        }
    };

    private OnClickListener listenerK1 = new OnClickListener() {
        public void onClick(View v) {
            if (mBBCodeControlerListener != null) {
                mBBCodeControlerListener.openCamera();
            }
        }
    };

    private BBCodeControlerListener mBBCodeControlerListener;
    private ViewGroup mContainer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContainer = container;
        mActivity = getActivity();

        // A service saved under BBCODE_SERVICE is reused; a null Bundle or a missing entry leads
        // to a new one below.
        if (savedInstanceState != null) {
            mService = (BBCodeService) savedInstanceState.getSerializable(BBCODE_SERVICE);
        }

        if (mService == null)
            mService = new BBCodeService();

        // Keys are reloaded every time the view is created, including for a restored service.
        mService.carregaChaves(container.getContext());

        View rootView = inflater.inflate(R.layout.bbcode_habilitacao, container, false);

        // Key 2 is disabled and greyed at this step. Its help button is INVISIBLE and keeps its
        // space, while the re-register button is GONE and takes none.
        Button buttonChave2 = (Button) rootView.findViewById(R.id.button_chave2);
        buttonChave2.setEnabled(false);
        buttonChave2.setTextColor(getResources().getColor(br.com.bb.android.bbcode.R.color.black));

        Button buttonAjuda2 = (Button) rootView.findViewById(R.id.button_ajuda2);
        buttonAjuda2.setVisibility(View.INVISIBLE);

        Button buttonChave1 = (Button) rootView.findViewById(R.id.button_chave1);
        buttonChave1.setOnClickListener(listenerK1);

        Button buttonAjuda1 = (Button) rootView.findViewById(R.id.button_ajuda1);
        buttonAjuda1.setOnClickListener(listenerAjuda1);

        Button buttonKnowHow = (Button) rootView.findViewById(R.id.button_know_how);
        buttonKnowHow.setOnClickListener(listenerKnowHow);

        Button buttonRecadastrar =(Button) rootView.findViewById(R.id.button_recadastrar);
        buttonRecadastrar.setVisibility(View.GONE);

        // Shown each time the view is created, including after recreation.
        createMainDialog();

        return rootView;
    }

    /**
     * Uses mContainer and mActivity, so it must run after onCreateView has assigned both. The OK
     * button cancels the dialog.
     */
    private void createMainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContainer.getContext());
        View view = mActivity.getLayoutInflater().inflate(R.layout.bbcode_initial_alert, null);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        Button btnOk = (Button) view.findViewById(R.id.app_bb_code_initial_alert_bt_ok);

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alert != null){
                    alert.cancel();
                }
            }
        });
    }

    /**
     * ids[0] becomes the message and ids[1] the title. With a single id, reading index 1 throws
     * and is swallowed, so the dialog has no title. A null or empty argument gives a dialog with
     * only the OK button, whose null listener just dismisses it.
     */
    private void helpAlertTutorial(Integer... ids) {
        final AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContainer.getContext());
        if (ids != null && ids.length > 0) {
            builder.setMessage(ids[0]);
            try {
                builder.setTitle(ids[1]);
            } catch (ArrayIndexOutOfBoundsException e) {}
        }
        builder.setPositiveButton(R.string.app_ok, null);
        alert = builder.create();
        alert.show();
    }

    public void setBBCodeControlerListener(BBCodeControlerListener bbCodeControlerListener) {
        mBBCodeControlerListener = bbCodeControlerListener;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(TAG, true);
    }

    @Override
    public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {}

    @Override
    public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {}
}
