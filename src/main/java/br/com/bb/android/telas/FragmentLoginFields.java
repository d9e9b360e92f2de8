package br.com.bb.android.telas;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.components.KeyboardType;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.InputRule;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

import br.com.bb.android.login.LoginManager;
import br.com.bb.android.login.LoginProcedureFragmentTask;
import br.com.bb.android.login.PendingOperation;

import app.segmentation.ui.SegmentationListener;

/**
 * <p>
 * Fragment utilizado na tela de login para captura de agência, conta e senha. O login roda pelo
 * LoginManager, que avisa os callbacks entregues em setLoginTaskObserver.
 * </p>
 */
public class FragmentLoginFields extends BaseFragment {

    public static final String TAG = "FragmentLoginFields";

    /**
     * Evaluates to "FragmentLoginFields_LATERAL", a tag distinct from TAG for a second instance.
     */
    public static final String TAG_LATERAL = FragmentLoginFields.class.getSimpleName() + "_LATERAL";

    /**
     * Same key strings as FragmentLoginFieldsPJ, so bundles written for one class are readable by
     * the other.
     */
    public static final String BUNDLE_SELECTED_CLIENT = "br.com.bb.login.selectedcliente";

    public static final String BUNDLE_PENDING_OPERATION = "br.com.bb.login.pendingoperation";

    private EditText mBranchAccount;
    private EditText mUserAccount;
    private EditText mPasswordAccount;
    private View.OnClickListener mNewPasswordOnClickListener;
    private FragmentStateListener mOnFragmentAttachListner;
    private PendingOperation mPendingOperation;
    private SegmentedClientAccount mSelectedClient;
    private LoginProcedureFragmentTask.LoginTaskCallbacks mLoginTaskCallbacks;

    //Strings de validação de preenchimento obrigatório de campos.
    private String mBranchMandatory;
    private String mAccountMandatory;
    private String mPasswordMandatory;

    /**
     * -1 is MATCH_PARENT, the height used when none has been set.
     */
    private int mHeight = LinearLayout.LayoutParams.MATCH_PARENT;

    private boolean mRequestFocusOnResume = true;

    /**
     * Fábrica do fragment do layout de autenticar
     */
    public static FragmentLoginFields createNewInstance(SegmentedClientAccount desiredAccount,
                                                        boolean enabledFocusRequest) {
        Bundle arg = new Bundle();
        if (desiredAccount != null) {
            arg.putParcelable(BUNDLE_SELECTED_CLIENT, desiredAccount);
        }
        FragmentLoginFields f = new FragmentLoginFields();
        f.setArguments(arg);
        f.setRequestFocusOnresume(enabledFocusRequest);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over arguments; a client or operation set before the
        // fragment was added stays when the arguments do not name one.
        if (savedInstanceState != null) {
            mSelectedClient = savedInstanceState.getParcelable(BUNDLE_SELECTED_CLIENT);
            mPendingOperation = savedInstanceState.getParcelable(BUNDLE_PENDING_OPERATION);
        } else if (getArguments() != null) {
            if (getArguments().containsKey(BUNDLE_SELECTED_CLIENT)) {
                mSelectedClient = getArguments().getParcelable(BUNDLE_SELECTED_CLIENT);
            }
            if (getArguments().containsKey(BUNDLE_PENDING_OPERATION)) {
                mPendingOperation = getArguments().getParcelable(BUNDLE_PENDING_OPERATION);
            }
        }
        if (mSelectedClient == null) {
            mSelectedClient = new SegmentedClientAccount();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(BUNDLE_SELECTED_CLIENT, mSelectedClient);
        outState.putParcelable(BUNDLE_PENDING_OPERATION, mPendingOperation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLoginFields = inflater.inflate(R.layout.fragment_login_fields, container, false);
        viewLoginFields.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight));

        mBranchAccount = (EditText) viewLoginFields.findViewById(R.id.dependenciaOrigem);
        mUserAccount = (EditText) viewLoginFields.findViewById(R.id.numeroContratoOrigem);
        mPasswordAccount = (EditText) viewLoginFields.findViewById(R.id.senhaConta);
        // Message is the field label, the field hint and the mandatory suffix joined by spaces.
        mBranchMandatory = getString(R.string.app_field) + " " + mBranchAccount.getHint() + " "
                + getString(R.string.app_mandatory);
        mAccountMandatory = getString(R.string.app_field) + " " + mUserAccount.getHint() + " "
                + getString(R.string.app_mandatory);
        mPasswordMandatory = getString(R.string.app_field) + " " + mPasswordAccount.getHint() + " "
                + getString(R.string.app_mandatory);

        // Branch and account end in their check digit ("1234-3"); a full branch moves to the account.
        LoginFieldsTextWatcher branchFormatter = new LoginFieldsTextWatcher(mBranchAccount,
                FragmentLoginFieldsPJ.MaskTypes.ACCOUNT_BRANCH_MASK.toString(), InputRule.MOD11, KeyboardType.NUMBER);
        branchFormatter.setNextFocus(mUserAccount);
        mBranchAccount.addTextChangedListener(branchFormatter);
        LoginFieldsTextWatcher accountFormatter = new LoginFieldsTextWatcher(mUserAccount,
                FragmentLoginFieldsPJ.MaskTypes.USER_ACCOUNT_MASK.toString(), InputRule.MOD11, KeyboardType.NUMBER);
        accountFormatter.setNextFocus(mPasswordAccount);
        mUserAccount.addTextChangedListener(accountFormatter);
        mPasswordAccount.addTextChangedListener(new LoginFieldsTextWatcher(mPasswordAccount,
                FragmentLoginFieldsPJ.MaskTypes.ACCOUNT_PASSWORD_MASK.toString(), null, KeyboardType.TEXT));

        // A ação do teclado no campo senha aciona o botão de entrar.
        final View buttonEnter = viewLoginFields.findViewById(R.id.idLogin_Login);
        mPasswordAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    buttonEnter.performClick();
                    return true;
                }
                return false;
            }
        });
        buttonEnter.setOnClickListener(new LoginOnClickListener());
        viewLoginFields.findViewById(R.id.tv_newpassword).setOnClickListener(mNewPasswordOnClickListener);

        notifyAttach();
        return viewLoginFields;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A client chosen in the account manager keeps its branch and account; only the password
        // is typed.
        boolean clientFilled = !StringUtil.isEmptyString(mSelectedClient.getClientBranch())
                && !StringUtil.isEmptyString(mSelectedClient.getAccountNumber());
        mBranchAccount.setText(mSelectedClient.getClientBranch());
        mUserAccount.setText(mSelectedClient.getAccountNumber());
        mBranchAccount.setEnabled(!clientFilled);
        mUserAccount.setEnabled(!clientFilled);
        mPasswordAccount.setText("");
        if (mRequestFocusOnResume) {
            (clientFilled ? mPasswordAccount : mBranchAccount).requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Password is wiped on pause so it is never shown again after the fragment returns.
        mPasswordAccount.setText("");
    }

    private class LoginOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checks the fields in order, so at most one message is shown per click and nothing
            // is sent while one is empty.
            if (mBranchAccount.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), mBranchMandatory, Toast.LENGTH_LONG).show();
            } else if (mUserAccount.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), mAccountMandatory, Toast.LENGTH_LONG).show();
            } else if (mPasswordAccount.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), mPasswordMandatory, Toast.LENGTH_LONG).show();
            } else {
                executeLoginProcedure();
            }
        }
    }

    /**
     * Executa o login com a conta digitada; sem titularidade conhecida o LoginManager a consulta
     * antes. O menu, as recusas e a operação pendente ficam com o LoginManager.
     */
    private void executeLoginProcedure() {
        // A copy, so the holder the login finds is not kept for the next account typed here.
        SegmentedClientAccount clientAccount = new SegmentedClientAccount(mSelectedClient);
        clientAccount.setClientBranch(mBranchAccount.getText().toString());
        clientAccount.setAccountNumber(mUserAccount.getText().toString());
        new LoginManager((BaseActivity) getActivity(), clientAccount, mPasswordAccount.getText().toString(),
                PilotModeEnum.ACCESSE_SUA_CONTA, mPendingOperation, mLoginTaskCallbacks).executeLogin();
    }

    private void notifyAttach() {
        if (mOnFragmentAttachListner != null) {
            mOnFragmentAttachListner.onFragmentAttach();
        }
    }

    public PendingOperation getPendingOperation() {
        return mPendingOperation;
    }

    public void clear() {

    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setLoginTaskObserver(LoginProcedureFragmentTask.LoginTaskCallbacks loginTaskCallbacksImpl) {
        mLoginTaskCallbacks = loginTaskCallbacksImpl;
    }

    public void setOnFragmentAttachListener(FragmentStateListener onFragmentAttachListner) {
        mOnFragmentAttachListner = onFragmentAttachListner;
    }

    public void setOnLongClickListenerOnAccount(View.OnLongClickListener onLongClickListener) {
    }

    public void setNewPasswordClickListener(View.OnClickListener newPasswordClickListener) {
        mNewPasswordOnClickListener = newPasswordClickListener;
    }

    public void setPadding(int left, int right) {
    }

    public void setPendingOperation(PendingOperation pendingOperation) {
        mPendingOperation = pendingOperation;
    }

    public void setRequestFocusOnresume(boolean enabled) {
        mRequestFocusOnResume = enabled;
    }

    /**
     * The fields show no account row, so there is no badge to refresh (as in FragmentLoginFieldsPJ).
     */
    public void updateBadgeImage() {
    }

    public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
    }

    public void setSelectedClient(SegmentedClientAccount selectedClient) {
        mSelectedClient = selectedClient;
    }
}
