/*
 * Eagerly created singleton that owns the app's cookie store: one CookieManager that accepts all
 * cookies, wrapped in an OkHttp JavaNetCookieJar. The same jar instance is placed in a React
 * Native cookie jar container, so OkHttp clients using getCookieJar and code using the container
 * read and write one store.
 */
package br.com.bb.android.connector.lib;

import com.facebook.react.modules.network.CookieJarContainer;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;

public class CookieService {

    private static CookieService cookieService;

    static {
        cookieService = new CookieService();
    }

    private CookieManager cookieManager;
    private CookieJar cookieJar;
    private ReactCookieJarContainer cookieJarContainer;

    private CookieService(){
        cookieManager = new MovCookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        this.cookieJarContainer = new ReactCookieJarContainer();
        this.cookieJar = (new JavaNetCookieJar(cookieManager));
        this.cookieJarContainer.setCookieJar(this.cookieJar);
    }

    public static CookieService getInstance(){
        return cookieService;
    }

    public CookieJar getCookieJar() {
        return this.cookieJar;
    }

    public CookieJarContainer getCookieJarContainer() {
        return this.cookieJarContainer;
    }

    public CookieManager getCookieManager() {
        return this.cookieManager;
    }
}
