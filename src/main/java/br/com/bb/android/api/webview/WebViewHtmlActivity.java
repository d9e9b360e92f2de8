/*
 * Shows HTML from the intent's "htmlContent" extra in a BBWebView, applying the optional
 * animations and saving and restoring the view's state the same way WebViewActivity does. The HTML
 * is passed to loadData before getView configures the view and installs its clients.
 */
package br.com.bb.android.api.webview;

import android.os.Bundle;

import br.com.bb.android.api.BaseActivity;

public class WebViewHtmlActivity extends BaseActivity {
	public static String ENTRANCE_ANIMATION = "";
	public static String EXIT_ANIMATION = "";
	/**
	 * Uses WebViewActivity's simple name, so onSaveInstanceState writes the same key that
	 * WebViewActivity writes.
	 */
	private static final String TAG = WebViewActivity.class.getSimpleName();
	private BBWebView mBBWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras().containsKey(ENTRANCE_ANIMATION) && getIntent().getExtras().containsKey(EXIT_ANIMATION)) {
			overridePendingTransition(getIntent().getExtras().getInt(ENTRANCE_ANIMATION), getIntent().getExtras().getInt(EXIT_ANIMATION));
		}
		getSupportActionBar().hide();

		String html = getIntent().getStringExtra("htmlContent");
		mBBWebView = new BBWebView(this);
		mBBWebView.setActivity(this);
		mBBWebView.loadData(html, "text/html", "UTF-8");
		setContentView(mBBWebView.getView());
		if(savedInstanceState != null){
			mBBWebView.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(TAG, true);
		// No null check is needed here, because onCreate always assigns mBBWebView.
		mBBWebView.onSaveInstanceState(outState);
	}
}
