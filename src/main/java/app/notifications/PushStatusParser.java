package app.notifications;

import br.com.bb.android.util.parser.BaseJsonParser;

import java.io.IOException;
import java.io.InputStream;

public class PushStatusParser extends BaseJsonParser<PushStatusResponse> {
    @Override
    public PushStatusResponse parse(InputStream input) throws IOException {
        return OBJECT_MAPPER.readValue(input, PushStatusResponse.class);
    }

    @Override
    public PushStatusResponse parse(String input) {
        return OBJECT_MAPPER.readValue(input, PushStatusResponse.class);
    }
}
