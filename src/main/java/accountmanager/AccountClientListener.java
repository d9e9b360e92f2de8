/*
 * Single callback, fired when the account client list is empty.
 */
package accountmanager;

public interface AccountClientListener {
	void onEmptyAccountClientList();
}
