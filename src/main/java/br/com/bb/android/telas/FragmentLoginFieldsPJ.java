/*
 * Login fragment for a key-and-password credential. The selected client and a pending operation
 * survive recreation through the saved-instance bundle, whose keys match the strings in
 * FragmentLoginFields. On resume it either shows the chosen client as a read-only account row with
 * focus on the password, or shows the editable key field. The password field runs a
 * TextWatcherFormatter that rewrites the typed text to an eight-character mask; the shared
 * mSelfChanged flag stops its own replace from masking again. A click on enter checks that the key
 * and then the password are not empty, and toasts for the first one that is.
 */
package br.com.bb.android.telas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android._biometry.ToggleImageButton;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.components.KeyboardType;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.handler.BBEditTextHandler;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;

import java.util.List;

import accountlist.AccountItemView;

import app.http2.ViewHelper;

import app.login2.AccountsLoadTask;
import br.com.bb.android.login.LoginProcedureFragmentTask;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.login.LoginCompleteObserver;

import pilot.AppFeature;

import app.segmentation.ui.SegmentationListener;

import app.ui.DisplayUtil;

/**
 * <p>
 * Fragment utilizado na tela de login para captura de usuário e senha.
 * </p>
 */
public class FragmentLoginFieldsPJ extends BaseFragment {

    /**
     * Takes the simple name of FragmentLoginFields, so this fragment uses that class's tag string.
     */
    public static final String TAG = FragmentLoginFields.class.getSimpleName();

    /**
     * Same string as FragmentLoginFields.BUNDLE_SELECTED_CLIENT, so a bundle written by either
     * class is readable by the other.
     */
    public static final String BUNDLE_SELECTED_CLIENT = "br.com.bb.login.selectedcliente";

    public static final String BUNDLE_PENDING_OPERATION = "br.com.bb.login.pendingoperation";

    public static final String OBJECT_SELECTED_CLIENT = "br.com.bb.pj.login.object.selectedclient";

    /**
     * Read from the arguments on every onResume, where it replaces the pending operation set
     * earlier.
     */
    public static final String OBJECT_PENDING_OPERATION = "br.com.bb.pj.login.object.pendingoperation";

    public static final String OBJECT_FULL_CLIENT_PJ = "br.com.bb.pj.login.object.client.pj";

    private ToggleImageButton mButtonBiometry;

    private EditText mJKey;
    private EditText mPasswordAccount;
    private View.OnClickListener mNewPasswordOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private View mNewPasswordView;
    private FragmentStateListener mOnFragmentAttachListner;
    private PendingOperation mPendingOperation;
    private ClientAccount mSelectedClient;
    private AccountItemView mClientViewItemView;
    private LoginCompleteObserver mLoginCompleteObserver = null;
    private LinearLayout mLinear;
    private List<SegmentationListener> mSegmentationListeners;
    private ProgressDialog mProcessDialog;
    private ProgressBar mLoadingForgotPassword;

    //Strings de validação de preenchimento obrigatório de campos.
    private String mAccountMandatory;
    private String mBranchMandatory;
    private String mPasswordMandatory;

    //Valida se o texto foi alterado pelo próprio objeto
    public boolean mSelfChanged;
    /**
     * Text as it was before the latest edit, set by beforeTextChanged and emptied after each
     * afterTextChanged. The mode-11 mask compares lengths against it to tell adding from deleting.
     */
    public String mBeforeText;

    /**
     * -1 is the value of LayoutParams.MATCH_PARENT; getHeight returns it until setHeight is
     * called.
     */
    private int mHeight = -1;

    private int mPaddingLeft = 0;

    private boolean mRequestFocusOnResume = true;

    private EditText mBranchAccount;

    private LoginProcedureFragmentTask.LoginTaskCallbacks mLoginTaskCallbacks;

    /**
     * Pilot feature, ACCESSE_SUA_CONTA until setPilotApps replaces it.
     */
    public AppFeature mPilotMode = AppFeature.ACCESSE_SUA_CONTA;

    /**
     * Configura o campo da chave; a ação do teclado passa o foco para a senha.
     */
    private void configJkeyField(View view) {
        mJKey = (EditText) view.findViewById(R.id.jKey);
        // Message is the field label, the key field's hint and the mandatory suffix, joined by
        // spaces.
        mAccountMandatory = getString(R.string.app_field) + " " + mJKey.getHint() + " "
                + getString(R.string.app_mandatory);
        // Plain text with the visible-password variation, so the key is entered as password-style
        // text that stays readable.
        mJKey.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mJKey.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mJKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Search, done, or a hardware Enter key-down moves focus to the password, and
                // returning true consumes the action. A key-up Enter or any other action returns
                // false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mPasswordAccount.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Configura o campo senha; a ação do teclado aciona o botão de entrar.
     */
    private void configPasswordField(View viewLoginFields) {
        mPasswordAccount = (EditText) viewLoginFields.findViewById(R.id.keyPassword);
        mPasswordMandatory = getString(R.string.app_field) + " " + mPasswordAccount.getHint() + " "
                + getString(R.string.app_mandatory);
        // mode11 is false, so applyMask uses the simple mask with a text keyboard rather than the
        // check-digit mask.
        TextWatcherFormatter formatter = new TextWatcherFormatter(mPasswordAccount,
                MaskTypes.ACCOUNT_PASSWORD_MASK, false);
        mPasswordAccount.addTextChangedListener(formatter);
        mPasswordAccount.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mPasswordAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Same trigger keys as the key field, but here the action clicks the enter button,
                // which runs the LoginOnClickListener checks.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((Button) viewLoginFields.findViewById(R.id.idLogin_Login)).performClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void configureButtonEnter(View view) {
        ViewHelper.setOnClickListener((Button) view.findViewById(R.id.idLogin_Login), new LoginOnClickListener());
    }

    /**
     * Fábrica do fragment do layout de autenticar
     */
    public static final FragmentLoginFieldsPJ createNewInstance(SegmentedClientAccount desiredAccount,
                                                                boolean enabledFocusRequest) {
        // The desired account goes into the arguments only when it is not null; onCreate falls
        // back to an empty ClientAccount otherwise.
        Bundle arg = new Bundle();

        if (desiredAccount != null) {
            arg.putParcelable(BUNDLE_SELECTED_CLIENT, desiredAccount);
        }

        FragmentLoginFieldsPJ f = new FragmentLoginFieldsPJ();
        f.setArguments(arg);

        return f;
    }

    public PendingOperation getPendingOperation() {
        return mPendingOperation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over arguments; restoreInstance returns false only when there is no
        // saved bundle.
        if (!restoreInstance(savedInstanceState)) {
            if (this.getArguments() != null) {
                if (this.getArguments().containsKey(BUNDLE_SELECTED_CLIENT)) {
                    mSelectedClient = getArguments().getParcelable(BUNDLE_SELECTED_CLIENT);
                } else if (mSelectedClient == null) {
                    mSelectedClient = new ClientAccount();
                }
                if (this.getArguments().containsKey(BUNDLE_PENDING_OPERATION)) {
                    mPendingOperation = getArguments().getParcelable(BUNDLE_PENDING_OPERATION);
                }
            }
        }
        // Saved state can hold null values and the arguments can be absent, so this guard gives
        // onResume a non-null client to read.
        if (mSelectedClient == null) {
            mSelectedClient = new ClientAccount();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the client and pending operation after the parent call, under the same two keys
        // that restoreInstance reads.
        super.onSaveInstanceState(outState);
        outState.putParcelable(BUNDLE_SELECTED_CLIENT, mSelectedClient);
        outState.putParcelable(BUNDLE_PENDING_OPERATION, mPendingOperation);
    }

    /**
     * Restaura o estado do aplicativo para quando uma activity for recriada
     *
     * @param saveInstance último estado salvo da instancia
     */
    private final boolean restoreInstance(Bundle saveInstance) {
        // Returns true whenever a bundle exists, even if either value in it is null; onCreate then
        // skips the arguments.
        if (saveInstance != null) {
            mSelectedClient = saveInstance.getParcelable(BUNDLE_SELECTED_CLIENT);
            mPendingOperation = saveInstance.getParcelable(BUNDLE_PENDING_OPERATION);
            return true;
        }
        return false;
    }

    public void clear() {
        // An empty client makes isClientFilled false, so the next onResume brings back the
        // editable key field.
        mSelectedClient = new ClientAccount();
        mPasswordAccount.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    private class LoginOnClickListener implements View.OnClickListener {

        public LoginOnClickListener() {
        }

        @Override
        public void onClick(View v) {

            /**
             * Chaves digitadas manualmente
             */
            String jKeyTypesManually = mJKey.getText().toString();

            /**
             * Senha digitada manualmente
             */
            String passwordTyped = mPasswordAccount.getText().toString();

            RendererUtils.takeOffMask(jKeyTypesManually, MaskTypes
                    .USER_ACCOUNT_MASK.toString());
            RendererUtils.takeOffMask(passwordTyped, MaskTypes
                    .ACCOUNT_PASSWORD_MASK.toString());

            // Key first, then password, so a click shows at most one toast, for the first empty
            // field.
            if(mJKey.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), mAccountMandatory.toString(), Toast.LENGTH_LONG).show();
            }else if(mPasswordAccount.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), mPasswordMandatory.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see br.com.bb.android.api.BaseFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // A pending operation under OBJECT_PENDING_OPERATION in the arguments replaces the one
        // from onCreate or setPendingOperation on every resume.
        if (getArguments() != null) {
            if (getArguments().containsKey(OBJECT_PENDING_OPERATION)) {
                mPendingOperation = getArguments().getParcelable(OBJECT_PENDING_OPERATION);
            }
        }
        // Client with a key: the key is preset and hidden, the password gets focus and the soft
        // keyboard, and the account row is rebuilt.
        if (isClientFilled(mSelectedClient)) {
            mPasswordAccount.setText("");
            mPasswordAccount.requestFocus();
            mPasswordAccount.setHint(R.string.app_account_password);
            // Raised before the key text is written, so mask watchers that check this flag leave
            // the change alone.
            mSelfChanged = true;
            mJKey.setText(mSelectedClient.getJKey());

            // Read-only flag, shared by the hidden key field and the AccountItemView.
            final boolean lEnableEditor = false;

            mJKey.setEnabled(lEnableEditor);

            mJKey.setVisibility(View.GONE);

            InputMethodManager lInputManager = (InputMethodManager) this.getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            // Asks for the keyboard implicitly on the password field, which has just taken focus.
            lInputManager.showSoftInput(mPasswordAccount, InputMethodManager.SHOW_IMPLICIT);

            // The previous row is removed first, so repeated resumes leave a single account row in
            // mLinear.
            if (mClientViewItemView != null) {
                mLinear.removeView(mClientViewItemView);
            }
            // The row gets a height of 93 dp, converted to pixels by DisplayUtil for this
            // activity.
            mClientViewItemView = new AccountItemView(this.getActivity(), lEnableEditor);
            mClientViewItemView.bindAccountEditable(mSelectedClient,
                    mSelectedClient.getjKey(),
                    (int) DisplayUtil.dpToPx(93, this.getActivity()),
                    false);
            mLinear.setVisibility(View.VISIBLE);
            mLinear.addView(mClientViewItemView);
            mLinear.invalidate();
        } else {

            // Client without a key (null or empty): the key field is shown editable with that
            // value, takes focus, and the account row is hidden.
            mSelfChanged = true;

            mJKey.setText(mSelectedClient.getJKey());
            mJKey.requestFocus();
            mJKey.setEnabled(true);
            mJKey.setVisibility(View.VISIBLE);

            mPasswordAccount.setText("");

            mLinear.setVisibility(View.GONE);
        }
    }

    private int getHeight() {
        // The value from setHeight, or -1 (MATCH_PARENT) by default.
        return mHeight;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the password each time the fragment leaves the foreground, so a typed password is
        // not kept while paused.
        mPasswordAccount.setText("");
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setLoginCompleteObserver(LoginCompleteObserver observer) {
        mLoginCompleteObserver = observer;
    }

    public void setNewPasswordClickListener(View.OnClickListener clickListener) {
        mNewPasswordOnClickListener = clickListener;
    }

    public void setLoginTaskObserver(LoginProcedureFragmentTask.LoginTaskCallbacks loginTaskCallbacks) {
        mLoginTaskCallbacks = loginTaskCallbacks;
    }

    public void setOnFragmentAttachListener(FragmentStateListener onFragmentAttachListner) {
        this.mOnFragmentAttachListner = onFragmentAttachListner;
    }

    public void setOnLongClickListenerOnAccount(View.OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public void setPadding(int left, int right) {
        // Only the left value is stored; right is ignored.
        mPaddingLeft = left;
    }

    public void setPendingOperation(PendingOperation pendingOperation) {
        mPendingOperation = pendingOperation;
    }

    public void setPilotApps(AppFeature pilotMode) {
        mPilotMode = pilotMode;
    }

    public void setRequestFocusOnresume(boolean enabled) {
        mRequestFocusOnResume = enabled;
    }

    public void updateBadgeImage() {
    }

    public void setSegmentationListeners(List<SegmentationListener> segmentationListeners) {
        mSegmentationListeners = segmentationListeners;
    }

    public void setSelectedClient(ClientAccount selectedClient) {
        mSelectedClient = selectedClient;
    }

    private boolean isClientFilled(ClientAccount client) {
        // True only for a non-null client whose key is non-null and non-empty.
        return client != null && client.getJKey() != null && !client.getJKey().isEmpty();
    }

    /**
     * Valida a chave informada
     */
    private boolean validateJKey(boolean hasFocus) {
        final String lJKeyValue = mJKey.getText().toString();

        // Valid keys return at once; an invalid one puts an error on the field, and takes focus
        // only when hasFocus is true.
        boolean lValidatedKey = StringUtil.isJKeyValid(lJKeyValue);

        if (lValidatedKey) {
            return lValidatedKey;
        } else {
            mJKey.setError("Chave inválida");

            if (hasFocus) {
                mJKey.requestFocus();
            }

            return false;
        }
    }

    /**
     * Valida os campo relacionados a conta Agente PJ
     */
    private boolean validateData(boolean hasFocus) {
        // && short-circuits, so with an invalid key validatePassword does not run and only the key
        // shows an error.
        if (validateJKey(hasFocus) &&
            validatePassword(hasFocus)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Executa a procedure de login do holder
     */
    private Integer executeHolderProcedure(ClientAccount client) {
        // Starts AccountsLoadTask for the client with the other arguments null; the return value
        // is the constant 1 whatever the task does.
        new AccountsLoadTask((BaseActivity) getActivity(),
                null,
                client,
                null).execute();
        return 1;
    }

    /**
     * Valida campo senha
     *
     * @param hasFocus    campo validado possui foco
     */
    private boolean validatePassword(boolean hasFocus) {
        // Exactly eight characters, the length of ACCOUNT_PASSWORD_MASK; for example, 7 or 9
        // characters fail.
        boolean valid = mPasswordAccount.length() == 8;

        if (!valid) {
            mPasswordAccount.setError("Senha inválida");
            if (hasFocus) {
                mPasswordAccount.requestFocus();
            }
        }

        return valid;
    }

    private void notifyAttach() {
        // Calls the attach listener only if one was set.
        if (mOnFragmentAttachListner != null) {
            mOnFragmentAttachListner.onFragmentAttach();
        }
    }

    /**
     * Aplica a máscara ao texto digitado no campo.
     */
    private class TextWatcherFormatter implements TextWatcher {

        private EditText mBBEditText;
        private String mMask;
        private boolean mMode11;

        /**
         * mode11 selects the check-digit mask in applyMask; false selects the simple mask.
         */
        public TextWatcherFormatter(EditText bbEditText, MaskTypes type, boolean mode11) {
            mBBEditText = bbEditText;
            mMask = type.toString();
            mMode11 = mode11;
        }

        @Override
        public void afterTextChanged(Editable text) {
            // text.replace fires this watcher again; the nested call finds mSelfChanged true and
            // does not mask a second time. Every call, nested or not, ends in finally by lowering
            // the flag and emptying mBeforeText.
            try {
                if (!mSelfChanged) {
                    mSelfChanged = true;
                    String textShowed = "";

                    if (text != null && text.length() > 0) {
                        textShowed = applyMask(text, mMask);

                        if (textShowed != null) {
                            // Replaces the whole Editable with the masked text; a null mask result
                            // leaves the typed text as it is.
                            text.replace(0, text.length(), textShowed, 0, textShowed.length());
                        }

                        // Puts the cursor at the end of the masked text.
                        mBBEditText.setSelection(textShowed.length());
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged under the BBEditTextHandler simple name instead of being
                // thrown, and finally still resets the state.
                Logger.errorWithThrowable(BBEditTextHandler.class.getSimpleName(),
                                          "",
                                          e);
            } finally {
                mSelfChanged = false;
                mBeforeText = "";
            }
        }

        private String applyMask(Editable text, String mask) {
            String textShowed;

            if (mMode11) {
                // The last argument is true when the text grew since beforeTextChanged; for
                // example, going from "1234" to "12345" gives true, and a deletion gives false.
                textShowed = RendererUtils.applyMode11Mask(text, mask, text.length() > mBeforeText
                        .length());
            } else {
                textShowed = RendererUtils.applySimpleMask(text, mask, KeyboardType.TEXT);
            }

            return textShowed;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text from before each change for the length comparison in applyMask.
            mBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if (!mSelfChanged) {

            }
        }
    }

    /**
     * Mask patterns reach RendererUtils and LoginFieldsTextWatcher as strings through toString.
     */
    public enum MaskTypes {
        ACCOUNT_BRANCH_MASK("####-#"), USER_ACCOUNT_MASK("###########-#"), ACCOUNT_PASSWORD_MASK("########");

        private String mType;

        MaskTypes(String type) {
            mType = type;
        }

        /**
         * Returns the pattern, not the constant name, so ACCOUNT_BRANCH_MASK.toString() gives
         * "####-#".
         */
        public String toString() {
            return mType;
        }
    }


}
