/*
 * On API 23 and newer, collects JPEG picture sizes from the camera's high-resolution outputs. The
 * base class's size collection runs only if nothing was added.
 */
package com.google.android.cameraview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;

@TargetApi(Build.VERSION_CODES.M)
class IBICamera2Api23
	extends IBICamera2
{
	IBICamera2Api23(IBICameraViewImpl.Callback callback, IBIPreviewImpl preview, Context context, Handler bgHandler)
	{
		super(callback, preview, context, bgHandler);
	}

	@Override
	protected void collectPictureSizes(IBISizeMap sizes, StreamConfigurationMap map)
	{
		// The map can report null for high-resolution JPEG sizes, so the loop runs only when an
		// array comes back; the array is fetched a second time for the loop.
		if(map.getHighResolutionOutputSizes(ImageFormat.JPEG) != null)
		{
			for(android.util.Size size : map.getHighResolutionOutputSizes(ImageFormat.JPEG))
			{
				sizes.add(new IBISize(size.getWidth(), size.getHeight()));
			}
		}
		// fall back to the regular output sizes when no high-resolution ones are reported
		if(sizes.isEmpty())
		{
			// isEmpty looks at the whole map, so entries already in sizes before this call also
			// stop this fallback.
			super.collectPictureSizes(sizes, map);
		}

	}

}
