package br.com.bb.android.api;

import br.com.bb.android.api.parser.Screen;

/**
 * Abstract class that implements BaseActivity for Transaction.
 */
public abstract class BaseTransactionalActivity extends BaseActivity {
	
	/** 
	 * Method to add an adicionalFragment to this Activity
	 * @param screen
	 */
	public abstract void addAdicionalFragment(Screen screen);

}
