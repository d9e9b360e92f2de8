/*
 * Reads a PilotConfig from either a stream or a string, with both overloads binding through the
 * OBJECT_MAPPER inherited from BaseJsonParser.
 */
package pilot;

import java.io.IOException;
import java.io.InputStream;

import br.com.bb.android.util.parser.BaseJsonParser;

public class PilotConfigParser extends BaseJsonParser<PilotConfig> {

    @Override
    public PilotConfig parse( InputStream input ) throws IOException {
        return OBJECT_MAPPER.readValue( input, PilotConfig.class );
    }

    @Override
    public PilotConfig parse( String value ) {
        return OBJECT_MAPPER.readValue( value, PilotConfig.class );
    }
}
