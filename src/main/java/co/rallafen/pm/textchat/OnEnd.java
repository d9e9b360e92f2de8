package co.rallafen.pm.textchat;

/**
 * Callback run when a chat interaction ends; transferred tells whether it ended by transfer.
 */
public interface OnEnd {
	public void run(boolean transferred);
}
