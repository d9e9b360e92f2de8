package br.com.bb.android.appscontainer;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.client.EAccountSegment;

import java.util.ArrayList;

/**
 * Callbacks from the app grid to its host screen.
 */
public interface AppsContainerActionHandler {

	/**
	 * Lida com o click em um item
	 *
	 * @param rowColumn posição do item clicado
	 */
	public void handleAction(AppsContainerPage.RowColumn rowColumn);

	/**
	 * Retorna o cliente selecionado
	 *
	 * @return cliente selecionado
	 */
	EAccountSegment getSelectedClient();

	/**
	 * Atualiza o container a partir da activity
	 *
	 */
	void update(BaseActivity activity);

	/**
	 * Lida com os itens de cada página
	 *
	 * @param items os itens de cada página
	 */
	void setMoreAppsItems(ArrayList<AppsContainerPage> items);

}
