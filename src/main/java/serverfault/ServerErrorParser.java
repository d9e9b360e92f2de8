/*
 * Parses a JSON string into a ServerError using the mapper inherited from BaseJsonParser.
 */
package serverfault;

import br.com.bb.android.util.parser.BaseJsonParser;

import java.io.IOException;

public class ServerErrorParser extends BaseJsonParser<ServerError> {

    @Override
    public ServerError parse( String value ) throws IOException {
        return OBJECT_MAPPER.readValue( value, ServerError.class );
    }

}
