/*
 * Holds the components rendered on one screen together with its validator, session parameters and
 * paste handler. Rendering code registers each view through addGroupViewComponent or
 * addInputComponent, which record its parsed definition in the matching list, its container in a
 * map and the view in a flat list in insertion order. Lookups by name search either only that flat
 * list or, through findBBViewComponent, each registered view and its descendants. The lists and
 * map are created lazily on first access, so their getters never return null.
 */
package br.com.bb.android.api.components;

import android.view.ViewGroup;

import br.com.bb.android.api.components.handler.BBMultiplePasteEditTextHandler;
import br.com.bb.android.api.parser.Component;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenForm implements ScreenTree {
	
	private static final long serialVersionUID = 12113234341L;

	private List<BBViewComponent> mBBViewComponents;
	private List<Component> mGroupViewComponents;
	private List<Component> mInputComponents;
	/**
	 * Keyed by the view itself; registering the same view again replaces its container but adds a
	 * second entry to the lists.
	 */
	private Map<BBViewComponent, BBViewComponent> mScreenContainers;
	/**
	 * Stays 0 until setTargetAreaWidth is called.
	 */
	private int mTargetAreaWidth = 0;
	private ScreenFormValidator mScreenFormValidator;
	private Map<String, String> mSessionParameters;
	private BBMultiplePasteEditTextHandler bbPasteEditTextHandler;

	public ScreenForm(ScreenFormValidator screenFormValidator, Map<String, String> sessionParameters) {

		// Rejects a missing validator up front, so getScreenFormValidator never returns null;
		// session parameters are stored as given and may be null.
		if (screenFormValidator == null) {
			throw new NullPointerException("screenFormValidator = null");
		}
		mScreenFormValidator = screenFormValidator;

		mSessionParameters = sessionParameters;

		bbPasteEditTextHandler = new BBMultiplePasteEditTextHandler();

	}
	
	@Override
	public ScreenFormValidator getScreenFormValidator() {
		return mScreenFormValidator;
	}

	@Override
	public ScreenTree addGroupViewComponent(BBViewComponent bbGroupViewComponent, BBViewComponent container) {
		
		
		getGroupViewScreenComponents().add(bbGroupViewComponent.getComponent());
		getContainers().put(bbGroupViewComponent, container);
		getBBViewComponents().add(bbGroupViewComponent);
		// Returns this so registrations can be chained.
		return this;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.bb.android.api.components.ScreenTree#addInputComponent(br.com.bb.android.
	 * api.components.BBViewComponent, br.com.bb.android.api.components.BBViewComponent)
	 */
	@Override
	public ScreenTree addInputComponent(BBViewComponent bbInputComponent, BBViewComponent container) {
		
		
		getInputScreenComponents().add(bbInputComponent.getComponent());
		getContainers().put(bbInputComponent, container);
		getBBViewComponents().add(bbInputComponent);
		return this;
	}
	
	@Override
	public BBViewComponent findBBViewComponent(String componentName) {
		
		
		// Depth-first search: registered views are tried in insertion order, and the first subtree
		// holding a view with that name wins, even if a later registered view has the same name.
		for(BBViewComponent component: getBBViewComponents())
			
		{
			
			BBViewComponent result = findBBViewComponentRecursively(componentName, component);
			if(result != null)
			{
				return result;
			}
		}
		return null;
	}
	
	public BBViewComponent findBBViewComponentRecursively(String componentName, BBViewComponent component)
	{
		// A view is checked before its children, and children are visited by index, so with an
		// outer and an inner view both named "a" the outer one is returned.
		if(isComponentNameCorrect(componentName, component))
		{
			return component;
		}
		else if(component instanceof ViewGroup)
		{
			ViewGroup viewGroup = ((ViewGroup) component);
			for(int i=0; i< viewGroup.getChildCount(); i++)
			{
				// Child views that are not BBViewComponent, and everything below them, are
				// skipped.
				if(viewGroup.getChildAt(i) instanceof BBViewComponent)
				{
					BBViewComponent childComponent = findBBViewComponentRecursively(componentName, (BBViewComponent) viewGroup.getChildAt(i));
					if(childComponent != null)
					{
						return childComponent;
					}
						
				}
			}
		}
		
		return null;
	}
	
	private boolean isComponentNameCorrect(String componentName, BBViewComponent component)
	{
		// hasName is checked first, so getName is only read from views that report having a name.
		if(component.hasName() && component.getComponent().getName().equals(componentName))
		{
			return true;
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.api.components.ScreenTree#getBBViewComponent(java.lang.String)
	 */
	@Override
	public BBViewComponent getBBViewComponent(String componentName) {
		
		
		// Unlike findBBViewComponent, only the flat list is checked, so a named view nested inside
		// a registered view but not registered itself is not found.
		for (BBViewComponent bbViewComponent : getBBViewComponents()) {
			if(isComponentNameCorrect(componentName, bbViewComponent))
			{
				return bbViewComponent;
			}
		}
		
		return null;
	}
	
	@Override
	public List<BBViewComponent> getBBViewComponents() {
		
		if (mBBViewComponents == null) {
			mBBViewComponents = new ArrayList<BBViewComponent>();
		}
		return mBBViewComponents;
	}

	public BBMultiplePasteEditTextHandler getBbPasteEditTextHandler() {
		return bbPasteEditTextHandler;
	}

	private Map<BBViewComponent, BBViewComponent> getContainers() {
		if (mScreenContainers == null) {
			mScreenContainers = new HashMap<BBViewComponent, BBViewComponent>();
		}
		return mScreenContainers;
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.api.components.ScreenTree#getContainer(br.com.bb.android.api
	 * .components.BBViewComponent)
	 */
	@Override
	public BBViewComponent getContainer(BBViewComponent bbViewComponent) {
		return getContainers().get(bbViewComponent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.bb.android.api.components.ScreenTree#getGroupViewScreenComponents()
	 */
	@Override
	public List<Component> getGroupViewScreenComponents() {
		
		if (mGroupViewComponents == null) {
			mGroupViewComponents = new ArrayList<Component>();
		}
		return mGroupViewComponents;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.bb.android.api.components.ScreenTree#getInputScreenComponents()
	 */
	@Override
	public List<Component> getInputScreenComponents() {
		if (mInputComponents == null) {
			mInputComponents = new ArrayList<Component>();
		}
		return mInputComponents;
	}
	
	@Override
	public Map<String, String> getSessionParameters() {
		return mSessionParameters;
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.api.components.ScreenTree#getTargetAreaWidth()
	 */
	@Override
	public int getTargetAreaWidth() {
		return mTargetAreaWidth;
	}
	
	// Serialization is intentionally a no-op: nothing is read from the stream.
	private void readObject(ObjectInputStream in) {
    }

    // Serialization is intentionally a no-op: nothing is written to the stream.
    private void writeObject(ObjectOutputStream out) {
    }

	@Override
	public String toString() {
		// Returns an empty string rather than describing the contents.
		return "";
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.api.components.ScreenTree#setTargetAreaWidth(int)
	 */
	@Override
	public void setTargetAreaWidth(int targetAreaWidth) {
		mTargetAreaWidth = targetAreaWidth;
	}

}
