/*
 * Builds the server address used for bb-code requests. The constructor attaches an inner
 * BBCodeServerUri bound to the request, and createAServerRequest returns that URI object from a
 * fresh request. fullServerUrl joins a fixed base URL and the request's relative path.
 */
package br.com.bb.android.bbcode.controller;

import br.com.bb.android.api.connector.ServerHostUri;
import br.com.bb.android.api.connector.ServerRequest;

/**
 * Representa o serviço de comunicação com o servidor respondável pelo
 * gerenciamento de bb-code
 */
public class BBCodeServerRequest extends ServerRequest {

    public BBCodeServerRequest() {

        mServerHostUri = new BBCodeServerUri(this);
    }

    /**
     * Retorna uma uri para le estrurada para se consumir webservice
     *
     * @return Uri para o bb-code
     */
    public static ServerHostUri createAServerRequest() {

        BBCodeServerRequest bbCodeServerRequest = new BBCodeServerRequest();

        return bbCodeServerRequest.mServerHostUri;
    }

    public class BBCodeServerUri extends ServerHostUri {

        public BBCodeServerUri(ServerRequest pServerRequest) {

            super(pServerRequest);
        }

        @Override
        protected String fullServerUrl() {

            StringBuilder builder = new StringBuilder("https://www2.bank.example/aapf/");
            String relativePath = mServerRequest.relativePath();
            // Every copy of the base URL is removed from the relative path before appending, so a
            // path that already holds the full base plus "x" still yields the base followed by "x"
            // once.
            String path = relativePath.replace(builder, "");
            builder.append(path);

            return builder.toString();
        }
    }
}
