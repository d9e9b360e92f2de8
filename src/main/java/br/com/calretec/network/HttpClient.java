/*
 * Contract for a form POST returning its status and a callback-driven GET.
 */
package br.com.calretec.network;

public interface HttpClient {

	int post(String host, String params);

	void get(String host, String path, boolean ping, HttpClient.RequestCallback callback);

	public interface RequestCallback {
		void onFailure();

		void onSuccess();
	}
}
