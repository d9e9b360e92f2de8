/*
 * Turns JSON into a Notification through the inherited OBJECT_MAPPER, from either a stream or a
 * string.
 */
package app.notifications;

import br.com.bb.android.notifications.Notification;
import br.com.bb.android.util.parser.BaseJsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class NotificationParser extends BaseJsonParser<Notification> {
    @Override
    public Notification parse(InputStream input) throws IOException {
        return OBJECT_MAPPER.readValue(input, Notification.class);
    }

    @Override
    public Notification parse(String input) {
        // Fixed date format set on the shared mapper before reading
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm a z");
        // The format stays set on the mapper after this call, so later reads through it, including
        // the stream overload, parse dates with this pattern too.
        OBJECT_MAPPER.setDateFormat(dateFormat);

        return OBJECT_MAPPER.readValue(input, Notification.class);
    }
}
