/*
 * One-method callback invoked to turn and hide the floating button container.
 */
package session;

public interface FloatingButtonListener {
	void turnAndHideFloatingButtonContainer();
}
