/*
 * Deserializes content into an ActiveInstance through readValue on the inherited OBJECT_MAPPER.
 */
package app.login2;

import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.util.parser.NotificationColumns;

public class ActiveInstanceParser extends NotificationColumns<ActiveInstance> {

	@Override
	public ActiveInstance parse(String content) {
		return OBJECT_MAPPER.readValue(content, ActiveInstance.class);
	}
}
