package br.com.bb.android.login;

import br.com.bb.android.R;

/**
 * Essa classe expõe as constantes necessárias para que as telas de Login 
 * consigam obter os recursos de que precisam para funcionar.
 */
public class LoginFragmentConstants 
{
	/**
	 * Referencia o layout que tera os fragments proprios da funcionalidade de Login
	 */
	public static final int REPLACE_LAYOUT_ID  = R.id.idLogin_DataSource;
	
	/**
	 * Bundle key for a container layout id; its value is not tied to REPLACE_LAYOUT_ID by the
	 * shown code.
	 */
	public static final String BUNDLE_REPLACE_LAYOUT_ID = "br.com.bb.login.replacelayout.id";
	/**
	 * Parametro que deve ser enviado pelo Bundle. Recebe o BACK STACK que deve ser usado quando
	 * for feito um replace de um fragment pelo outro.
	 */
	public static final String BUNDLE_BACK_STACK = "br.com.bb.login.backstack";
	/**
	 * Parametro que deve ser enviado pelo Bundle. Recebe o BACK STACK TAG do LOGIN.
	 */
	public static final String BACK_STACK_LOGIN = "br.com.bb.login.backstack";
	/**
	 * Parametro que deve ser enviado pelo Bundle. Recebe o ID do LoginConfiguration via Bundle.
	 */
	public static final String BUNDLE_LOGIN_CONFIGURATION = "br.com.bb.login.configuration";
	/**
	 * Bundle key for the action the user tried before login was required.
	 */
	public static final String BUNDLE_TRIED_ACTION = "br.com.bb.android.triedaction";
	/**
	 * The misspelled suffix is part of the key string, so senders and readers must use this
	 * constant rather than retyping it.
	 */
	public static final String BUNDLE_TRIED_ACTION_ADITIONAL_PARAMETERS = "br.com.bb.android.triedaction.adiotionalparameters";
	
	/**
	 * Parametro que deve ser enviado pelo Bundle. Recebe o BACK STACK TAG da Selecao de Clientes.
	 */
	public static final String BACK_STACK_LOGIN_SELECTED = "br.com.bb.login.selected.backstack";
	/**
	 * Parametro que deve ser enviado pelo Bundle. Recebe o BACK STACK TAG do ACCOUNT MANAGER Fragment.
	 */
	public static final String BACK_STACK_ACCOUNT_MANAGER = "br.com.bb.accountmanager.backstack";
	/**
	 * Parametro que deve ser enviado pelo Bundle. Recebe o Account Manager Tag.
	 */
	public static final String BUNDLE_ACCOUNT_MANAGER_TAG = "br.com.bb.accountmanager.tag";
	/**
	 * Constante passada pelo Bundle para inserir o cliente selecionado.
	 */
	public static final String SELECTED_CLIENT_TAG = "br.com.bb.accountmanager.selectedclient";


}
