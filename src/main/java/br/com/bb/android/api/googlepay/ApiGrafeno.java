/*
 * Retrofit interface with two JSON POST calls, one per card brand; each takes its target URL as an
 * argument rather than fixing it in the annotation.
 */
package br.com.bb.android.api.googlepay;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiGrafeno
{
    @Headers({"Host: Grafeno", "Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<EloResponse> gerarPayloadElo(
            @Url String URL,
            @Body EloRequest objRequest);

    @Headers({"Host: Grafeno", "Content-Type: application/json", "Accept: application/json"})
    @POST
    Call<VisaResponse> gerarPayloadVisa(
            @Url String URL,
            @Body VisaRequest visaRequest);

}
