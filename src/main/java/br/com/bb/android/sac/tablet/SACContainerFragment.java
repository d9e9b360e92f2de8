/*
 * Shows a side panel that starts with a menu of four text links and then swaps other fragments
 * into the same replacement frame. Three links open web view fragments for fixed paths, and the
 * fourth hands a login screen to the protocol configuration. A list-based back stack runs
 * alongside the fragment manager. It is seeded with this fragment in onCreate, grows with each
 * pushed fragment and shrinks on back. Reaching a single entry rebuilds the menu. Transactional
 * fragments pushed by the controller can trim this list back to the entry their return action
 * names.
 */
package br.com.bb.android.sac.tablet;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SACContainerFragment extends SideFragment {

    public static final String TAG = SACContainerFragment.class.getSimpleName();
    private FrameLayout mReplacementLayout;
    private View rootView;
    private ViewGroup mSACView;
    private final String TELA = "tela/Login/informativoUsuarioSemSenha";
    /**
     * Index 0 is always this container, so a size of 1 means the menu is what the frame shows.
     */
    private ArrayList<Fragment> mBackStack = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeding here lets popBackstack and onBackPressed treat a size of 1 as the base menu
		// state.
		mBackStack.add(this);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
        
        rootView = inflater.inflate(R.layout.external_container_layout, null);
        mReplacementLayout = (FrameLayout) rootView.findViewById(R.id.flReplacementContainer); 
        addMainView();
        
		return rootView;
    }
    
    private void addMainView(){
        
        // With attachToRoot true, inflate returns the root passed in, so mSACView is the
        // replacement frame itself and lookups search the menu added into it.
        mSACView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_sac, mReplacementLayout,true);
        
        configureFields();
    }
    
    
	private void configureFields() {
    	
		// All four views must exist in activity_sac, otherwise the setOnClickListener calls below
		// throw.
		TextView tvComSenha = (TextView) mSACView.findViewById(R.id.sac_cliente_com_senha_text);
		TextView tvSemSenha = (TextView) mSACView.findViewById(R.id.sac_cliente_sem_senha_text);
		TextView tvOutrosCanais = (TextView) mSACView.findViewById(R.id.sac_outros_canais);
		TextView tvSenhaOitoDigitos = (TextView) mSACView.findViewById(R.id.sac_cadastro_senha);
		
		configureTvComSenha(tvComSenha);
		configureTvSemSenha(tvSemSenha);
		configureOutrosCanais(tvOutrosCanais);
		configureSenhaOitoDigitos(tvSenhaOitoDigitos);
    }


	private void configureTvComSenha(TextView tvComSenha) {
		tvComSenha.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			String url = "cliente-com-senha";
    			addWebViewFragment(url);
    		}
		 
    	});
	}

	private void configureTvSemSenha(TextView tvSemSenha) {
		tvSemSenha.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			String url = "cliente-sem-senha";
    			addWebViewFragment(url);
    		}
		 
    	});
	}

	private void configureOutrosCanais(TextView tvOutrosCanais) {
		tvOutrosCanais.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			String url = "canais-atendimento";
    			addWebViewFragment(url);
    		}
		 
    	});
	}

	private void configureSenhaOitoDigitos(TextView tvSenhaOitoDigitos) {
		tvSenhaOitoDigitos.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			try {
    				
    				// A single leading slash is stripped before the pattern lookup; the current
    				// TELA has none, so the branch is skipped.
    				String tela = TELA;
    				boolean prefixTela = tela.startsWith("/");
    				
    				if (prefixTela) {
    					tela = tela.replaceFirst("/", "");
    				}
    				
    				String pattern = ProtocolsConfig.getInstance().findPattern(tela);
    				
    				// The pattern picks the handler and the action callback comes from the
    				// protocol registered for the same screen; the unstripped TELA is passed with
    				// empty parameters, and any exception is only logged.
    				new ProtocolAccessor(pattern, getActivity())
    						.getProtocolHandler()
    						.handle(getActivity(),
    								ProtocolsConfig.getInstance().getProtocol(tela).getActionCallback(getActivity(), tela),
    								TELA, new HashMap<>(), null);
					
    			} catch (Exception e) {
    				BBLog.e(TAG, "execute.", e);
    			}
    		}
		 
    	});
	}

    
	@Override
	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {}

	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
		return null;
	}

	@Override
	public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment){
        
        // AndroidUtil converts 32dp to pixels, which are taken off the frame width; for example,
        // if 32dp converts to 64 px, a 600 px frame gives a target width of 536.
        int _32dp = (int)AndroidUtil.convertDipToPixel(32, getActivity());
        transactionalFragment.setTargetAreaWidth(mReplacementLayout.getWidth()-_32dp);
        // The screen identifier becomes the fragment tag so a later return action can match it in
        // resolveBackstackFragmentToBackStack.
        String tag = transactionalFragment.getArgumentLoadedScreen().getScreenIdentifier();
        
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flReplacementContainer, transactionalFragment, tag).commit();
        resolveBackstackFragmentToBackStack(transactionalFragment);
        
    }
        
    /**
     * With no return action the fragment is just appended. Otherwise entries are kept up to and
     * including the first whose tag equals the action, ignoring case. If none matches, the list is
     * emptied before the append. Example: [container, A tagged "x", B] with action "X" becomes
     * [container, A, new].
     */
    private void resolveBackstackFragmentToBackStack(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment){
        
    	String returnAction = transactionalFragment.getReturnAction(); 
    	boolean foundReturnAction = false;
    	
        ArrayList<Fragment> temp = new ArrayList<Fragment>();
        
        if(returnAction != null){
            for(Fragment fragment : mBackStack){
                if(fragment.getTag() != null && fragment.getTag().toLowerCase().equals(returnAction.toLowerCase())){
                    temp.add(fragment);
                    foundReturnAction = true;
                    break;
                }else{
                    temp.add(fragment);
                }
                
            }
            
            mBackStack.clear();
            if(foundReturnAction){
            	mBackStack.addAll(temp);
            }
            
        }
        
        mBackStack.add(transactionalFragment);
        
        
    }
    
    protected void popBackstack(){
        
        Fragment removeFragment = mBackStack.get(mBackStack.size()-1);  
        
        // A web view fragment gets the first chance to consume back through its own page history,
        // and only when it declines is the top entry removed.
        if(!(removeFragment instanceof SACWebviewFragment) || !((SACWebviewFragment) removeFragment).onBackPressed()){
            mBackStack.remove(mBackStack.size()-1);
            
            if(mBackStack.size()>1){
                // The new top is shown again, reusing the fragment instance kept in the list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flReplacementContainer, mBackStack.get(mBackStack.size()-1)).commit();
            }else if(mBackStack.size()==1){
                // The container is never re-added through the fragment manager, so the popped
                // fragment is removed and the frame is cleared and refilled with a fresh menu.
                getActivity().getSupportFragmentManager().beginTransaction().remove(removeFragment).commit();
                mReplacementLayout.removeAllViews();
                addMainView();
                
            }else{
                // onBackPressed only pops with more than one entry, so this is reached only by a
                // direct call while the stack holds one entry.
                throw new RuntimeException("SAC Fragment. Backstack Underflow");
            }
              
        }
        
    }
    
    /**
     * Returns the inflated container layout, not the menu group held in mSACView.
     */
    public View getSACView() {
        return rootView;
    }
    
    public void addWebViewFragment(String url){
        // These fragments get no tag, so a return action can never trim the stack back to one of
        // them.
        Fragment temp = new SACWebviewFragment(url);
        
        
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flReplacementContainer, temp).commit();
        mBackStack.add(temp);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false at the menu so the caller handles back itself, and true whenever an entry
        // exists to pop, even if a web view consumed the press internally.
        boolean hasStackToPop = mBackStack.size()>1;
        
        if(hasStackToPop){
            popBackstack();
        }
        return hasStackToPop;
    }
     
}
