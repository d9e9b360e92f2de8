/*
 * Shows the account and password fields of the international login screen and validates them. On a
 * valid submit it starts a headless LoginProcedureFragmentTask, then relays the task's callbacks
 * to a progress dialog, an optional LoginTaskCallbacks observer and a LoginCompleteObserver. The
 * selected Client flows in through fragment arguments or saved state and is rebuilt as an empty
 * Client by clear() once a login starts. The nested PendingOperation carries an action, an
 * optional owning account and a map of extra parameters. Its fields must be written to and read
 * from a Parcel in the same order.
 */
package br.com.bb.android.international;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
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
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.ui.ClientAccountItemView;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.error.ExceptionConverter;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.client.Client;
import br.com.bb.android.login.LoginCompleteObserver;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment for the login screen fields. Those fields consists of account and
 * password fields with a button.
 * 
 */
public class FragmentLoginFieldsInternational extends BaseFragment implements
		LoginProcedureFragmentTask.LoginTaskCallbacks {

	/**
	 * Bundle keys for the selected Client and the account-manager flag; createNewInstance,
	 * onCreate, onSaveInstanceState and restoreInstance all use the same keys, so renaming one
	 * breaks state restore.
	 */
	public static final String BUNDLE_SELECTED_CLIENT = "br.com.bb.login.selectedcliente";
	public static final String BUNDLE_FULL_CLIENT_PJ = "br.com.bb.login.client.pj";
	private static final String BUNDLE_HAS_ACCOUNTS_ON_ACCOUNTMANAGER = "br.com.bb.login.hasaccounts";
	/**
	 * Optional second receiver of the task callbacks; every onLogin* method below checks it for
	 * null before forwarding.
	 */
	private LoginProcedureFragmentTask.LoginTaskCallbacks mLoginTaskCallbacks;

	public static final String TAG = FragmentLoginFieldsInternational.class
			.getSimpleName();
	public static final String TAG_LATERAL = TAG + "_LATERAL";

	private ExceptionConverter mExceptionConverter;
	private LoginCompleteObserver mLoginCompleteObserver = null;

	/**
	 * Built in configAccountField and configPasswordField from each field's hint, so they stay
	 * null until onCreateView has run.
	 */
	private String mAccountMandatory;
	private String mPasswordMandatory;

	/**
	 * Panel that onResume always hides; it is looked up before hideKeyboard runs because
	 * hideKeyboard takes its window token.
	 */
	private LinearLayout mLinear;
	private EditText mClientId;
	private EditText mPasswordAccount;

	private ProgressDialog mProcessDialog = null;

	/**
	 * Non-null while a login task is running; executeLoginProcedure starts nothing while it is
	 * set, and onLoginPostExecute sets it back to null.
	 */
	private LoginProcedureFragmentTask mLoginTaskFragment = null;

	/**
	 * Holds the typed password only between the click handler and task creation; clear() sets it
	 * back to null right after.
	 */
	private String mPassword = null;
	private Client mSelectedClient;
	private boolean mHasAccountsOnAccountManager;
	/**
	 * Set by clear() and reset in onResume, so onSaveInstanceState does not copy the typed id into
	 * the blank Client that clear() installed.
	 */
	private boolean isCleared;
	public String mBeforeText;
	public boolean mSelfChanged;

	private ClientAccountItemView mClientViewItemView;

	private int mPaddingLeft = 0;

	/**
	 * The default of -1 equals LinearLayout.LayoutParams.MATCH_PARENT, so unless setHeight is
	 * called the view fills its parent's height.
	 */
	private int mHeight = -1;

	public ClientAccountItemView getClientViewItem() {
		return this.mClientViewItemView;
	}

	/**
	 * Handles clicks on the login button.
	 * 
	 */
	private class LoginOnClickListener implements View.OnClickListener {

		public LoginOnClickListener() {
		}

		@Override
		public void onClick(View v) {

			final String userAccount = mClientId.getText().toString();
			final String passwordAccount = mPasswordAccount.getText()
					.toString();

			// Checks run in order: empty id, then empty password, each shown as a long toast; only
			// then is the password length validated, so one click reports at most one problem.
			if (mClientId.getText().toString().isEmpty()) {

				Toast.makeText(getActivity(),
						mAccountMandatory.toString(), Toast.LENGTH_LONG).show();

			} else if (mPasswordAccount.getText().toString().isEmpty()) {

				Toast.makeText(getActivity(),
						mPasswordMandatory.toString(), Toast.LENGTH_LONG).show();

			} else if (validateData(true)) {

				// Writes the typed id into the shared selected Client itself, which is the object
				// executeLoginProcedure passes to the task.
				Client clientAccount = mSelectedClient;
				clientAccount.setClientId(userAccount);

				mPassword = passwordAccount;
				executeLoginProcedure();

			}

		}

	}

	/**
	 * A null client is simply not stored, and onCreate then falls back to a new empty Client.
	 */
	public static final FragmentLoginFieldsInternational createNewInstance(
			Client respectiveSelectedClient, boolean hasAccountsOnAccountManager) {
		FragmentLoginFieldsInternational fragmentLoginFields = new FragmentLoginFieldsInternational();
		Bundle parameters = new Bundle();
		if (respectiveSelectedClient != null) {
			parameters.putParcelable(BUNDLE_SELECTED_CLIENT,
					respectiveSelectedClient);
		}
		parameters.putBoolean(BUNDLE_HAS_ACCOUNTS_ON_ACCOUNTMANAGER,
				hasAccountsOnAccountManager);
		fragmentLoginFields.setArguments(parameters);
		return fragmentLoginFields;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state wins over arguments. restoreInstance returns true whenever a bundle exists,
		// even if it lacks the client.
		if (!restoreInstance(savedInstanceState) && getArguments() != null) {
			if (getArguments().containsKey(BUNDLE_SELECTED_CLIENT)) {
				mSelectedClient = getArguments().getParcelable(
						BUNDLE_SELECTED_CLIENT);
			} else if (mSelectedClient == null) {
				mSelectedClient = new Client();
			}
			mHasAccountsOnAccountManager = getArguments().getBoolean(
					BUNDLE_HAS_ACCOUNTS_ON_ACCOUNTMANAGER, false);
		}
		// Covers a saved bundle without a client or a null Parcelable, so later code such as
		// onResume can rely on a non-null client.
		if (mSelectedClient == null) {
			mSelectedClient = new Client();
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Copies the current field text into the client so a typed but unsubmitted id survives
		// recreation; this assumes onCreateView has set mClientId.
		if (mSelectedClient != null && !isCleared) {

			Client clientAccount = mSelectedClient;
			clientAccount.setClientId(mClientId.getText().toString());

		}

		// Written even when cleared, so after a login the restored client is the empty one from
		// clear().
		outState.putParcelable(BUNDLE_SELECTED_CLIENT, mSelectedClient);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Restores the client again because onCreateView may run with a bundle; the attach
		// listener is notified before any view exists.
		restoreInstance(savedInstanceState);
		notifyAttach();

		View viewLoginFields = inflater.inflate(
				R.layout.international_fragment_login_fields, container, false);

		// Width fills the parent and the height comes from setHeight, -1 meaning MATCH_PARENT.
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getHeight());

		// mPaddingLeft is applied to both the left and right edges, while the layout's own top and
		// bottom padding are kept.
		viewLoginFields.setPadding(mPaddingLeft, viewLoginFields.getPaddingTop(),
				mPaddingLeft, viewLoginFields.getPaddingBottom());
		viewLoginFields.setLayoutParams(lay);

		configAccountField(viewLoginFields);

		configPasswordField(viewLoginFields);

		mLinear = (LinearLayout) viewLoginFields
				.findViewById(R.id.filled_client);

		hideKeyboard();

		configureButtonEnter(viewLoginFields);

		return viewLoginFields;
	}

	// region FIELDS CONFIGURATION FOR ACCOUNT, PASSWORD AND LOGIN BUTTON

	private void configureButtonEnter(final View viewLoginFields) {
		Button buttonEnter = (Button) viewLoginFields
				.findViewById(R.id.idLogin_Login);

		buttonEnter.setOnClickListener(new LoginOnClickListener());

	}

	private void configAccountField(final View viewLoginFields) {

		mClientId = (EditText) viewLoginFields.findViewById(R.id.jKey);
		mAccountMandatory = getString(R.string.bb_international_field) + " "
				+ this.mClientId.getHint() + " "
				+ getString(R.string.bb_international_mandatory);

		// Uses the visible-password variation of a text field, so the id is shown as plain text.
		mClientId.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		mClientId.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

		// Ação de pular para o campo senha do teclado
		mClientId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Search, Done or an Enter key-down all move focus to the password field; the
				// event can be null for soft-keyboard actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					mPasswordAccount.requestFocus();
					handled = true;
				}
				return handled;
			}
		});

	}

	private void configPasswordField(final View viewLoginFields) {

		mPasswordAccount = (EditText) viewLoginFields
				.findViewById(R.id.keyPassword);
		mPasswordMandatory = getString(R.string.bb_international_field) + " "
				+ this.mPasswordAccount.getHint() + " "
				+ getString(R.string.bb_international_mandatory);

		mPasswordAccount.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

		// Ação de chamar clique do botão OK do teclado
		mPasswordAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Routes keyboard submit through the button's click listener, so validation
					// and login follow exactly the same path as a tap.
					Button buttonEnter = (Button) viewLoginFields
							.findViewById(R.id.idLogin_Login);
					buttonEnter.performClick();
					handled = true;
				}
				return handled;
			}

		});

	}

	// endregion

	// region VALIDATION
	/**
	 * Validate entered login and password data
	 * 
	 * @param setFocusToInvalidField
	 * @return true if valid
	 */
	private boolean validateData(boolean setFocusToInvalidField) {

		// Only the password is validated here; the id has already been checked for emptiness by
		// the click listener.
		boolean isValid = validatePassword(setFocusToInvalidField);

		return isValid;

	}

	/**
	 * Validate password data
	 * 
	 * @param setFocusToInvalidField
	 * @return true if valid
	 */
	private boolean validatePassword(boolean setFocusToInvalidField) {

		boolean isValid = false;

		// Accepts exactly eight characters: a 7- or 9-character password both fail.
		if (mPasswordAccount.length() == 8)
			isValid = true;

		if (!isValid) {
			// Shows the error on the field itself; focus moves there only when the caller asks for
			// it.
			mPasswordAccount.setError("Senha inválida");
			if (setFocusToInvalidField)
				mPasswordAccount.requestFocus();
			isValid = false;
		}

		return isValid;
	}

	// endregion

	private void notifyAttach() {

		// Listener is optional and is called on each onCreateView, so it may fire more than once
		// for the same fragment.
		if (mOnFragmentAttachListner != null) {
			mOnFragmentAttachListner.onFragmentAttach();
		}
	}

	// region ONRESUME / ONPAUSE

	private FragmentStateListener mOnFragmentAttachListner;

	public void setOnFragmentAttachListener(
			FragmentStateListener onFragmentAttachListener) {
		mOnFragmentAttachListner = onFragmentAttachListener;
	}

	@Override
	public void onResume() {
		super.onResume();

		isCleared = false;
		mSelfChanged = true;

		// Refills the id from the selected client each time the fragment resumes, which after a
		// login is the empty client from clear(), while the password is always blanked.
		mClientId.setText(mSelectedClient.getClientId());

		mClientId.requestFocus();
		mClientId.setEnabled(true);

		mClientId.setVisibility(View.VISIBLE);
		mPasswordAccount.setText("");

		mLinear.setVisibility(View.GONE);

		// The soft keyboard is toggled only when no stored accounts exist, presumably because
		// otherwise an account list is shown instead.
		if (!mHasAccountsOnAccountManager) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, 0);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		mPasswordAccount.setText("");
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(mClientId.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	// endregion

	private void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Uses the panel's window token; this runs before the view is attached, so the token may
		// still be null.
		mgr.hideSoftInputFromWindow(mLinear.getWindowToken(), 0);
	}

	/**
	 * Starts the task fragment that authenticates the user.
	 */
	public void executeLoginProcedure() {

		// Guards against double submission while a task fragment is already running.
		if (mLoginTaskFragment == null) {

			mLoginTaskFragment = new LoginProcedureFragmentTask(this,
					mSelectedClient, mPassword);
			mLoginTaskFragment.setExceptionConverter(mExceptionConverter);
			// The task receives the current client and password before clear() swaps in a fresh
			// Client and nulls the password, so the entered values are passed first.
			clear();
			// Added without a container under the tag logintask, so it runs as a headless task
			// fragment.
			getActivity().getSupportFragmentManager().beginTransaction()
					.add(mLoginTaskFragment, "logintask").commit();

		}
	}

	/**
	 * Show the progress dialog
	 */
	@Override
	public void onLoginPreExecute() {
		// The dialog is created only while attached; it cannot be cancelled by back or an outside
		// touch and is dismissed in onLoginPostExecute.
		if (getActivity() != null) {
			mProcessDialog = new ProgressDialog(getActivity());
			mProcessDialog.setIndeterminate(true);
			mProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProcessDialog.setMessage(getResources().getString(
					R.string.log_in_message));
			mProcessDialog.setCancelable(false);
			mProcessDialog.setCanceledOnTouchOutside(false);
			mProcessDialog.show();
		}
		if (mLoginTaskCallbacks != null) {
			mLoginTaskCallbacks.onLoginPreExecute();
		}
	}

	@Override
	public void onLoginProgressUpdate(int percent) {
		if (mLoginTaskCallbacks != null) {
			mLoginTaskCallbacks.onLoginProgressUpdate(percent);
		}

	}

	@Override
	public void onLoginCancelled() {
		if (mLoginTaskCallbacks != null) {
			mLoginTaskCallbacks.onLoginCancelled();
		}
	}

	@Override
	public void onAccountSelectedInAccountManager(Client selected) {
		// do nothing
	}

	public void startMenuActivity(Client accountUser) {
		clear();
		return;
	}

	/**
	 * Resets the selected client and the password.
	 */
	public void clear() {
		isCleared = true;
		mSelectedClient = new Client();
		mPassword = null;
	}

	public void setSelectedClient(Client client) {
		this.mSelectedClient = client;
	}

	public Client getSelectedClient() {
		return this.mSelectedClient;
	}

	private final boolean restoreInstance(Bundle savedInstance) {
		boolean restored = false;
		if (savedInstance != null) {
			mSelectedClient = savedInstance
					.getParcelable(BUNDLE_SELECTED_CLIENT);
			restored = true;
		}
		return restored;
	}

	/**
	 * Sets the observer notified of login task events.
	 * 
	 * @param loginTaskCallbacks
	 */
	public void setLoginTaskObserver(
			LoginProcedureFragmentTask.LoginTaskCallbacks loginTaskCallbacks) {
		this.mLoginTaskCallbacks = loginTaskCallbacks;
	}

	/**
	 * Listener thats casts a signal when a successful login ends.
	 * 
	 * @param loginCompleteObserver
	 *            listener
	 */
	public void setLoginCompleteObserver(
			LoginCompleteObserver loginCompleteObserver) {
		this.mLoginCompleteObserver = loginCompleteObserver;
	}

	@Override
	public void onLoginPostExecute(Client accountUser, boolean IsVersioningDone) {

		// Resetting the task reference afterwards lets the next click start a new login;
		// accountUser must be non-null.
		if (mProcessDialog != null) {
			mProcessDialog.dismiss();
		}

		// reset;
		mLoginTaskFragment = null;

		// A non-null error message on the returned client means failure and shows an alert;
		// otherwise the completion observer, if any, is notified.
		if (accountUser.getErrorMessage() != null) {
			new DialogErrorMessage().showMessage(getActivity(),
					getResources().getString(R.string.api_alert),
					accountUser.getErrorMessage());
		} else if (mLoginCompleteObserver != null) {

			mLoginCompleteObserver.onLoginComplete();

		}

	}

	public void setPadding(int paddingLeft, int paddingRight) {
		this.mPaddingLeft = paddingLeft;
	}

	/**
	 * Read by onCreateView, so setHeight must be called before the view is created to take effect.
	 */
	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	/**
	 * Set listener to handle convertion from various throwable type to api
	 * exception class.
	 * 
	 * @param exceptionConverter
	 */
	public void setExceptionConverter(ExceptionConverter exceptionConverter) {
		this.mExceptionConverter = exceptionConverter;
	}

	public static enum MaskTypes {
		/**
		 * Both patterns are eight characters long, the same length validatePassword requires;
		 * toString returns the raw pattern.
		 */
		USER_ACCOUNT_MASK("########"), ACCOUNT_PASSWORD_MASK("########");

		private String mType;

		private MaskTypes(String type) {
			this.mType = type;
		}

		@Override
		public String toString() {
			return this.mType;
		}

	}

/**
 * Represents an operation that must be executed after successful login.
 */
public static abstract class PendingOperation implements Serializable,
		Parcelable {

	/**
	 * Fixed serial identifier for Java serialization of subclasses; Parcel transport instead uses
	 * writeToParcel and the Parcel constructor.
	 */
	private static final long serialVersionUID = -3796918528794111634L;

	/**
	 * string that identifies this action;
	 */
	protected final String mAction;

	/**
	 * specifies whether this operation should be executed when entering
	 * application or not.
	 * 
	 * @return
	 */
	public abstract boolean isToEnterApplication();

	/**
	 * indicates if execute was called by implementing class or not
	 */
	private boolean mExecuteCalled;

	/**
	 * live account where this operation must be executed.
	 */
	private SegmentedClientAccount mOwner;

	/**
	 * Creates a new pending operation linked to the specified live account.
	 * 
	 * @param action
	 *            the action to be executed
	 * @param ownerClient
	 *            the live account where this operation must be executed.
	 */
	public PendingOperation(String action, SegmentedClientAccount ownerClient) {
		mAction = action;
		mExecuteCalled = false;
		mOwner = ownerClient;
	}

	/**
	 * Creates a new pending operation with the specified action.
	 * 
	 * @param action
	 */
	public PendingOperation(String action) {
		mAction = action;
		mExecuteCalled = false;
	}

	/**
	 * Reads in the order writeToParcel writes: action string, owner account, then a one-element
	 * boolean array with the execute flag.
	 */
	public PendingOperation(Parcel in) {
		this(in.readString(),
				in.<SegmentedClientAccount> readParcelable(SegmentedClientAccount.class
						.getClassLoader()));
		// The array must have length 1 to match the array written by writeToParcel.
		final boolean[] booleanValues = new boolean[1];
		in.readBooleanArray(booleanValues);
		mExecuteCalled = booleanValues[0];
	}

	/**
	 * executes this operation if it's at the proper context. Some operations
	 * should only be executed when the user is logged in a specific live
	 * account.
	 * 
	 * @param activity
	 *            the activity that is executing this operation.
	 * @param clientAccountPJ
	 *            the current live account logged in
	 */
	void executePendingOperation(BaseActivity activity,
			Client clientAccountPJ) {

		// if current account is not valid reference to the account that this
		// operation needs
		// or if the current account logged is the account that this operation
		// needs
		if (mOwner == null
				|| StringUtil.isEmptyString(mOwner.getClientBranch())
				|| (StringUtil.isEmptyString(mOwner.getAccountNumber()) || clientAccountPJ
						.equals(mOwner))) {
			// execute this operation
			execute(activity, clientAccountPJ);
			// Runs only when the owner is missing, has an empty branch or account number, or
			// equals the current client. An override of execute that does not call super.execute
			// leaves the flag false and triggers this exception.
			if (!isExecuteCalled()) {
				throw new IllegalStateException(
						"PendingOperation#execute must be called from "
								+ "PendingOperation implementation.");
			}
		}
	}

	/**
	 * executes the operation.
	 * 
	 * @param activity
	 * @param clientAccountPJ
	 */
	public void execute(BaseActivity activity, Client clientAccountPJ) {
		// Subclasses must call this from their own execute; it sets the flag that
		// executePendingOperation checks afterwards.
		mExecuteCalled = true;
	}

	public String getAction() {
		return mAction;
	}

	public boolean isExecuteCalled() {
		return mExecuteCalled;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag is sent as a one-element boolean array to match what the Parcel constructor
		// reads.
		final boolean[] booleanValues = { mExecuteCalled };
		dest.writeString(mAction);
		// A null owner is written as a new SegmentedClientAccount, so an operation read back from
		// a Parcel never has a null owner.
		if (mOwner != null) {
			dest.writeParcelable(mOwner, 0);
		} else {
			dest.writeParcelable(new SegmentedClientAccount(), 0);
		}
		dest.writeBooleanArray(booleanValues);
	}

	private Map<String, String> mAditionalParameters;

	public Map<String, String> getAditionalParameters() {
		return mAditionalParameters;
	}

	public void setAditionalParameters(Map<String, String> aditionalParameters) {
		this.mAditionalParameters = aditionalParameters;
	}

	public void setAditionalParameters(Serializable aditionalParameters) {
		// The argument must actually be a byte array holding a serialized map; any other type
		// throws ClassCastException, which is not caught here.
		final byte[] bytes = (byte[]) (Object) aditionalParameters;
		InputStream bis = new ByteArrayInputStream(bytes);
		try {
			// Any rejected class, corrupt stream or unknown class lands in the catch blocks, which
			// leave the map null and log a warning.
			ObjectInput in = createParametersInput(bis);
			final Object readObject = in.readObject();
			this.mAditionalParameters = new HashMap<String, String>();
			this.mAditionalParameters = (Map<String, String>) readObject;

			in.close();
		} catch (final StreamCorruptedException e) {
			this.mAditionalParameters = null;
			BBLog.w("PendingOperation",
					"Tentando criar aditional parameter com parametros inválidos.");
		} catch (IOException | ClassNotFoundException e) {
			this.mAditionalParameters = null;
			BBLog.w("PendingOperation",
					"Tentando criar aditional parameter com parametros inválidos.");
		}
	}

	private static ObjectInput createParametersInput(InputStream bis)
			throws IOException {
		// Limits deserialization to the classes a string map needs by overriding resolveClass for
		// every class descriptor in the stream.
		return new ObjectInputStream(bis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				final String name = desc.getName();
				// Checked by name before loading: java.util.HashMap and java.lang.String pass,
				// while java.lang.Integer is rejected here without being loaded.
				if (!name.startsWith("java.util.")
						&& !String.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class");
				}
				final Class<?> resolved = super.resolveClass(desc);
				// After loading, the class must be String or implement Map, so java.util.ArrayList
				// passes the name check but fails here.
				if (resolved != String.class
						&& !Map.class.isAssignableFrom(resolved)) {
					throw new InvalidClassException(name, "Unexpected class");
				}
				return resolved;
			}
		};
	}

}
}
