/*
 * Opens the password-setup flow inside an external container. On creation it loads the container
 * layout, resolves the setup path to a protocol pattern and hands the path to that pattern's
 * protocol handler. Any exception in that chain is logged rather than thrown.
 */
package br.com.bb.android.newpassword;

import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.sac.SACActivitySmartphone;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import java.util.HashMap;

import logging.Logger;
import pilot.AppFeature;

public class NewPasswordActivity extends BaseExternalContainerFragmentActivity {

	@Override
    protected void onAccountSelected(ClientAccount account) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.external_container_layout);
		openSacProtocol();
	}

	public void openSacProtocol() {
		try {
			String protocol = SACActivitySmartphone.getPasswordSetupPath();
			// Only the first slash is stripped to form the lookup key, so "/x" is looked up as
			// "x". The unstripped path is still what the handler receives.
			String actionKey = protocol.startsWith("/") ? protocol.replaceFirst("/", "") : protocol;
			String protocolPattern = ProtocolsConfig.getInstance().findPattern(actionKey);
			// The handler gets an empty parameter map and a null final argument.
			new ProtocolAccessor(protocolPattern, this).getProtocolHandler()
					.handle(this, new RequestOnExternalContainerSmartphoneActionCallback(this), protocol, new HashMap<>(), null);
		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "execute.", e);
		}
	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.NONE;
	}
}
