package br.com.bb.android.newpassword;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.bb.android.R;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.sac.SACActivitySmartphone;
import br.com.bb.android.sac.tablet.SACWebviewFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the screens of the new password flow inside its replacement container and keeps its own
 * list of them, since they are swapped by replace without the fragment manager back stack.
 */
public class NewPasswordFragment extends SideFragment {

	private FrameLayout mReplacementLayout;
	private final String TELA = "tela/Login/informativoUsuarioSemSenha";
	private View rootView;
	private ArrayList<Fragment> mBackStack = new ArrayList<Fragment>();

	public static final String TAG = NewPasswordFragment.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated without a parent, so layout parameters from the container are not applied.
		rootView = inflater.inflate(R.layout.external_container_layout, null);
		mReplacementLayout = (FrameLayout) rootView.findViewById(R.id.flReplacementContainer);
		renderScreen();
		return rootView;
	}
	
	public void renderScreen() {
		try {
			String newPasswordProtocol = SACActivitySmartphone.getNewPasswordURL();
			
			// The configuration lookup expects the protocol without a leading slash, e.g. "/a/b"
			// becomes "a/b".
			if(newPasswordProtocol.startsWith("/")){
				newPasswordProtocol = newPasswordProtocol.replaceFirst("/", "");
			}
			
			String protocolPattern = ProtocolsConfig.getInstance().findPattern(newPasswordProtocol);
			
			new ProtocolAccessor<>(protocolPattern, getActivity()).getProtocolHandler().handle(getActivity(),
							ProtocolsConfig.getInstance().getProtocol(newPasswordProtocol)
											.getActionCallback(getActivity(), newPasswordProtocol),
											TELA, new HashMap<String, String>(), null);
		} catch (Exception e) {
			// Any failure while resolving or handling the protocol is only logged, leaving the
			// container empty.
			BBLog.e(TAG, "execute.", e);
		}
	}

	@Override
	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {
	}

	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see br.com.bb.android.fragments.SideFragment#addTransactionalFragment(br.com.bb.android.fragments.TransactionalFragment)
	 */
	@Override
	public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {
		// The target width leaves 32dp of the container out, converted to pixels for the current
		// density.
		int _32dp = (int) AndroidUtil.convertDipToPixel(32f, getActivity());
		transactionalFragment.setTargetAreaWidth(mReplacementLayout.getWidth() - _32dp);
		String tag = transactionalFragment.getArgumentLoadedScreen().getScreenIdentifier();
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flReplacementContainer, transactionalFragment, tag).commit();
		resolveBackstackFragmentToBackStack(transactionalFragment);
	}
	
	/**
	 * When the new fragment names a return action, the list is cut back to the first fragment
	 * whose tag matches it, ignoring case, and the new fragment is pushed on top. If no tag
	 * matches, the list is emptied, so the new fragment becomes the only entry.
	 */
	private void resolveBackstackFragmentToBackStack(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {
		String returnAction = transactionalFragment.getReturnAction();
		boolean found = false;
		ArrayList<Fragment> newBackStack = new ArrayList<Fragment>();
		
		if (returnAction != null) {
			for (Fragment fragment : mBackStack) {
				if (fragment.getTag() != null) {
					if (fragment.getTag().toLowerCase().equals(returnAction.toLowerCase())) {
						found = true;
						newBackStack.add(fragment);
						break;
					}
				}
				newBackStack.add(fragment);
			}
			
			mBackStack.clear();
			if (found) {
				mBackStack.addAll(newBackStack);
			}
		}
		mBackStack.add(transactionalFragment);
	}
	
	
	protected void popBackstack() {
		// Requires a non-empty list; onBackPressed only calls this when there are at least two
		// entries.
		Fragment removeFragment = mBackStack.get(mBackStack.size() - 1);
		// A web view that consumes the back press keeps its place on the list.
		if (removeFragment instanceof SACWebviewFragment && ((SACWebviewFragment) removeFragment).onBackPressed()) {
			return;
		}
		mBackStack.remove(mBackStack.size() - 1);
		if (mBackStack.size() > 0) {
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flReplacementContainer, mBackStack.get(mBackStack.size() - 1)).commit();
		} else if (mBackStack.size() == 0) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(removeFragment).commit();
			renderScreen();
		} else {
			throw new RuntimeException("New Password Fragment. Backstack Underflow");
		}
	}
	
	public void addWebViewFragment(String url) {		
		Fragment sacWebviewFragment = new SACWebviewFragment(url);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flReplacementContainer, sacWebviewFragment).commit();
		mBackStack.add(sacWebviewFragment);
	}

	/* (non-Javadoc)
	 * @see br.com.bb.android.fragments.SideFragment#onBackPressed()
	 */
	@Override
	public boolean onBackPressed() {
		boolean popBackStack = true;
		// With one screen or none left, back is not handled here, so the controller pops the whole
		// flow.
		if (mBackStack.size() <= 1) {
			popBackStack = false; 
		} else {
			popBackstack();
			}
		return popBackStack;
	}
}
