package br.com.bb.android.menu;

import android.content.Context;

import br.com.bb.android.menu.listener.OnFinishLoadTransactionMenu;
import br.com.bb.android.parser.menu.MenuCommomRootBean;

/**
 * Classe responsavel por conter uma instancia do menu transacional.
 * 
 * 
 */
public class TransactionalMenu implements OnFinishLoadMenuService {

	/**
	 * Lista de itens do menu transacional
	 */
	private MenuCommomRootBean listMenuItems = null;

	/**
	 * Guarda o método de callback implementado pela classe que esta recebendo o
	 * retorno do servidor.
	 */
	private OnFinishLoadTransactionMenu callback = null;

	/** mUrlDownload do menu. */
	private String mUrlDownload;

	/**
	 * Método construtor;
	 * 
	 * @param listener Listener de retorno
	 */
	public TransactionalMenu(final OnFinishLoadTransactionMenu listener) {
		super();
		callback = listener;
	}

	/**
	 * Atribui a url de download do menu.
	 * 
	 * @param urlDownload url de download do menu
	 */
	public void setUrlDownload(String urlDownload) {
		mUrlDownload = urlDownload;
	}

	/**
	 * Carrega o menu transacional.
	 *
	 * @param context Contexto da aplicação
	 */
	public void loadFullTransactionMenu(final Context context) {
		MenuService serviceMenu = new MenuService(mUrlDownload,context);
		// A null parameter map makes MenuService use an empty one, and this object receives the
		// result through onFinishLoadMenuService.
		serviceMenu.transactionalMenu(this, null);
	}

	/**
	 * Obtem a lista do menu transacional.
	 * 
	 * @return MenuCommomRootBean Lista de itens do menu.
	 */
	public MenuCommomRootBean getListMenuItems() {
		return listMenuItems;
	}

	/**
	 * Atribui uma lista ao atributo listMenuItems.
	 * 
	 * @param listMenuItems Lista de itens do menu.
	 */
	public void setListMenuItems(MenuCommomRootBean listMenuItems) {
		this.listMenuItems = listMenuItems;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "TransactionalMenu [listMenuItems=" + listMenuItems + "]";
	}

	@Override
	public void onFinishLoadMenuService(MenuCommomRootBean listItemsMenu, Exception exception) {
		// Runs on the worker thread started by MenuService, and a failed load replaces the stored
		// menu with null.
		setListMenuItems(listItemsMenu);

		if (callback != null) {
			// Success is reported only as whether a menu came back, so a cached null menu also
			// counts as a failure.
			callback.onFinishLoadTransactionMenu(listItemsMenu != null,exception);
		}

	}
}
