package br.com.bb.android.login;

import android.content.Context;
import android.os.Parcel;

import br.com.bb.android.api.BaseHandler;

/**
 * Classe que representa uma operação a ser executada na área logada após o Login.
 * Contém a ação e os parâmetros adicionais.
 */
public abstract class PendingOperationInLoggedArea extends PendingOperation {

	/** Chave da ação no bundle. */
	public static final String BUNDLE_ACTION = "bundle_action";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Cria uma nova ação persistida, mas não necessariamente executável
	 * @param className nome da classe que realizará a chamada 
	 */
	public PendingOperationInLoggedArea(String className) {
		// Operations of this kind have no owner, so executePendingOperation always runs them.
		super(className);
	}
	
	public PendingOperationInLoggedArea(Parcel in){
		// Uses the base read order, so the parameter map also comes from the parcel.
		super(in);
	}

	@Override
	public boolean isToEnterApplication() {
		// Always true: these operations run on entering the logged-in area.
		return true;
	}

	/**
	 * Realiza a chamada na area logada {@link BaseHandler}
	 * 
	 * @param context
	 * @param baseHandler
	 */
	public abstract void executePendingOperationInLoggedArea(Context context, BaseHandler baseHandler);

	
}
