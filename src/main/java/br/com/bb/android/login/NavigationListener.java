package br.com.bb.android.login;

/**
 * Interface que permite notificar a aplicação que a navegação foi encerrada
 */
public interface NavigationListener {

	/**
	 * Método chamado quando a navegação é encerrada e deve retornar ao login
	 */
	void closeNavigation();
	
}
