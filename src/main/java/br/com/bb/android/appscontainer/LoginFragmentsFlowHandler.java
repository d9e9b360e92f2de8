/*
 * Defines the abstract contract for a handler that drives the login fragment flow. It combines the
 * fragment flow, account manager view and list listener, login task callback and account removal
 * observer interfaces with extra abstract operations: showing login fields, running the login
 * procedure, tracking focus, pending operation, attached fragment position and selected client
 * segment. Implementations supply all behavior. The two static flags are public, mutable and
 * shared across the whole process.
 */
package br.com.bb.android.appscontainer;

import android.view.View;

import br.com.bb.android.accountmanager.AccountRemovedObserver;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerViewListener;
import br.com.bb.android.api.FragmentsFlowHandler;
import br.com.bb.android.login.LoginProcedureFragmentTask;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public abstract class LoginFragmentsFlowHandler implements FragmentsFlowHandler,
		AccountManagerViewListener, AccountManagerListListener, LoginProcedureFragmentTask.LoginTaskCallbacks,
		AccountRemovedObserver {
	public abstract void changeToFragmentLoginFields(ClientAccount ca);
	public abstract void setNewPasswordClickListener(View.OnClickListener newPasswordClickListener);
	/**
	 * Takes the segmented account, the password and whether that password came from storage.
	 */
	public abstract void executeLoginProcedure(SegmentedClientAccount segmentedClientAccount,
			String password, boolean isPasswordStored);
	public abstract void setOnFocus(boolean isOnFocus);
	public abstract void setPendingOperation(PendingOperation op);
	public abstract void updateBadgeImage();
	public abstract void pressBackButton();
	public abstract void onAccountDeletedInExternalFlow();
	public abstract void setAttachedFragmentPosition(AttachedFragmentPosition position);
	public abstract void addSegmentationListener(SegmentationListener segmentationListener);

    /**
     * Called when the current activity is pausing
     */
    public abstract void onActivityPausing();

	public abstract EAccountSegment getSelectedClient();
	public abstract void setSelectedClient(EAccountSegment client);

    /**
     * Lists the positions a subclass can report through setAttachedFragmentPosition.
     */
    public enum AttachedFragmentPosition{
		NO_ACCOUNT,
		ACCOUNT_MANAGER,
		CLIENT_ACCOUNT_SELECTED,
		ENTER_YOUR_ACCOUNT, OPEN_ACCOUNT
	}
	
	public abstract ClientAccount getClientAccount();

    /**
     * Static and public, so any class can set or read these; they start false and nothing shown
     * here changes them.
     */
    public static boolean sAllAccountsRemoved = false;
    public static boolean sAccountsRemovedOrAdded = false;

}
