/*
 * Abstract, named source of bytes whose name is fixed at construction. Subclasses supply reads at
 * a position, a sequential stream and a total length.
 */
package data.source;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class DataSource extends data.store.DatabaseAccountStore
{
	protected final String name;

	public DataSource(String name)
	{
		super();

		this.name = name;
	}

	/**
	 * Returns count bytes, starting at the byte offset position.
	 */
	public abstract byte[] readBytes(int position, int count) throws IOException;

	public final String getName()
	{
		return name;
	}
	
	public abstract InputStream openStream() throws FileNotFoundException;

	public abstract long getLength();

}
