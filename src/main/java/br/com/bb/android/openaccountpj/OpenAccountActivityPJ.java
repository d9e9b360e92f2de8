/*
 * Starts the company account-opening flow. onCreate hides the action bar, shows a progress dialog
 * and runs ShowOpenAccountProcedure with this activity as its callback. actionDone dismisses the
 * dialog, then adds the company tutorial fragment, loads the suspended-account protocol, or shows
 * an error dialog that closes the activity. startAccountFlow loads the home protocol afterwards. A
 * static flag, kept by the lifecycle methods, records whether an instance is in the foreground.
 */
package br.com.bb.android.openaccountpj;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.telas.AnalyticsScreenName;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.ShowOpenAccountProcedure;

import java.util.HashMap;

import app.openaccount.HideItemData;

import openaccountpjflow.OpenAccountPjTutorialFragment;

import pilot.AppFeature;

public class OpenAccountActivityPJ extends BaseExternalContainerFragmentActivity

 implements ActionCallback<HideItemData, BaseExternalContainerFragmentActivity> {

    /**
     * Shared by all instances of this class. It is true after onCreate or onResume and false after
     * onPause.
     */
    private static boolean activeInstance;

	/**
	 * These keys select this flow's screens and are looked up in the protocol configuration. A
	 * missing key raises ProtocolExecutorConfigException.
	 */
	private final String homeProtocol = "tela/ContaDigitalMEI/entrada?";
	private final String suspendedProtocol = "tela/ContaDigitalMEI/telaAberturaDeContasSuspensa?";
	/**
	 * Non-null only after showProgress runs in onCreate.
	 */
	private ProgressDialog progressDialog;

	private void showProgress(){
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
	}

	@Override
	protected void onAccountSelected(ClientAccount clientAccount) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden during loading and the tutorial, then shown again by
		// showActionBar when a protocol screen loads.
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		} 
		getWindow().setStatusBarColor(Color.LTGRAY);
		showProgress();
		// The result is delivered later to actionDone, which ends the progress dialog.
		new ShowOpenAccountProcedure(this, this).execute();
        activeInstance = true;

	}

	
	@Override
	public void updateContextActivity(
			BaseExternalContainerFragmentActivity context) {
			
	}
	

	@Override
	public void actionDone(AsyncResult<HideItemData> data) {
		HideItemData resultItem = data.getResult();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The name doubles as the error message. When it is null, showOpenAccount chooses between
		// the tutorial and the suspended screen.
		if (resultItem.getName() == null) {
			if (resultItem.isShowOpenAccount()) {
				addAdditionalFragment(new OpenAccountPjTutorialFragment(), OpenAccountPjTutorialFragment.screenName);
			} else {
                showActionBar();
				try {
				HashMap<String, String> queryParameters = new HashMap<String, String>();
				// The background is set before the handler fills the replacement container.
				findViewById(R.id.flReplacementContainer).setBackgroundResource(R.color.gray_color);
				new ProtocolAccessor(suspendedProtocol,this).getProtocolHandler().handle(
						 this,
                        new RequestOnExternalContainerSmartphoneActionCallback(this),
						 suspendedProtocol, queryParameters, null
						);
				} catch (ProtocolExecutorConfigException e) {
					// Wrapped as unchecked so the failure reaches the caller of actionDone.
					throw new RuntimeException("Protocol not in configuration file.", e);
				}				
			}
		}else{
			
			// Unlike the personal flow, no BaseActivity active check is made here, so the dialog
			// is always requested.
			new DialogErrorMessage().showMessage(OpenAccountActivityPJ.this,
					getResources().getString(R.string.app_alert),
					resultItem.getName(),
						new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the error closes this activity.
								finish();								
							}
						});
		}

		
	}

	/**
	 * Records the first-tutorial analytics event, then loads the home protocol into the
	 * replacement container with the action bar visible.
	 */
	public void startAccountFlow() {
        showActionBar();
		try {
			final HashMap<String, String> queryParameters = new HashMap<String, String>();
			AndroidUtil.sendActionDone(
					AnalyticsScreenName.OPEN_ACCOUNT_BEGIN_TUTORIAL_1.name(),
					null, null, null,this);
			
			findViewById(R.id.flReplacementContainer).setBackgroundResource(R.color.gray_color);
			new ProtocolAccessor(homeProtocol,this).getProtocolHandler().handle(
					this,
                    new RequestOnExternalContainerSmartphoneActionCallback(this),
					homeProtocol, queryParameters, null
			);
		} catch (ProtocolExecutorConfigException e) {
            // The action bar is hidden again before rethrowing, undoing the showActionBar call
            // above.
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
			throw new RuntimeException("Protocol not in configuration file.", e);
		}
		
	}

	protected void showActionBar() {
		if (this.getSupportActionBar() != null)
			this.getSupportActionBar().show();
	}

	@Override
	public boolean isInstanceActive() {
		return activeInstance;
	}

	@Override
	protected AppFeature getPilotMode() {
		return null;
	}

    @Override
    public void onBackPressed() {
        // With an empty back stack the activity finishes. A TransactionalFragment on top always
        // gets default handling. Otherwise the tutorial fragment may consume the press: super runs
        // only if that fragment is missing or its handleBack returns true.
        if (getBackStack().size() > 0) {
            Object lastFragment = getBackStack().get(getBackStack().size() - 1);
            if (!(lastFragment instanceof TransactionalFragment)) {
                OpenAccountPjTutorialFragment openAccount = (OpenAccountPjTutorialFragment) getSupportFragmentManager()
                        .findFragmentByTag(OpenAccountPjTutorialFragment.screenName);

                if (openAccount == null || openAccount.handleBack()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeInstance = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeInstance = true;
    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass and adds nothing.
        super.onDestroy();
    }
}
