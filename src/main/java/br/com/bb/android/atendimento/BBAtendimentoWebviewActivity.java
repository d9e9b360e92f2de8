/*
 * Shows a URL in a WebView built in code. onCreate reads the "url" extra, places a WebView in a
 * vertical LinearLayout that fills the window, loads the URL and enables JavaScript. A
 * WebViewClient watches each finished page and closes the activity once one specific page has
 * loaded. Each overridden lifecycle and touch callback hands the event to ViewHelper before
 * calling super.
 */
package br.com.bb.android.atendimento;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.http2.ViewHelper;

public class BBAtendimentoWebviewActivity extends AppCompatActivity {

    private String url;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewHelper.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ViewHelper.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // url stays null when the intent carries no extras.
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            url = extras.getString("url");
        }
        LinearLayout mainLinearLayout = new LinearLayout(this);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mainLinearLayout.setLayoutParams(layoutParams);
        WebView browser = new WebView(this);
        String summary = url;
        // ViewHelper receives the browser before its first load.
        ViewHelper.beforeLoadUrl(browser);
        browser.loadUrl(summary);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String curUrl) {
                // ViewHelper gets the client, the view and the URL for every finished page, before
                // the closing check.
                ViewHelper.onPageFinished(this, webView, curUrl);
                // Exact string match: any other URL, including the same page with a query string
                // or trailing slash, keeps the screen open.
                if (curUrl.equals("https://quiz.intranet.example/quiz/index.php")) {
                    // Aguarda antes de encerrar a tela.
                    try {
                        // Waits 1200 ms on the thread delivering onPageFinished before finish()
                        // closes the screen.
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });

        // The same MATCH_PARENT params are reused, so the WebView fills the layout.
        mainLinearLayout.addView(browser, layoutParams);

        setContentView(mainLinearLayout);
    }

    @Override
    protected void onDestroy() {
        ViewHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ViewHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        ViewHelper.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        ViewHelper.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        ViewHelper.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ViewHelper.onStop(this);
        super.onStop();
    }
}
