package serverfault;

import br.com.bb.android.util.parser.BaseJsonParser;

public class ServerErrorParser extends BaseJsonParser<ServerError> {

    @Override
    public ServerError parse( String value ) {
        // The whole string must be a JSON error object; the mapper's failure behaviour is left
        // unhandled here.
        return OBJECT_MAPPER.readValue( value, ServerError.class );
    }

}
