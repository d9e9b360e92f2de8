/*
 * Callback that receives the new account segment whenever it changes.
 */
package br.com.bb.segmentation;

import br.com.bb.segmentation.client.EAccountSegment;

public interface SegmentationListener {

	public void onSegmentationChanged(EAccountSegment eAccountSegment);
}
