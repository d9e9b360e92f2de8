package br.com.bb.android.api.config;

import android.content.Context;

import br.com.bb.android.api.parser.layout.Area;
import br.com.bb.android.api.parser.layout.BBLayout;
import br.com.bb.android.api.parser.layout.Profile;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide layout settings. BUILDER fills a staging copy and build() copies it into the single
 * instance once; later builds are ignored.
 */
public class LayoutConfig {

	public static final LayoutConfigPrototyper BUILDER = new LayoutConfigPrototyper();

	private static final LayoutConfig SINGLETON = new LayoutConfig();

	/**
	 * Shared guard: once true, build() never overwrites the singleton again for the life of the
	 * process.
	 */
	private static boolean mBuilt = false;

	
	/**
	 * The BBLayout containing all Layout descriptions.
	 */
	private BBLayout mBBLayout;

	/**
	 * The screen configuration
	 */
	private ScreenConfig mScreenConfig;

	/**
	 * Area name to be used by the layout renderer
	 */
	private String mRendererAreaName;

	private LayoutConfig() {
	}

	/**
	 * Gets a specified Area based on Profile ID and Area ID.
	 * 
	 * @param profileId
	 *            Profile ID.
	 * @param areaId
	 *            Area ID.
	 * @param context
	 *            Context.
	 * 
	 * @return Area.
	 */
	public Area getArea(final String profileId, final String areaId,
			final Context context) {
		final List<Profile> profiles = mBBLayout.getProfiles();

		Area area = null;
		// getProfilePosition returns -1 when nothing matches, so null is returned for an unknown
		// profile or a profile missing for this device type.
		final int profilePosition = getProfilePosition(profileId, context);
		if (profilePosition < 0) {
			return null;
		}

		final Profile profile = profiles.get(profilePosition);

		// First area whose name equals areaId wins; null is returned when none matches.
		for (final Area a : profile.getAreas()) {
			if (a.getName().equals(areaId)) {
				area = a;
				break;
			}
		}

		return area;
	}

	/**
	 * Returns the profile position based on the profileId.
	 * 
	 * @param profileId
	 * @param context
	 * 
	 * @return index, or -1 if no profile matches.
	 */
	public int getProfilePosition(final String profileId, final Context context) {
		int pos = 0;

		for (final Profile p : mBBLayout.getProfiles()) {
			if (AndroidUtil.isSmartphone(context)
					&& ((p.getDeviceType().equals("smartphone")) && (p
							.getId().equals(profileId)))) {
				return pos;
			}

			if ((AndroidUtil.isSmartphone(context) == false)
					&& ((p.getDeviceType().equals("tablet")) && (p.getId()
							.equals(profileId)))) {
				return pos;
			}

			pos++;
		}

		return -1;
	}

	public String getRendererAreaName() {
		return mRendererAreaName;
	}

	/**
	 * Returns the screen configuration
	 * 
	 * @return Screen configuration
	 */
	public ScreenConfig getScreenConfig() {
		return mScreenConfig;
	}
	
	private void setRendererAreaName(String areaName) {
		mRendererAreaName = areaName;
	}
	
	/**
	 * Defines the page layout.
	 * 
	 * @param layout
	 *            BBLayout.
	 */
	public void setBBLayout(final BBLayout layout) {
		mBBLayout = layout;
	}

	/**
	 * Defines the screen configuration
	 * 
	 * @param screenConfig
	 *            Screen configuration to be defined
	 */
	public void setScreenConfig(final ScreenConfig screenConfig) {
		mScreenConfig = screenConfig;
	}

	public static LayoutConfig getInstance() {
		return SINGLETON;
	}

	/**
	 * Paints a profile on a screen's parts (action bar, facebank, menu); a screen registers one under
	 * its adapter id and the painting runs when the screen is created and resumed.
	 */
	public interface LayoutAdapter {

		void paintFacebank(String profile);

		void paintActionBar(String profile);

		void paintMenu(String profile);
	}

	/**
	 * The adapter and the profile registered under each adapter id.
	 */
	private final Map<String, LayoutAdapter> mLayoutAdapters = new HashMap<String, LayoutAdapter>();
	private final Map<String, String> mAdapterProfiles = new HashMap<String, String>();

	/**
	 * Registers the adapter and the profile it paints under the adapter id, replacing an earlier one.
	 */
	public void paintWithLayoutAdapterOnProfile(final LayoutAdapter layoutAdapter, final String profile,
			final String adapterId) {
		mLayoutAdapters.put(adapterId, layoutAdapter);
		mAdapterProfiles.put(adapterId, profile);
	}

	public void paintOnCreateForAdapterId(final String adapterId) {
		paintForAdapterId(adapterId);
	}

	public void paintOnResumeForAdapterId(final String adapterId) {
		paintForAdapterId(adapterId);
	}

	/**
	 * Runs the painting registered under the adapter id; nothing is painted for an id never registered.
	 */
	private void paintForAdapterId(final String adapterId) {
		LayoutAdapter layoutAdapter = mLayoutAdapters.get(adapterId);
		if (layoutAdapter != null) {
			String profile = mAdapterProfiles.get(adapterId);
			layoutAdapter.paintActionBar(profile);
			layoutAdapter.paintFacebank(profile);
			layoutAdapter.paintMenu(profile);
		}
	}

	public static final class LayoutConfigPrototyper {

		private String mRendererAreaName;
		private BBLayout mBBLayout;
		private ScreenConfig mScreenConfig;

		private LayoutConfigPrototyper() {
		}

		/**
		 * Copies whatever was staged, including nulls, so call the with methods before build().
		 * Only the first call has any effect.
		 */
		public void build() {
			if (!mBuilt) {
				SINGLETON.setRendererAreaName(mRendererAreaName);
				SINGLETON.setBBLayout(mBBLayout);
				SINGLETON.setScreenConfig(mScreenConfig);
				mBuilt = true;
			}
		}

		public LayoutConfigPrototyper withBBLayout(final BBLayout bbLayout) {
			this.mBBLayout = bbLayout;
			return this;
		}

		public LayoutConfigPrototyper withRendererAreaName(final String rendererAreaName) {
			this.mRendererAreaName = rendererAreaName;
			return this;
		}
		
		/**
		 * Returns the staged ScreenConfig itself, created on first use, so callers configure it in
		 * place rather than passing one in.
		 */
		public ScreenConfig withScreenConfig() {
			if(mScreenConfig == null) {
				mScreenConfig = new ScreenConfig();
			}
			return mScreenConfig;
		}

	}

}
