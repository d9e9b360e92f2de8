/*
 * Builds the path of a Camera folder inside the app's cache directory.
 */
package camera.util;

import android.content.Context;

import java.io.File;

public class CameraCache
{
	private File dir = null;

	public CameraCache(Context context)
	{
		initialize(context);
	}

	public void initialize(Context context)
	{
		// Only the path is built here; the directory itself is not created.
		dir = new File(context.getCacheDir() + "/Camera/");
	}

	public File getDir()
	{
		return dir;
	}

}
