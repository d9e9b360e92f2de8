/*
 * Turns the server's JSON text into an ActiveInstance by handing it to the inherited shared object
 * mapper.
 */
package br.com.bb.android.reactnative.logger;

import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.util.parser.ObjectParser;

public class ActiveInstanceParser extends ObjectParser<ActiveInstance> {

    @Override
    public ActiveInstance parse(String jsonFromServer){
        return OBJECT_MAPPER.readValue(jsonFromServer, ActiveInstance.class);
    }

}
