// Stand-in for the APM agent's session frame (not served by any registry): called members only.
package app.http2;

/** A named session frame of the agent. */
public class SessionHandle {
}
