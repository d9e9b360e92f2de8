package br.com.bb.android.api.components.event;

/**
 * Evento de alteração do texto informativo.
 */
public interface BBEventInformationTextChangeListener {
	/**
	 * Called with the new informative text.
	 */
	public void onInformationTextChange(String informationText);
}
