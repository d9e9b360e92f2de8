/*
 * Full-screen, keep-screen-on activity that shows the URL from the launching intent's "url" extra
 * in a WebView, with JavaScript on and a fixed lowercase user agent. Every link is loaded inside
 * the same view. A progress dialog stays up until the page reports 100 percent. Back walks the
 * WebView history unless the current page contains the configured urlBB value, in which case the
 * activity closes. Stopping the activity destroys the WebView and finishes the activity.
 */
package br.com.bb.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.bb.android.utils.UtilListener;

public class Browser extends Activity {

	private WebView webView;
	private ProgressDialog progressDialog;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		webView = (WebView) findViewById(R.id.webview);
		progressDialog = UtilListener.obterDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back while the dialog is showing closes both the dialog and the activity;
				// returning false still lets the dialog process the key itself.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if(progressDialog != null){
						progressDialog.cancel();
					}
					finish();
				}
				return false;
			}
		});

		Intent parametrosHash = getIntent();
		Bundle parametros = parametrosHash.getExtras();
		String url = parametros.getString("url");

		webView.loadUrl(url);
		settings = getSettings();
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setNavDump(true);

		String agente = "Android";
		// The user agent sent is therefore the lowercase word "android".
		agente = agente.toLowerCase();

		settings.setUserAgentString(agente);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);

		webView.requestFocus(View.FOCUS_DOWN);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				innerOnProgressChanged(view, progress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void innerOnProgressChanged(WebView view, int progress) {
		if (view != null) {
			Drawable drawable = null;
			drawable = (view.getBackground());
		}
		setTitle(getString(R.string.loading));
		// The window progress scale runs from 0 to 10000, so the page's 0 to 100 value is
		// multiplied by 100; for example, 45 becomes 4500.
		setProgress(progress * 100);

		if (progress == 100) {
			setTitle(R.string.app_name);

			if(progressDialog != null){
				progressDialog.dismiss();
				// Nulled so later progress callbacks and the back-key listener skip the dialog
				// once it has been dismissed.
				progressDialog = null;
			}
		}
	}

	public WebSettings getSettings() {
		if (settings == null) {
			settings = webView.getSettings();
		}
		return settings;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Pages whose URL contains urlBB are treated as the start of the flow, so back there
			// closes the activity instead of stepping further back in history.
			if (webView.canGoBack() && !webView.getUrl().contains((CharSequence)Global.getSessao().getParametrosApp().get("urlBB"))) {
				webView.goBack();
			} else {
				finish();
			}

			returnValue = true;
		} else{
			returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;
	}

	@Override
	protected void onStop() {
		// Destroying the view and finishing here means the activity never comes back after leaving
		// the foreground; it must be opened anew.
		if(webView!=null){
			webView.destroy();
		}
		
		finish();
		super.onStop();
	}
}
