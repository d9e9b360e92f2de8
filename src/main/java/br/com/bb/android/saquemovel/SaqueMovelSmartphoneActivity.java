package br.com.bb.android.saquemovel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StyleUtils;
import br.com.bb.android.protocols.ReadBarcode;
import br.com.bb.android.protocols.RemoteProtocolHandler;
import br.com.bb.android.protocols.RenderableProtocolHandler;
import br.com.bb.android.saquemovel.SaqueMovel.QueryStringParameters;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

import barcode.BarcodeTypes.DrawType;
import ixtaro.IxtaRoKey;
import pilot.AppFeature;

import session2.ApplicationSession;
import session2.ProtocolRequest;

public class SaqueMovelSmartphoneActivity extends
		BaseExternalContainerFragmentActivity {

	private int statusBarColor;
	private String homePath = "tela/SaqueMovel/consultarSaqueRegistrado?";

	private String mIxtaRo = null;

	@Override
	protected void onAccountSelected(ClientAccount account) {
		try {
			mClientAccount = new SegmentedClientAccount(account);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(QueryStringParameters.OPERATION.toString(), "select");
			params.put(QueryStringParameters.ACTION.toString(), homePath);
			params.put(QueryStringParameters.SUCCESS.toString(), Boolean.toString(false));
			params.put(QueryStringParameters.BRANCH_NUMBER.toString(), account.getClientBranch().replace("-", ""));
			params.put(QueryStringParameters.ACCOUNT_NUMBER.toString(), account.getAccountNumber().replace("-", ""));
			params.put(QueryStringParameters.QRCODE_EXTERNAL_READING.toString(), mIxtaRo);

			LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
			loadingDialog.setCancelable(false);
			loadingDialog.show(getFragmentManager(), LoadingDialogFragment.TAG);
			setLoadingDialog(loadingDialog);
			if (getSupportActionBar() != null)
				getSupportActionBar().show();

			ProtocolAccessor saqueMovelActivity = new ProtocolAccessor(
					"aparelho:saqueMovel", this);
			saqueMovelActivity.getProtocolHandler().handle(this,
					new RequestOnExternalContainerSmartphoneActionCallback(this),
					"aparelho:saqueMovel", params, mClientAccount);

		} catch (ProtocolExecutorConfigException e) {
			throw new RuntimeException("Protocol not in configuration file.", e);
		}
	}

	@Override
	public void onAccountSelected(ProtocolRequest request) {
		if (request instanceof ClientAccount)
			onAccountSelectedInAccountManager((ClientAccount) request);
	}

	public SaqueMovelSmartphoneActivity() {
		super(R.layout.external_container_layout_rn_71);
	}

	private void efetuaSaque(ReadBarcode code) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put(code.getParameterName(), code.getReadCode());
		parameters.putAll(code.getParameters());

		RenderableProtocolHandler protocolHandler = new RemoteProtocolHandler<>();

		if (ApplicationSession.isLoggedIn())
			protocolHandler.handle(
					this,
					new RequestOnExternalContainerSmartphoneActionCallback(this),
					code.getAction(), parameters, ApplicationSession.getInstance().getAccount());
		else
			protocolHandler.handle(this,
					new RequestOnExternalContainerSmartphoneActionCallback(this),
					code.getAction(), parameters, null);
	}

	private void fixStatusBarColor() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(statusBarColor);
	}

	private ReadBarcode getQrcodeFromIntent() {
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(
						DrawType.MOBILE_DRAW.toString()))
			return getIntent().getExtras().getParcelable(
					DrawType.MOBILE_DRAW.toString());
		else
			return null;
	}

	private void showAccountSellectionScreen() {
		Bundle accountManagerConfigurationParams = new Bundle();
		accountManagerConfigurationParams.putStringArray("showAccountType",
				new String[] { "pf", "pj" });
		accountManagerConfigurationParams.putStringArray("askPassword",
				new String[] { "pj" });
		accountManagerConfigurationParams.putString("supportsBiometry",
				Boolean.toString(true));
		accountManagerConfigurationParams.putStringArray("needsLogin",
				new String[] { "pj" });
		accountManagerConfigurationParams.putBoolean(
				"fromSaqueMovelActivity", true);
		Bundle accountManagerParams = new Bundle();
		accountManagerParams.putBundle("loginModeParameters",
				accountManagerConfigurationParams);

		if (getSupportActionBar() != null)
			getSupportActionBar().hide();

		addAccountManagerWithParameterBundle(accountManagerParams);
	}

	public OnApplyWindowInsetsListener createListener(String idContainer) {
		return (v, insets) -> {
			fixStatusBarColor();
			Insets systemBars = insets
					.getInsetsIgnoringVisibility(WindowInsetsCompat.Type
							.systemBars());

			if ( v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) v.getLayoutParams();
				mlp.setMargins(0, systemBars.top, 0, 0);
			} else if ( v.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
				CoordinatorLayout.LayoutParams mlp = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
				mlp.setMargins(0, systemBars.top, 0, 0);
			}

			return WindowInsetsCompat.CONSUMED;
		};
	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.NONE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		statusBarColor = getWindow().getStatusBarColor();
		logoutOnDestroy = false;
		StyleUtils.onActivityCreateSetTheme(this, this.getApplicationInfo().theme);

		Intent i = getIntent();
		if (i.getBundleExtra(IxtaRoKey.PARAM_BUNDLE_NAME.getValue()) != null) {
			Bundle b = getIntent().getBundleExtra(IxtaRoKey.PARAM_BUNDLE_NAME.getValue());
			mIxtaRo = b.getString(IxtaRoKey.MOBILE_WITHDRAW_EXTERNAL_READING.getValue());
		}

		ReadBarcode readBarcode = getQrcodeFromIntent();
		if (readBarcode == null)
			showAccountSellectionScreen();
		else
			efetuaSaque(readBarcode);

		setRequestedOrientation(AndroidUtil.isSmartphone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		ViewCompat.setOnApplyWindowInsetsListener(
				findViewById(R.id.external_container_background),
				createListener("external_container_background"));
	}
}
