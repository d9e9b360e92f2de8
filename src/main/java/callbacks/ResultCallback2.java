/*
 * Callback interface reporting a boolean result together with an Exception argument.
 */
package callbacks;

public interface ResultCallback2 {
	
	void onResult(boolean result, Exception e);

}
