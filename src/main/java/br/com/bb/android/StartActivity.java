/*
 * Runs startup housekeeping on every onStart and then routes the launch intent to one of three
 * targets. prepareApplication starts notification syncing and validity checks, requests URL scheme
 * definitions, installs the error logger and empties a temporary directory on external storage. A
 * PDF call then goes to PdfCallHandlerHelper, a URL scheme call becomes a broadcast_url_scheme
 * intent for ActivityRouter, and anything else opens the device-specific main activity.
 */
package br.com.bb.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.errorlogger.ResponsiveErrorLoggerFactory;
import br.com.bb.android.login.UtilLogin;
import br.com.bb.android.notifications.syncronize.manager.NotificationSyncronizeManager;
import br.com.bb.android.notifications.syncronize.manager.NotificationValidityManager;
import br.com.bb.android.pdf.PdfCallHandlerHelper;
import br.com.bb.android.urlscheme.UrlSchemeDefinitionsManager;
import br.com.bb.android.urlscheme.UrlSchemeUtil;

import java.io.File;
import java.io.IOException;

public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		prepareApplication();

		
		// PDF is tested first, so an intent matching both tests is handled as a PDF call.
		if (AndroidUtil.isPdfCall(getIntent())) {	
			new PdfCallHandlerHelper().handleIncomingPdfSourceCall(this, PDFLoadingActivity.class);
		}
		else if (UrlSchemeUtil.isUrlSchemeCall(getIntent())) {
			startUrlSchemeRouter(getIntent().getData());
		}
		else {
			startMainActivity();
		}
	}

	private void prepareApplication() {

		new NotificationSyncronizeManager().syncronizeAllNotification(this);
		
		new NotificationValidityManager(this).execute();

		new UrlSchemeDefinitionsManager().requestUrlSchemeUpdate(this);
		
		ErrorLogController.initialize(new ResponsiveErrorLoggerFactory());
		
		try {
			// A failure to clear temporary files is only logged, so routing still proceeds.
			deleteTemporaryFiles();
		} catch (IOException e) {
			BBLog.e(StartActivity.class.getSimpleName(), e.getMessage());
		}
	}

	private void startMainActivity() {
		Intent i = new Intent(getApplicationContext(), UtilLogin.getMainActivityClassByDevice(getApplicationContext()));
		// CLEAR_TASK with NEW_TASK replaces the task, discarding the back stack that holds this
		// activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		startActivity(i);
	}

	private void startUrlSchemeRouter(Uri data) {
		Intent intent = null;

		try {
			// If the parameter-name lookup throws, the router still gets the intent, but without
			// the URI extra.
			intent = new Intent("broadcast_url_scheme");
			intent.putExtra(AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_SCHEME_PARAMETER.toString()), data);
		} catch (Exception e) {
		}

		new ActivityRouter().route(this, intent);
	}
	
	private void deleteTemporaryFiles() throws IOException {
		AndroidUtil.cleanDirectoryAndSubDirectorys(getTemporaryDirectory(this));
	}
	
	private File getTemporaryDirectory(Context context) {
		// The whole tree under this directory is cleaned.
		File receiptDirectoryFile = new File(Environment.getExternalStorageDirectory(), 
								  			 context.getResources().getString(R.string.app_temporary_receipt_lowercase_directory));
		return receiptDirectoryFile;
	}
}
