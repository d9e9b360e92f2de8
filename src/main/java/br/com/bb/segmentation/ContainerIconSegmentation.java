package br.com.bb.segmentation;

import android.widget.LinearLayout;

import br.com.bb.segmentation.client.EAccountSegment;

/**
 * Base for icon containers that react to segmentation; subclasses supply the segment and may
 * override the empty hooks.
 */
public abstract class ContainerIconSegmentation implements SegmentationListener {
	
	public abstract EAccountSegment getEAccountSegment();
	
	/**
	 * Empty by default so subclasses override only the hooks they need.
	 */
	public void doSegmentIcons() {}
	
	public void addIconContainer(LinearLayout aIconContainer) {}
}
