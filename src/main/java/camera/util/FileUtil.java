/*
 * Helpers for files in a folder: ensureDir makes the folder exist, createFilePath builds a random
 * file path inside it, and toUri wraps a file as a file Uri.
 */
package camera.util;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtil
{
	public static File ensureDir(File dir)
	{
		try
		{
			if(dir.isDirectory())
			{
				return dir;
			}

			// A false result from mkdirs becomes an IOException, which sneakyThrow rethrows
			// unchecked, so callers need no throws clause.
			boolean dirsCreated = dir.mkdirs();
			if(!dirsCreated)
			{
				throw new IOException("Couldn't create directory '" + dir + "'");
			}

			return dir;
		}
		catch(Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	public static String createFilePath(File dir, String extension)
	{
		ensureDir(dir);
		String fileName = UUID.randomUUID().toString();
		// The extension is appended as given, so it must carry its own dot; for example, ".jpg"
		// gives a name like <uuid>.jpg.
		return dir + File.separator + fileName + extension;
	}

	public static Uri toUri(File file)
	{
		return Uri.fromFile(file);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so nothing is checked at run time, and the method never returns
		// normally.
		throw (T) thrown;
	}

}
