/*
 * Shows a login form that is either blank or prefilled from a given account, and runs the login in
 * a background task. submit reads the inputs into an AuthorizationDto, validates them, shows a
 * progress dialog and starts LoginTask with this fragment as the callback. onLoginResult closes
 * the dialog and then either shows the error text or passes the result to the host activity. When
 * an account is given, a details link runs a device authorization task for the shown client id and
 * reports a non-null result through MessageCallback. onAttach supplies the host callbacks, and the
 * arguments supply the account and the segment.
 */
package app.accounts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BBProgressDialog;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.error.ExceptionConverter;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.StringUtil;

import account.type.AccountType;
import app.http2.ViewHelper;
import app.login.AuthorizationDto;
import app.login.DeviceAuthorizationTask;
import app.login.LoginCallback;
import app.login.LoginTask;
import app.login.MessageCallback;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.WidgetIds;
import clientinfo.ClientInfo;

public class LoginFragment extends BaseFragment implements LoginCallback {
    /**
     * Passed to each LoginTask at submit time. The fragment never assigns it itself; only
     * setExceptionConverter does.
     */
    private ExceptionConverter exceptionConverter;

    private ClientInfo account;
    /**
     * The host's LoginCallback, which only receives results that pass the error check in
     * onLoginResult.
     */
    private LoginCallback callback;
    private MessageCallback navigationListener;
    private ProgressDialog progressDialog;
    private TextView nameLabel;
    private EditText userInput;
    private EditText passwordInput;
    private View hiddenView;
    private View infoView;
    /**
     * Rebuilt from the inputs on every submit and read by validateForm, so validateForm depends on
     * submit having filled it first.
     */
    private AuthorizationDto credentials;
    private TextView titleLabel;
    private Button loginButton;
    private AccountType segment;

    public LoginFragment() {
    }

    /**
     * Relies on showProgress having created progressDialog during the same submit.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void setupDetailsLink(final View root) {

        // Captured when the link is set up, so a click can skip showing the dialog once the
        // activity is finishing.
        final FragmentActivity hostActivity = getActivity();
        final TextView titleLink = root.findViewById(WidgetIds.detailsLink);
        titleLink.setTextColor(getResources().getColor(ColorIds.primaryColor));
        titleLink.setVisibility(View.VISIBLE);
        ViewHelper.setOnClickListener(titleLink, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The client id is read from the accountIdText view when the link is clicked;
                // onCreateView filled that view with account.identification.
                final String clientId = ((TextView) root.findViewById(WidgetIds.accountIdText)).getText()
                        .toString();

                if (!hostActivity.isFinishing()) {
                    BBProgressDialog.getInstance().show(getContext(),
                            LoginFragment.this.getString(StringIds.authorizationTitle),
                            LoginFragment.this.getString(StringIds.authorizationMessage));
                }

                // The task receives the client id and a callback whose updateContextActivity does
                // nothing.
                DeviceAuthorizationTask task =
                        new DeviceAuthorizationTask(LoginFragment.this.getContext(),
                                new ActionCallback() {
                                    @Override
                                    public void updateContextActivity(Activity activity) {
                                    }

                                    @Override
                                    public void actionDone(final AsyncResult result) {

                                        // The shared progress dialog is dismissed whatever the
                                        // result. The host hears about the client id only when the
                                        // result is not null and a MessageCallback was attached.
                                        BBProgressDialog.getInstance().dismiss();
                                        if (result.getResult() != null
                                                && LoginFragment.this.navigationListener != null) {
                                            LoginFragment.this.navigationListener.onMessage(
                                                    clientId);
                                        }
                                    }
                                }, clientId);
                task.execute();
            }
        });
    }

    /**
     * The account goes in as a Parcelable and the segment as a Serializable. onCreate reads both
     * back under the same keys, and a null account gives the blank form.
     */
    public static LoginFragment newInstance(ClientInfo account, AccountType segment) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putParcelable("account", account);
        args.putSerializable("selectedSegment", segment);
        fragment.setArguments(args);
        return fragment;
    }

    private void showProgress() {
        // A new dialog is made for each submit. It cannot be cancelled by the back key or by
        // touching outside, so it stays up until onLoginResult dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage(getResources().getString(StringIds.loadingMessage));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
    }

    public void submit() {
        // The credentials are captured before validation, so validateForm checks exactly the
        // values that will be sent.
        credentials = new AuthorizationDto(userInput.getText().toString(),
                passwordInput.getText().toString());

        // On failure no task starts, and the field errors set by validateForm remain visible.
        if (!validateForm()) {
            return;
        }
        showProgress();
        // The fragment itself is the LoginTask callback, so results reach onLoginResult here
        // before they reach the host.
        LoginTask loginTask = new LoginTask(getActivity(), credentials, this, exceptionConverter);
        loginTask.execute();
    }

    public void setExceptionConverter(ExceptionConverter exceptionConverter) {
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    public void onLoginResult(AuthorizationDto result) {
        dismissProgress();
        // A non-empty errorMessage takes priority: the dialog shows it and the host callback is
        // not called.
        if (!StringUtil.isEmptyString(result.errorMessage)) {
            DialogErrorMessage errorMessage = new DialogErrorMessage();
            errorMessage.showMessage(getActivity(), getResources().getString(StringIds.errorTitle),
                    result.errorMessage);
            return;
        }
        if (this.callback != null) {
            this.callback.onLoginResult(result);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each interface is checked on its own. A host that lacks one leaves that field null, and
        // the matching notification is skipped.
        if (activity instanceof LoginCallback) {
            callback = (LoginCallback) activity;
        }

        if (activity instanceof MessageCallback) {
            navigationListener = (MessageCallback) activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both account and segment stay null.
        if (getArguments() != null) {
            account = getArguments().getParcelable("account");
            segment = (AccountType) getArguments().getSerializable("selectedSegment");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(LayoutIds.loginLayout, container, false);
        userInput = view.findViewById(WidgetIds.userInput);
        hiddenView = view.findViewById(WidgetIds.hiddenView);
        infoView = view.findViewById(WidgetIds.infoView);
        nameLabel = view.findViewById(WidgetIds.accountNameText);
        titleLabel = view.findViewById(WidgetIds.accountIdText);
        passwordInput = view.findViewById(WidgetIds.passwordInput);
        loginButton = view.findViewById(WidgetIds.loginButton);
        // The button always goes through submit, which validates the form before any LoginTask is
        // started.
        ViewHelper.setOnClickListener(loginButton, new View.OnClickListener() {
            @Override
            public void onClick(View viewT) {
                LoginFragment.this.submit();
            }

        });

        // With a known account the user field is hidden but still filled with the identification.
        // submit therefore reads the client id from it as usual, and the user only types the
        // password.
        if (account != null) {
            userInput.setVisibility(View.GONE);
            hiddenView.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
            nameLabel.setText(account.name);
            titleLabel.setText(account.identification);
            userInput.setText(account.identification);

            setupDetailsLink(view);

        }
        // Runs last so the typeface reaches every view of the finished layout, including the
        // details link.
        FontApplier fontHelper = new FontApplier(getActivity().getAssets(), segment);
        fontHelper.applyToViews(view);
        return view;
    }

    public boolean validateForm() {
        boolean valid = true;

        // Both fields are always checked, so all errors show at once. An empty user field together
        // with a 7-character password marks both fields.
        if (StringUtil.isEmptyString(credentials.clientId)) {
            userInput.setError("Campo Obrigatório");
            valid = false;
        }
        if (StringUtil.isEmptyString(credentials.password)) {
            passwordInput.setError("Campo Obrigatório");
            valid = false;
        } else if (credentials.password.length() != 8) {
            passwordInput.setError("Senha inválida");
            valid = false;

        }
        return valid;
    }
}
