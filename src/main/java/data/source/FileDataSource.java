/*
 * Serves a File as a DataSource named after the file, opening a new handle on each read or stream
 * request.
 */
package data.source;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileDataSource
	extends DataSource
{
	private final File file;

	public FileDataSource(File file)
	{
		super(file.getName());
		this.file=file;
	}

	@Override
	public byte[] readBytes(int position, int count) throws IOException
	{
		RandomAccessFile raf = null;
		try
		{
			// Each call opens its own read-only handle, so reads share no file position.
			raf = new RandomAccessFile(file, "r");
			return readFromFile(raf, position, count, "Could not read value from file");
		}
		finally
		{
			try
			{
				// Close errors are logged, not thrown, so they never replace the read result or an
				// exception already thrown.
				if(raf != null) raf.close();
			}
			catch(Exception ex)
			{
				logging.ExceptionLogger.log(ex);
			}
		}
	}
	
	@Override
	public InputStream openStream() throws FileNotFoundException
	{
		FileInputStream fis = new FileInputStream(file);
	    // The caller owns the returned stream and must close it.
	    return new BufferedInputStream(fis);
	}

	@Override
	public long getLength()
	{
		// File.length gives 0 when the file does not exist.
		return file.length();
	}
}
