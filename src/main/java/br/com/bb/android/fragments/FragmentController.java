package br.com.bb.android.fragments;

import android.app.Activity;

/**
 * Controls fragment navigation inside an activity of type T.
 */
public interface FragmentController<T extends Activity> {

	/** Navega para a BaseFragment
	 * 
	 * @param pFragment - classe da proxima fragment a ser aberta 
	 */
	public void pushFragment(TransactionalFragment<T> pFragment);
	
	/** Retorna um evento para a BaseFragment da tela com uma chamada lógica de backPressed 
	 * 
	 * @return - como retorno um booleano, false para voltar a activity anterior e true para voltar para uma fragment
	 * na mesma activity 
	 */
	public boolean backPressed();
	
}
