package br.com.bb.android.api.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.bb.android.api.BaseActivity;

public class WebViewActivity extends BaseActivity {
	public static String ENTRANCE_ANIMATION = "";
	public static String EXIT_ANIMATION = "";
	private BBWebView mBBWebView;
	private static final String WHATS_URL = "whatsapp://";
	private static final String TAG = "WebViewActivity";

	private boolean isWhatapp(final String url) {
		return url != null && url.toLowerCase().contains(WHATS_URL);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() returns null when the intent has no extras, so it is checked first.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ENTRANCE_ANIMATION) && getIntent().getExtras().containsKey(EXIT_ANIMATION)) {
			overridePendingTransition(getIntent().getExtras().getInt(ENTRANCE_ANIMATION), getIntent().getExtras().getInt(EXIT_ANIMATION));
		}
		getSupportActionBar().hide();
		final String url = getIntent().getStringExtra("url");
		if(!isWhatapp(url)) {
			mBBWebView = new BBWebView(this);
			mBBWebView.setActivity(this);
			mBBWebView.setURL(url);
			setContentView(mBBWebView.getView());
			if(savedInstanceState != null){
				mBBWebView.onRestoreInstanceState(savedInstanceState);
			}
		}
		else{
			// In this branch mBBWebView stays null and no content view is set, which is why
			// onSaveInstanceState checks for null.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(TAG, true);
		if(mBBWebView != null){
			mBBWebView.onSaveInstanceState(outState);
		}
	}
}
