/*
 * Listener for three change notifications: two boolean flags and a short code.
 */
package callbacks;

public interface StateListener {

    void onModeChanged(boolean flag);

    void onFlagChanged(boolean flag);

    void onCodeChanged(short code);

}
