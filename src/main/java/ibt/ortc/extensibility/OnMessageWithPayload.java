/*
 * Callback receiving the sending client, channel, message text and payload map.
 */
package ibt.ortc.extensibility;

import java.util.Map;

public interface OnMessageWithPayload {

	public void run(OrtcClient sender, String channel, String message,
			Map<String, Object> payload);
}
