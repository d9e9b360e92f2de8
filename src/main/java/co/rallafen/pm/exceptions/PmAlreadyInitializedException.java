/*
 * Checked exception with a fixed message saying the instance is already initialized.
 */
package co.rallafen.pm.exceptions;

public class PmAlreadyInitializedException extends Exception {

    private static final long serialVersionUID = 8653831451871013382L;

    public PmAlreadyInitializedException() {
        super("The instance of Power Marketing Mobile is already initialized");
    }
}
