/*
 * Smartphone login screen that shows one central FragmentLoginFields in a full layout. onCreate
 * sets up the window, registers for push notifications, then configureView reads intent extras to
 * decide what the login fragment receives. The fragment can receive an NFC pending operation with
 * an optional preselected client, or an action the user tried before logging in. Back presses go
 * first to an optional fragment controller and otherwise finish the activity with a slide
 * animation; several base-class hooks are left empty here.
 */
package br.com.bb.android.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.fragments.FragmentController;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationRegistrationController;
import br.com.bb.android.telas.FragmentLoginFields;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

public class LoginContainerActivitySmartphone extends BaseLoginContainerActivity {

	public final static String FRAGMENT_LOGIN_TAG = "FragmentLogin";

	public static final String SELECTED_CLIENT_ACCOUNT = "SELECTED_CLIENT_ACCOUNT";
	
	private FragmentController<BaseLoginContainerActivity> mFragmentController;

	/** Constant that informs if activity was started to saque movel operation. */
	public static final String START_FOR_MOBILE_WITHDRAW = "START_FOR_MOBILE_WITHDRAW";
	/** Constant that informs if activity was started to BB Code operation. */
	public static final String START_FOR_BB_CODE = "START_FOR_BB_CODE";

	public static final String START_FOR_REDE_DE_ATENDIMENTO = "START_FOR_REDE_DE_ATENDIMENTO";
	
	public Typeface defaultTypeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		
		// finish only marks the activity for closing; onCreate still continues, so the layout and
		// registration below run anyway.
		if(this.getIntent().getBooleanExtra("came_from_logout", false)){
			finish();
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_container_smartphone);
		
		NotificationRegistrationController registrationController = new NotificationRegistrationController(this);
		registrationController.tryRegistrationId();

		configureView();
	}

	/**
	 * Configure and initialize views 
	 */
	private void configureView() {

		Intent i = this.getIntent();
		//check if has a pending operation
		PendingOperation pO = i.getParcelableExtra("NFC_PENDING_OPERATION");
		// The selected-client extra is read only when a pending operation is present; otherwise
		// the fragment gets neither.
		if(pO != null) {
			ClientAccount acc = i.getParcelableExtra(SELECTED_CLIENT_ACCOUNT);
			SegmentedClientAccount segmentedAcc = null;
			if(acc != null) {
				segmentedAcc = new SegmentedClientAccount(acc);
			}
			configureLoginFragment(pO,segmentedAcc);
		}else{
			configureLoginFragment(null,null);
		}
		
	
	}

	
	
	/**
	 * Configure the central login fragment.
	 */
	private void configureLoginFragment(PendingOperation pO, SegmentedClientAccount segmentedAcc) {

		// The font is loaded from assets on every configuration, not cached across activities.
		defaultTypeface  = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Regular.ttf");
		TextView textView = (TextView)findViewById(R.id.login_container_title);
		textView.setTypeface(defaultTypeface);
		findViewById(R.id.login_container_title).setVisibility(View.VISIBLE);
		// Skipped when the fragment manager already holds the tagged fragment, for example after
		// recreation, so a second login form is not stacked.
		if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_LOGIN_TAG) == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			FragmentLoginFields fragment = new FragmentLoginFields();
			fragment.setPendingOperation(pO);
			
			// A selected client takes precedence: when one is passed, the tried action and its
			// parameters are not forwarded.
			if(segmentedAcc != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("br.com.bb.login.selectedcliente", segmentedAcc);
				fragment.setArguments(bundle);
			} else if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(BUNDLE_TRIED_ACTION)) {
				Bundle bundle = new Bundle();
				bundle.putString(BUNDLE_TRIED_ACTION, getIntent().getExtras().getString(BUNDLE_TRIED_ACTION));
				if(getIntent().getExtras().containsKey(BUNDLE_TRIED_ACTION_ADITIONAL_PARAMETERS)) {
					// Additional parameters are forwarded only together with the tried action.
					bundle.putSerializable(BUNDLE_TRIED_ACTION_ADITIONAL_PARAMETERS, getIntent().getExtras().getSerializable(BUNDLE_TRIED_ACTION_ADITIONAL_PARAMETERS));
				}
				fragment.setArguments(bundle);
			}
			transaction.replace(R.id.mainLoginContainerSmartphone, fragment,FRAGMENT_LOGIN_TAG);
			// Not added to the back stack, so back does not pop this fragment but reaches
			// onBackPressed's own handling.
			transaction.commit();
		}

	}
	
	/**
	 * When the controller consumes the press, nothing else happens. Otherwise the default back
	 * behaviour runs only while a visible FragmentLoginFields with the selected-client tag exists;
	 * in every other case the activity closes.
	 */
	public void onBackPressed() {
		boolean consumeBackAction = false;
		if(mFragmentController != null) {
			consumeBackAction = mFragmentController.backPressed();
		}
		if(!consumeBackAction){
			FragmentLoginFields login=	(FragmentLoginFields) getSupportFragmentManager().findFragmentByTag("br.com.bb.accountmanager.selectedclient");
			if(login != null && login.isVisible()){

				super.onBackPressed();
			}else{
				finish();
				// Called right after finish so the exit uses the push-back-up animations.
				overridePendingTransition(R.anim.push_back_up_bottom_out,R.anim.push_back_up_bottom_in);
			}
		}
	}

	/**
	 * No action on smartphone when an account is added during a pending operation.
	 */
	@Override
	public void newAccountAdded() {

	}

	@Override
	protected void onReceivePdfBarcodeRequest(Intent i) {

	}

	@Override
	public void runContainerAnimations(boolean addToLeft) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void addAdditionalFragment(
			TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {
		// Without a controller the fragment is dropped and nothing is shown.
		if(mFragmentController != null) {
			mFragmentController.pushFragment(transactionalFragment);
		}
	}

	/**
	 * Tapping a notification group has no effect on this screen.
	 */
	@Override
	public void onClickOnNotificationGroup(List<Notification> notificationList) {

	}
}
