package br.com.bb.android.boleto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import br.com.bb.android.api.utils.StringUtil;

public class SegundaViaBoletoView extends WebView  {

    /*
     * - Fields -----------------------------------------------------------------------------------
     */	
    private String mUrlHome = "https://portal.example/boleto/index";
    private WebSettings mSettings;
    private ProgressDialog mProgressDialog;
    private Activity mActivity;
    private ScrollView mScrollView;
    
    /*
     * - Constructors/Factories -------------------------------------------------------------------
     */

    public SegundaViaBoletoView(Context context) {
        super(context);
    }

    public SegundaViaBoletoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * - Public methods ---------------------------------------------------------------------------
     */

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
	public View getView() {

    	// A new ScrollView is built on each call and this WebView is added to it, so getView() is
    	// meant to run once per instance.
    	mScrollView = new ScrollView(getContext());
    	
    	// Pega as configuracoes da SegundaViaBoletoView.
        mSettings = getSettings();

        // Habilita o JavaScript da WebView.
        mSettings.setJavaScriptEnabled(true);
        
        // The screen stays on while the page is used; this flag is never cleared here.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        mProgressDialog = ProgressDialog.show(this.getContext(), "Carregando", "carregando...", true, false);
        // Cancelable lets the user dismiss the loading dialog before progress reaches the
        // threshold.
        mProgressDialog.setCancelable(true);
        
        // Pega as configuracoes da SegundaViaBoletoView.
        mSettings = getSettings();

        // Permite que a SegundaViaBoletoView calcule o tamanho da tela.
        mSettings.setUseWideViewPort(true);

        // Habilita o JavaScript da SegundaViaBoletoView.
        mSettings.setJavaScriptEnabled(true);

        // Define o modo de cache.
        int WEBVIEW_CACHE_MODE_USE_DEFAULT = 0;
        // 0 is passed as the cache mode value, named here as the default mode.
        mSettings.setCacheMode(WEBVIEW_CACHE_MODE_USE_DEFAULT);

        // User agent a ser usado.
        mSettings.setUserAgentString("Android");

        // Desabilita o salvamento automatico de senha.
        mSettings.setSavePassword(false);

        // Desabilita zoom.
        mSettings.setSupportZoom(false);

        // Desabilita a criação de outra janela.
        mSettings.setSupportMultipleWindows(false);

        // 130 is passed as the focus direction.
        this.requestFocus(130);

        // Seta o evento que o browser dispara quando uma pagina é carregada.
        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                innerOnProgressChanged(view, progress);
            }
        });

        // Force links and redirects to open in the WebView instead of in a browser
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads every navigated URL in this view instead of an external browser, then
                // scrolls the container back to the top.
                view.loadUrl(url);
                mScrollView.scrollTo(0, 0);

                return true;
            }
        });

        // Se a URL estiver vazia então será assumido a Home
        if(getUrl() == null){
        	loadUrl(mUrlHome);
        }
        
        mScrollView.addView(this);
        
        return mScrollView;
    }

    private void innerOnProgressChanged(WebView view, int progress) {
    	
    	if (view != null) {
    		view.getBackground();
    	}
    	
        // progress is 0 to 100, so the value sent to the activity ranges 0 to 8000; at 50 it is
        // 4000.
        int loadingPageProgressPercentage = (progress * 80);
        mActivity.setProgress(loadingPageProgressPercentage);
        // Fecha o dialogo de carregamento ao atingir 80% do progresso
        if(progress >= 80 && mProgressDialog != null){
        	mProgressDialog.dismiss();
			// Nulling the field makes the dismissal run once even though progress keeps arriving.
			mProgressDialog = null;
        }
               
    }
    
    public void onSaveInstanceState(Bundle outState) {
    	saveState(outState);
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	restoreState(savedInstanceState);
    }

    public boolean onBackPressed(){
    	boolean result = false;
    	
    	// Back stays inside the WebView only off the home page; at home it returns false so the
    	// caller handles back.
    	if(!StringUtil.isEmptyString(getUrl()) && !getUrl().equals(mUrlHome) && canGoBack()){
    		goBack();
    		mScrollView.scrollTo(0, 0);
    		result = true;
    	}
    	
    	return result;
    }
}
