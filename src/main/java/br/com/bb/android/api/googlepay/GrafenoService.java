/*
 * Lazily built singleton that creates the ApiGrafeno proxy from the shared Retrofit instance and
 * exposes blocking calls for the Elo and Visa payload endpoints. Instances come only from
 * getInstance, which also assigns the static proxy that both methods use. Each method sends the
 * request to the path taken from URLGrafeno. It then copies only the response field into a new
 * object, or returns null.
 */
package br.com.bb.android.api.googlepay;

import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.connector.lib.RetrofitConfigureService;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;

public class GrafenoService
{

	private static GrafenoService grafenoService;
	private static ApiGrafeno apiGrafeno;

	private GrafenoService()
	{
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance and one proxy.
	 */
	public static synchronized GrafenoService getInstance()
	{
		if(grafenoService == null)
		{
			grafenoService = new GrafenoService();
			Retrofit retrofit = RetrofitConfigureService.getInstance().getRetrofit();
			apiGrafeno = retrofit.create(ApiGrafeno.class);
		}
		return grafenoService;
	}

	public EloResponse gerarPayloadElo(EloRequest request) throws IOException, NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException,
			ResponseWithErrorException, CouldNotDecompressResponseException, MessageErrorException
	{
		// execute() runs the request synchronously on the calling thread, and transport failures
		// surface as IOException.
		Response<EloResponse> response = apiGrafeno.gerarPayloadElo(URLGrafeno.GERAR_PAYLOAD_ELO.getPath(), request).execute();
		if (response.isSuccessful() && response.body() != null)
		{
			EloResponse eloResponse = new EloResponse();
			eloResponse.setResponse(response.body().getResponse());

			return eloResponse;
		}
		// Null means a non-successful status or an empty body, and callers must check for it.
		return null;
	}

	public VisaResponse gerarPayloadVisa(VisaRequest request) throws IOException, NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException,
			ResponseWithErrorException, CouldNotDecompressResponseException, MessageErrorException
	{
		Response<VisaResponse> response = apiGrafeno.gerarPayloadVisa(URLGrafeno.GERAR_PAYLOAD_VISA.getPath(), request).execute();

		if (response.isSuccessful() && response.body() != null)
		{
			VisaResponse visaResponse = new VisaResponse();
			visaResponse.setResponse(response.body().getResponse());
			return visaResponse;
		}
		// Same null contract as the Elo call.
		return null;
	}
}
