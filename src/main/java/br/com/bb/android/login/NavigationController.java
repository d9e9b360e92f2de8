package br.com.bb.android.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Parcel;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountRemovedObserver;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ui.listener.AccountManagerListListener;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.tablet.LoginSideFragmentController;
import br.com.bb.android.fragments.TransactionalFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A classe NavigationController é responsável pela lógica de navegação nos fragments quando a aplicação for implementar o fluxo completo.
 *  @param <T> Tipo da classe Activity do Fragment Vivo
 */
public abstract class NavigationController<T extends FragmentActivity>  implements LoginSideFragmentController<T>, AccountRemovedObserver {
	/** Objeto activity com referencia obrigatória */
	protected T mActivity;
	
	/**Lista de observers que reagem às ações em <code>AccountManagerListView</code> padrões do SDK.
	 */
	public List<AccountManagerListListener> mAccountManagerListObservers = new ArrayList<AccountManagerListListener>();
	
	/** listener notificado quando a navegação é encerrada */
	private NavigationListener mNavigationListener;
	
	/** Se a navegação foi iniciada */
	private boolean isAlreadyStarted = false;
	
	/** tags dos fragments empilhados no container direito */
	protected final LinkedList<String> mFragmentTags = new LinkedList<String>();
		
	/**
	 * mActivity starts null. setActivity must be called before any method that touches fragments.
	 */
	public NavigationController() {}
	
	/**
	 * Restores only the fragment tag stack. The activity, the listener and the started flag are
	 * not parceled and keep their defaults.
	 */
	public NavigationController(Parcel in) {
		this();
		in.readList(mFragmentTags, LinkedList.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only mFragmentTags. This must stay in the same order as the Parcel constructor
		// reads it.
		dest.writeList(mFragmentTags);
	}
	
	@Override
	public void start() {
		// Removes any fragment left from a previous navigation, found by its remembered tag,
		// before the stack is reset.
		for (String tag : mFragmentTags) {
			Fragment removedFragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
			// A tag whose fragment no longer exists is skipped.
			if (removedFragment != null)
				getActivity().getSupportFragmentManager().beginTransaction().remove(removedFragment).commit();
		}
		
		// The tag stack is cleared even for tags whose fragment was not found.
		mFragmentTags.clear();
		
		// hasControl reports true from here until returnToLoginFragment runs.
		isAlreadyStarted = true;
	}
	
	@Override
	public boolean hasControl() {
		return isAlreadyStarted;
	}
	
	@Override
	public boolean backPressed() {
		// With more than one fragment stacked, pop one. With one or none, leave the navigation and
		// return to login, which returns false.
		return ( mFragmentTags.size() > 1 ) ? removeFragment() : returnToLoginFragment();
	}

	/**
	 * Método que verifica se o fragment permite a ação de voltar.
	 * @param fragment O fragment a ser verificado
	 * @return true se o fragment não for transacional ou se a tela carregada permitir voltar
	 */
	protected boolean isBackButton(Fragment fragment){
		// Non-transactional fragments always allow going back. Transactional ones defer to their
		// loaded screen's flag.
		boolean isTransactionFragment = fragment instanceof TransactionalFragment;
    	if(!isTransactionFragment || ((TransactionalFragment) fragment).getArgumentLoadedScreen().isBackButton())
    		return true;
    	else return false;
	}
	
	public void setAlreadyStarted(boolean isAlreadyStarted) {
		this.isAlreadyStarted = isAlreadyStarted;
	}
	
	/**
	 * Método que obtem a referência para o Activity vivo.
	 * É usado para acessar os métodos uiThread e/ou outras funcionalidades relacionadas ao Activity
	 * @return A referência para o objeto T que herda de <strong>android.app.Activity </strong>
	 */
	public T getActivity() {
		return mActivity;
	}
	
	/**
	 * Método que altera a referência para o Activity vivo.
	 * @param activity A referência para o objeto <strong>T</strong> que herda de <strong>android.app.Activity </strong>
	 */
	public void setActivity(T activity) {
		this.mActivity = activity;
	}
	
	/**
     * Método para adicionar um novo fragment.
     * Utilizado para a troca atual entre os fragments
     * @param fragment		O fragment a ser mostrado
     * @param tag			A tag do fragment
     * @param backStack		A tag do fragment relacionado à transação no backstack
     * */
	public void addFragment(Fragment fragment, String tag, String backStack){
			      	        
	    // Each add replaces the right-side container and records a back-stack entry. The tag list
	    // therefore grows in step with the fragment back stack, and removeFragment relies on that.
	    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	    ft.replace(R.id.rightSideContainer, fragment, tag);
	    ft.addToBackStack(backStack);
	    ft.commit();
	    
	    // The keyboard is closed so it does not stay open over the new screen.
	    AndroidUtil.closeKeyboard(mActivity);
	    
	    // The tag is recorded after the commit. Duplicate tags are allowed and are all kept.
	    mFragmentTags.add(tag);
	    
	}
	
	/**
     * Método para reiniciar e adicionar um novo fragment.
     * Utilizado para a troca atual entre os fragments
     * @param fragment		O fragment a ser mostrado
     * @param tag			A tag do fragment
     * @param backStack		A tag do fragment relacionado à transação no backstack
     * */
	protected void restartWithFragment(Fragment fragment, String tag, String backStack){
		// Pops every stacked fragment first, so the new fragment becomes the only one on the
		// stack.
		while (mFragmentTags.size() > 0) {
			int sizeBefore = mFragmentTags.size();
			removeFragment();
			// A screen that forbids going back is popped directly.
			if (mFragmentTags.size() == sizeBefore) {
				mFragmentTags.removeLast();
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
		
		addFragment(fragment, tag, backStack);
	}
	
	/**
     * Método para remover o fragment do topo da pilha.
     * Se o fragment tiver uma ação de retorno, volta até o fragment dessa ação.
     * @return false, se a ação de retorno não estiver na pilha e a navegação voltar para o login.
     *         true, nos demais casos
     * */
	private boolean removeFragment(){

		FragmentManager fragManager=getActivity().getSupportFragmentManager();
		// Looks at the top of the stack, which is the last tag added.
		Fragment fragmentExisting = fragManager.findFragmentByTag(mFragmentTags.get(mFragmentTags.size() - 1));
		
		// If the top screen forbids going back, nothing is popped. Returning true means the back
		// press was handled.
		if(!isBackButton(fragmentExisting)){
    		return true;
    	} else {
    		AndroidUtil.closeKeyboard(mActivity);
    	
			// A return action names a tag lower in the stack. Back pops everything above that tag
			// instead of just one level.
			if (fragmentExisting instanceof TransactionalFragment && ((TransactionalFragment)fragmentExisting).hasReturnAction()) {
				String returnAction = ((TransactionalFragment)fragmentExisting).getReturnAction();

				if (mFragmentTags.contains(returnAction)) {
					// indexOf finds the first occurrence when tags are duplicated. Example: tags
					// [A,B,C,D] with return action B gives index 1, so C and D are popped and
					// [A,B] remain.
					int indexToRemove = mFragmentTags.indexOf(returnAction);
					while (mFragmentTags.size() > indexToRemove + 1 ) {
						fragManager.popBackStack();
						mFragmentTags.remove(indexToRemove + 1);
					}
					
					// The fragment at the new top is redisplayed explicitly after popping.
					showFragmentInBackstack(mFragmentTags.get( mFragmentTags.size() - 1 ));
				} else {
					// If the return target is not in the stack, the whole navigation ends and
					// control goes back to login.
					mFragmentTags.clear();
					returnToLoginFragment();
					return false;
				}
				
			} else {
				// Plain back: drop one tag and one back-stack entry together, keeping both in
				// sync.
				mFragmentTags.remove( mFragmentTags.size() - 1 );
				getActivity().getSupportFragmentManager().popBackStack();
			}
			
    	}
		
		return true;
	}

	private void showFragmentInBackstack(String tag) {
		// Descobre o fragment utilizado pela tag
		Fragment removedFragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
		
		// Exibe o fragment que estava em backstack
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		// Replace is called without a tag, so this transaction does not change how the fragment is
		// found later.
		fragmentTransaction.replace(R.id.rightSideContainer, removedFragment);
		fragmentTransaction.commit();
	}
	
	/**
     * Método para encerrar a navegação e retornar ao login.
     * Aciona o <code>NavigationListener</code>
     * 
     * @return false, sempre
     * */
	protected boolean returnToLoginFragment(){		
		// Clearing the flag first means hasControl is already false when the listener runs.
		setAlreadyStarted(false);
		if (mNavigationListener != null)
			mNavigationListener.closeNavigation();
				
		// Always returns false, so the back press counts as not consumed by this navigation.
		return false;
	}
	
	public void addAccountManagerViewListenerObservers(AccountManagerListListener accountManagerViewListener){
		mAccountManagerListObservers.add(accountManagerViewListener);
	}

	public void removeAccountManagerViewListenerObservers(AccountManagerListListener accountManagerViewListener){
		mAccountManagerListObservers.remove(accountManagerViewListener);
	}
	
	@Override
	public boolean onPressCloseButton() {
		// Returns false: this controller does not handle the close button itself.
		return false;
	}
	
	// para poder notificar o container
	public void setNavigationListener(NavigationListener listener) {
		this.mNavigationListener = listener;
	}
	
	/**
	 * Mostra um dialog perguntando se o usuário deseja abandonar a transação.
	 * Ao confirmar, a navegação retorna ao login.
	 */
	public void exitTransactionConfirmation(){
		// The positive button ends the navigation through returnToLoginFragment. The negative
		// button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setPositiveButton(R.string.app_yes, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				returnToLoginFragment();
			}
		});

		builder.setNegativeButton(R.string.app_no, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage(R.string.app_exit_transaction_confirmation);
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void accountRemovedCallback(List<ClientAccount> remainingAccounts, List<ClientAccount> removedAccounts) {
		// Both account callbacks only raise the shared flag. The account lists passed in are
		// ignored.
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = true;
	}
	
	@Override
	public void accountSwipedCallback(List<ClientAccount> remainingAccounts, List<ClientAccount> removedAccounts) {
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = true;
	}
	
	@Override
	public final void pushPendingOperation(String className) {
		// The one-argument form always delegates with an empty, mutable parameter map.
		pushPendingOperation(className, new HashMap<String, String>());
	}
}
