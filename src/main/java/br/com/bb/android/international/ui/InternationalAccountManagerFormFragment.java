/*
 * Login form for an international client account. createNewInstance puts an optional preselected
 * account and a segment into the arguments, and onCreate reads them back. When an account is
 * given, the view hides the identification input and shows the saved name and identification
 * instead. Submitting builds a DTO, validates it, shows a blocking progress dialog and starts
 * InternationalLoginTask with this fragment as the callback. onLoginPostExecute closes the dialog,
 * then either shows the error message or passes the result on to the hosting activity.
 */
package br.com.bb.android.international.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bb.android.accountmanager_international.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.error.ExceptionConverter;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.international.model.InternationalClientAccount;
import br.com.bb.android.international.service.ClientAccountDto;
import br.com.bb.android.international.service.InternationalLoginTask;
import br.com.bb.android.international.service.OnInternationalLoginPostExecutedListener;
import br.com.bb.segmentation.client.EAccountSegment;

public class InternationalAccountManagerFormFragment extends BaseFragment implements OnInternationalLoginPostExecutedListener {

    public static final String TAG = "BBAccountManagerFormFragment";

    /**
     * The password must have exactly this many characters; a 7- or 9-character password fails
     * validation with an error on the field.
     */
    private static final int PASSWORD_SIZE_LIMIT = 8;

    /**
     * Null when no account was preselected; the form then asks the user to type the
     * identification.
     */
    private InternationalClientAccount mClientAccountSelected;
    /**
     * Rebuilt on every submit; validateLoginFields reads from it, so it must be set before
     * validation runs.
     */
    private ClientAccountDto mClientAccountDto;

    private EditText mEtIdentification;
    private View mContainerAccountSelected;
    private TextView mTvName;
    private TextView mTvIdentification;
    private EditText mEtPassword;
    private Button mBtLogin;

    /**
     * Set only when the hosting activity implements the listener; if it doesn't, a successful
     * login result is not passed on.
     */
    private OnInternationalLoginPostExecutedListener mOnInternationalLoginPostExecutedListener;

    /**
     * Null until setExceptionConverter is called; the login task gets whatever value is here at
     * submit time.
     */
    private ExceptionConverter mExceptionConverter;

    /**
     * Created in showProcessDialog; closeProcessDialog dismisses this instance, so it expects the
     * dialog to have been shown before a login result arrives.
     */
    private ProgressDialog mProcessDialog;

    private EAccountSegment mSelectedSegment;

    public static InternationalAccountManagerFormFragment createNewInstance(InternationalClientAccount clientAccountSelected,
                                                                     EAccountSegment selectedSegment) {
        InternationalAccountManagerFormFragment bbAccountManagerFormFragment =
                new InternationalAccountManagerFormFragment();

        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreate.
        bundle.putParcelable("account", clientAccountSelected);
        bundle.putSerializable("selectedSegment", selectedSegment);

        bbAccountManagerFormFragment.setArguments(bundle);

        return bbAccountManagerFormFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, both fields stay null, so the form shows the empty identification
        // input and the crawler gets a null segment.
        if (bundle != null) {
            mClientAccountSelected = getArguments().getParcelable("account");
            mSelectedSegment = (EAccountSegment) getArguments().getSerializable("selectedSegment");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnInternationalLoginPostExecutedListener) {
            mOnInternationalLoginPostExecutedListener = (OnInternationalLoginPostExecutedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_international_client_account_form,
                container,
                false);

        mEtIdentification = (EditText) view.findViewById(R.id.et_identification);
        mContainerAccountSelected = view.findViewById(R.id.container_account_selected);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvIdentification = (TextView) view.findViewById(R.id.tv_identification);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mBtLogin = (Button) view.findViewById(R.id.bt_login);

        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitButtonClicked();
            }
        });

        // The identification is also written into the hidden EditText, so onSubmitButtonClicked
        // reads the same field whether or not an account was preselected.
        if (mClientAccountSelected != null) {
            mEtIdentification.setVisibility(View.GONE);

            mContainerAccountSelected.setVisibility(View.VISIBLE);
            mTvName.setText(mClientAccountSelected.clientName);
            mTvIdentification.setText(mClientAccountSelected.clientIdentification);
            mEtIdentification.setText(mClientAccountSelected.clientIdentification);
        }

        // With a null segment, the crawler still sets the typeface but leaves text colours as they
        // are.
        InternationalFontChangeCrawler fontChangeCrawler = new InternationalFontChangeCrawler(getActivity().getAssets(), mSelectedSegment);
        fontChangeCrawler.replaceFonts(view);

        return view;
    }

    public void onSubmitButtonClicked() {
        mClientAccountDto = new ClientAccountDto(
                mEtIdentification.getText().toString(),
                mEtPassword.getText().toString());

        // The dialog is shown only after validation passes, so a failed validation never leaves a
        // blocking dialog open.
        if (validateLoginFields()) {
            showProcessDialog();

            // The result comes back through onLoginPostExecute on this fragment.
            new InternationalLoginTask(getActivity(), mClientAccountDto,
                    this, mExceptionConverter).execute();
        }
    }

    private void showProcessDialog(){
        mProcessDialog = new ProgressDialog(getActivity());
        mProcessDialog.setIndeterminate(true);
        mProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProcessDialog.setMessage(getResources().getString(R.string.log_in_message));
        // The dialog can't be cancelled or dismissed by touch, so the user waits until
        // closeProcessDialog runs.
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDialog.show();
    }

    private void closeProcessDialog(){
        mProcessDialog.dismiss();

    }

    /**
     * Metodo de validacao dos dados de acesso
     *
     * @return true se os campos forem validos
     */
    public boolean validateLoginFields() {
        // Every check runs even after one fails, so both fields can show their errors at once.
        boolean isValidOk = true;

        if (StringUtil.isEmptyString(mClientAccountDto.clientIdentification)) {
            isValidOk = false;

            mEtIdentification.setError("Campo Obrigatório");
        }

        if (StringUtil.isEmptyString(mClientAccountDto.password)) {
            isValidOk = false;

            mEtPassword.setError("Campo Obrigatório");
        } else if (mClientAccountDto.password.length() != PASSWORD_SIZE_LIMIT) {
            isValidOk = false;

            mEtPassword.setError("Senha inválida");
        }

        return isValidOk;
    }


    @Override
    public void onLoginPostExecute(ClientAccountDto clientAccountDto) {
        // The dialog is closed first, whatever the outcome.
        closeProcessDialog();

        // A non-empty errorMessage counts as failure: it is shown in an alert, and the activity is
        // not notified.
        if (!StringUtil.isEmptyString(clientAccountDto.errorMessage)) {
            new DialogErrorMessage().showMessage(getActivity(),
                    getResources().getString(R.string.api_alert),
                    clientAccountDto.errorMessage);


        } else if (mOnInternationalLoginPostExecutedListener != null) {
            mOnInternationalLoginPostExecutedListener.onLoginPostExecute(clientAccountDto);
        }
    }

    public void setExceptionConverter(ExceptionConverter exceptionConverter) {
        mExceptionConverter = exceptionConverter;
    }
}
