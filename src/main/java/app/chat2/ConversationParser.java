package app.chat2;

import br.com.bb.android.util.parser.BaseJsonParser;

import java.io.IOException;
import java.io.InputStream;

public class ConversationParser extends BaseJsonParser<Conversation> {
    @Override
    public Conversation parse(InputStream input) throws IOException {
        return OBJECT_MAPPER.readValue(input, Conversation.class);
    }

    @Override
    public Conversation parse(String input) {
        return OBJECT_MAPPER.readValue(input, Conversation.class);
    }
}
