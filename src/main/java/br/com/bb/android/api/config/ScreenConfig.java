/*
 * Picks the pixel dimensions for the device by mapping each configured screen type to a Dimensions
 * object and to an ApplyToScreen rule saying whether it covers screens at or above, or at or
 * below, its code. Setup pairs configNewDimensions with endNewDimensions, while
 * getCurrentDimensions exposes the block being filled in between. Lookup through getDimensions
 * keeps only the types whose rule admits the actual screen and picks the one nearest by code.
 */
package br.com.bb.android.api.config;

import br.com.bb.android.api.utils.ScreenType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScreenConfig {

	private Map<ScreenType, Dimensions> mScreensMap = new HashMap<ScreenType, Dimensions>();

	private Map<ScreenType,ApplyToScreen> mApplyToScreenMap = new HashMap<ScreenType, ApplyToScreen>();
	
	transient private Dimensions mCurrentDimensions = null;
	
	/**
	 * Finds the available screen configuration closest to the actual screen
	 * among those which fulfill its requirements
	 * 
	 * @param actualScreenType
	 *            Actual device screen type
	 * @param screensSet
	 *            Screen types available on the application
	 * @return Configuration screen that matches the device requirements
	 */
	private ScreenType findScreenType(ScreenType actualScreenType,
			final Set<ScreenType> screensSet) {

		ScreenType foundResourceType = null;

		// HashMap key order is unspecified, so when two candidates are equally near, which one
		// wins depends on iteration order. A type whose rule is neither kind is never chosen.
		for (final ScreenType screenType : screensSet) {
			ApplyToScreen applyToScreen = mApplyToScreenMap.get(screenType);
			
				// Example with actual code 3 and two at-or-above candidates, codes 1 and 2: code 1
				// is taken first at distance 2, then code 2 at distance 1 replaces it.
				boolean closer = foundResourceType == null
						|| Math.abs(actualScreenType.getCodigo() - screenType.getCodigo())
						< Math.abs(actualScreenType.getCodigo() - foundResourceType.getCodigo());
				if (ApplyToScreen.isGreaterThanOrEquals(applyToScreen)) {
					if (actualScreenType.getCodigo() >= screenType.getCodigo() && closer) {
						foundResourceType = screenType;
					}
				} else if (ApplyToScreen.isLowerThanOrEquals(applyToScreen)) {
					if (actualScreenType.getCodigo() <= screenType.getCodigo() && closer) {
						foundResourceType = screenType;
					}
				}
			}
		return foundResourceType;
	}

	/**
	 * Registering the same screen type again replaces both its dimensions and its rule.
	 */
	ScreenConfig configNewDimensions(ScreenType screenType,
			ApplyToScreen applyToScreen) {
		Dimensions dimensions = new Dimensions();
		mScreensMap.put(screenType, dimensions);
		mApplyToScreenMap.put(screenType, applyToScreen);
		mCurrentDimensions = dimensions;
		return this;
	}
	
	void endNewDimensions() {
		mCurrentDimensions = null;
	}
	
	public Dimensions getCurrentDimensions() {
		return mCurrentDimensions;
	}
	
	public Dimensions getDimensions(ScreenType actualScreenType) {
		// Lookup ends any open setup block, so getCurrentDimensions returns null afterwards.
		mCurrentDimensions = null;
		Dimensions foundResource = null;

		ScreenType foundResourceType = findScreenType(actualScreenType,mApplyToScreenMap.keySet());

		if (foundResourceType != null) {
			foundResource = mScreensMap.get(foundResourceType);
		}
		
		return foundResource;
	}
}
