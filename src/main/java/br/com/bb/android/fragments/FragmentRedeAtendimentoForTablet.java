package br.com.bb.android.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.bb.android.AppParam;
import br.com.bb.android.R;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * Side panel for the service network screen on tablets; it hosts transactional fragments in
 * R.id.container and reports whether it takes the full or half screen.
 */
public class FragmentRedeAtendimentoForTablet  extends SideFragment
{
	public static final String TAG = FragmentRedeAtendimentoForTablet.class.getSimpleName();
	
	private SideFragmentLandscapeScreenMode mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.FULL_SCREEN;
	private String mLastFragmentId = "";
	private View mView;
	private boolean m_bFirstFragment = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    
		// Retaining the instance keeps onCreate, and so the protocol request below, from running
		// again on rotation; only onCreateView and onResume repeat.
		setRetainInstance(true);
		
	    try
		{
	    	String url = AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_REDES_ATENDIMENTO.toString());
	    	// The activity must be a BaseLoginContainerActivity, or this cast throws
	    	// ClassCastException. The URL comes from app params and is passed as both accessor key
	    	// and target.
	    	new ProtocolAccessor<>(url, getActivity()).getProtocolHandler().handle(getActivity(), 
					new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) getActivity()), url, null, null);
		}
		catch (ProtocolExecutorConfigException e)
		{
			// A config failure is only logged, so the panel still shows, with an empty container.
			BBLog.d(TAG, "Não foi possível criar o Protocol Accessor");
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root's layout params are not applied; the container is
		// filled by addTransactionalFragment.
		mView = getActivity().getLayoutInflater().inflate(R.layout.other_app_container, null , false);
		mView.setBackgroundColor(Color.WHITE);
		return mView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		configLandscapeCreation();
	}

	public void configLandscapeCreation()
	{
		// Runs on every resume, so the half-screen animation plays again each time the fragment
		// resumes in landscape.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.HALF_SCREEN;
			Animation animationSaida = AnimationUtils.loadAnimation(getActivity(), R.anim.other_app_half_screen);
			mView.startAnimation(animationSaida);
		}
		else
		{
			mFragmentLandscapeScreenMode = SideFragmentLandscapeScreenMode.FULL_SCREEN;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores only a marker under the TAG key; no panel state is saved.
		outState.putBoolean(TAG, true);
	}

	@Override
	public boolean onBackPressed()
	{
		// Never consumes back, so the host handles it, including popping this fragment's back
		// stack entries.
		return false;
	}

	@Override
	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode)
	{
		mFragmentLandscapeScreenMode = fragmentLandscapeScreenMode;
	}

	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode()
	{
		return mFragmentLandscapeScreenMode;
	}
	
	@Override
	public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> f)
	{
		// Remembered before the transaction and used as the back stack name.
		mLastFragmentId = f.getScreenIdentifier();

			FragmentTransaction fragmentTransitionTransaction = getFragmentManager().beginTransaction();
			
			fragmentTransitionTransaction.replace(R.id.container, f);

			// the first fragment is not added to the back stack
			if(!m_bFirstFragment)
				fragmentTransitionTransaction.addToBackStack(mLastFragmentId);
				
			fragmentTransitionTransaction.commit();
			
			m_bFirstFragment = false;
	}

}
