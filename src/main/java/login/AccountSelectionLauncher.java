/*
 * Opens a given activity on top of a host activity and passes it the token, the signature and the
 * client type as strings. The constructor stores these values and keeps the host only through a
 * weak reference; launch() then builds the intent from that host, starts it and applies a
 * bottom-up transition. The class also implements three account listener interfaces, but the
 * callbacks shown here do nothing.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountKind;
import br.com.bb.android.accountmanager.AccountListener;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import accountmanager.AccountClientListener;
import accountmanager.AccountManagerListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccountSelectionLauncher implements AccountClientListener, AccountManagerListener, AccountListener
{
	private Class<? extends Activity> accountActivityClass;
	/**
	 * Held weakly so the launcher does not keep the host activity alive. launch() needs the host
	 * to still be reachable, because get() is used directly to build the intent, start it and set
	 * the transition.
	 */
	private WeakReference<BaseExternalContainerFragmentActivity> activityRef;
    private String signature;
    private String token;
    private AccountKind clientType;

	public AccountSelectionLauncher(BaseExternalContainerFragmentActivity activity, Class<? extends Activity> activityClass, AccountKind clientType, String token, String signature)
	{
        this.accountActivityClass = activityClass;
        this.activityRef = new WeakReference<>(activity);
        this.token = token;
        this.signature = signature;
        this.clientType = clientType;
	}

	public void launch()
	{
        launchAccountActivity();
	}

    @Override
    public void onEmptyAccountClientList()
    {

    }

    @Override
    public void onAccountSelectedInAccountManager(ClientAccount selectedClient)
    {

    }

    @Override
    public void onAccountHoldInAccountManager(ClientAccount heldClient)
    {

    }

    @Override
    public void accountRemovedCallback(List<ClientAccount> clients,
                                       List<ClientAccount> clientsRemovedList)
    {

    }

    @Override
    public void accountSwipedCallback(List<ClientAccount> clients,
                                      List<ClientAccount> clientsSwipedList)
    {

    }

    private void launchAccountActivity()
    {
        // Passing null makes startActivityWithBundle create a fresh Bundle, so the started
        // activity receives only the three strings added there.
        startActivityWithBundle(this.accountActivityClass, null);
    }

    private void startActivityWithBundle(Class<? extends Activity> activity, Bundle bundle) {
        Intent intent = new Intent(this.activityRef.get(), activity);
        // A caller-supplied Bundle is reused and extended, while null gets an empty one, so the
        // puts below always have a target.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("br.com.bb.TOKEN_AAPF_BBCODE", this.token);
        bundle.putString("br.com.bb.SIGNATURE_AAPF_BBCODE", this.signature);
        // clientType must be non-null here because toString() is called on it; the receiver gets
        // its string form, not the object.
        bundle.putString("br.com.bb.CLIENT_TYPE", this.clientType.toString());
        // The three values are nested inside one extra named "bundle" instead of being separate
        // top-level extras, so the receiving activity must first read that Bundle and then look up
        // each key in it.
        intent.putExtra("bundle", bundle);
        this.activityRef.get().startActivity(intent);
        // Called right after startActivity so that the bottom-up push animations replace the
        // default transition for this launch.
        this.activityRef.get().overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
    }
}
