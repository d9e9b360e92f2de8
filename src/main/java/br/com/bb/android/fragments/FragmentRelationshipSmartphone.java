/*
 * Builds a smartphone Facebank screen with four tabs: relationship, messages, company and phone.
 * On attach it installs a callback that resets the transactional area. onCreateView first writes
 * segment colors into static fields of the tab content classes and of the base fragment, then lets
 * the base class build the view. onResume adds the tabs once, when the tab list is still empty.
 * The add-relationship action requests a protocol screen for the logged-in account.
 */
package br.com.bb.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;
import br.com.bb.android.facebank.tab.content.CompanyContentFragment;
import br.com.bb.android.facebank.tab.content.MenuContentFragment;
import br.com.bb.android.facebank.tab.content.MessageContentFragment;
import br.com.bb.android.facebank.tab.content.PhoneContentFragment;
import br.com.bb.android.facebank.tab.content.RelationshipContentFragment;
import br.com.bb.android.facebank.util.FacebankUIIds;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.segmentation.FacebankSegmentation;

import java.util.HashMap;
import java.util.Map;

public class FragmentRelationshipSmartphone extends FacebankFragment implements HandleActionInFacebankTabs
{
	public static final String TAG = FragmentRelationshipSmartphone.class.getSimpleName();

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast requires the host activity to be a BaseFragmentContainerActivity.
		updateActionCallback(new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) activity), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Called before the base class builds the view so the static colors are already set when
		// it runs.
		segmentFacebank();
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		return v;
	}

	@Override
	public void onResume()
	{
		
		// Tabs are added only while the list is empty, so later resumes do not add duplicates.
		// They are added before super.onResume, and the order of the calls below is the tab order.
		if(mTabList.size() == 0)
		{	
			// Only the relationship tab receives this fragment as its HandleActionInFacebankTabs,
			// so it can call back into handlers such as handleAddRelationshipClick. The phone tab
			// gets no action callback at all.
			RelationshipContentFragment relationshipFragment = new RelationshipContentFragment(mActionCallback, this);		
			addTabWithContent("relationship", relationshipFragment, FacebankUIIds.ID_TAB_RELATIONSHIP.toId());
	
			MessageContentFragment messageFragment = new MessageContentFragment(mActionCallback);
			addTabWithContent("msgs", messageFragment, FacebankUIIds.ID_TAB_MESSAGE.toId());
			
			CompanyContentFragment companyFragment = new CompanyContentFragment(mActionCallback);
			addTabWithContent("company", companyFragment, FacebankUIIds.ID_TAB_COMPANY.toId());	
	
			PhoneContentFragment phoneFragment = new PhoneContentFragment();
			addTabWithContent("phone", phoneFragment, FacebankUIIds.ID_TAB_TEL.toId());	
		}
		
		super.onResume();
	}

	/**
	 * Returns true once the removal is committed, or false when the fragment has no activity or
	 * fragment manager. commit runs asynchronously, so the fragment may still be present right
	 * after this returns.
	 */
	public boolean removeItselfFromBackStack()
	{
		if(getActivity() != null && getActivity().getSupportFragmentManager() != null)
		{
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
			return true;
		}
		return false;
	}

	/**
	 * A single FacebankSegmentation supplies every color. The text color is written to the static
	 * field of five content classes, so it applies to every instance of them, not just this
	 * screen's tabs.
	 */
	private void segmentFacebank()
	{
		FacebankSegmentation facebankSegmentation = new FacebankSegmentation();
		
		int segmentedColor = facebankSegmentation.paintTextColor();
		MenuContentFragment.sSegmentedColor = segmentedColor;
		MenuContentFragment.sSegmentedArrow = facebankSegmentation.paintArrowFacebank();
		RelationshipContentFragment.sSegmentedColor = segmentedColor;
		MessageContentFragment.sSegmentedColor = segmentedColor;
		CompanyContentFragment.sSegmentedColor = segmentedColor;
		PhoneContentFragment.sSegmentedColor = segmentedColor;

		sTopColorMenu = facebankSegmentation.paintTopColorMenu();
		sHomeIconColor = facebankSegmentation.segmentHomeIcon();
		sTextColor = facebankSegmentation.segmentText();
	}

	@Override
	public void handleAddRelationshipClick()
	{
		try
		{
			String protocol = "tela/Relacionamento/fazerSolicitacaoDeRelacionamentoEntrada";
			ProtocolAccessor<Screen,BaseFragmentContainerActivity> protocolAccessor = 
		    		new ProtocolAccessor<Screen,BaseFragmentContainerActivity>(protocol, getActivity());
		
			// With no valid session no screen is requested, but the loading-dialog flag below is
			// still set.
			if(ApplicationSession.isValid())
			{
				// An empty map is sent; the request carries only the protocol path and the logged
				// account.
				Map<String,String> params = new HashMap<String,String>();
				protocolAccessor.getProtocolHandler().handle(getActivity(), 
						new ResetTransactionalAreaActionCallback( (BaseFragmentContainerActivity) 
								getActivity()), protocol, params, ApplicationSession.getInstance().
								getLoggedClientAccount());
			}
			// When the handler shows a loading dialog, it is told to keep that dialog after
			// finishing. The flag is set after handle() has returned.
			if (protocolAccessor.getProtocolHandler() instanceof LoadingDialogProtocolHandler)
				((LoadingDialogProtocolHandler) protocolAccessor.getProtocolHandler()).setDismissLoadingDialogOnFinish(false);
			
		}
		catch (ProtocolExecutorConfigException e)
		{
			// Only logged; the user gets no other feedback.
			BBLog.e(TAG, "Error while opening custom menu", e);
		}
	}

}
