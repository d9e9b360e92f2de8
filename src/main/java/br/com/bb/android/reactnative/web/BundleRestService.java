/*
 * Retrofit interface whose three GET calls each take a full URL when called, returning a raw body,
 * a parsed Store or a parsed BundlePackage.
 */
package br.com.bb.android.reactnative.web;

import br.com.bb.android.reactnative.model.BundlePackage;
import br.com.bb.android.reactnative.model.Store;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface BundleRestService {

    @GET
    Call<ResponseBody> downloadBundle(@Url String url);

    @GET
    Call<Store> getCatalogBundles(@Url String url);

    @GET
    Call<BundlePackage> getBundlePackageFromLocalServer(@Url String url);
}
