/*
 * Keeps four per-thread DecimalFormat slots, each given an empty ThreadLocal when the class loads,
 * and reports a flag that is fixed at false.
 */
package c8;

import java.text.DecimalFormat;

public final class DecimalFormatHolder
{
	private static final boolean enabled = false;
	private static final ThreadLocal<DecimalFormat>[] formatters = new ThreadLocal[4];
	static
	{
		for(int i=0;i<formatters.length;i++)
		{
			formatters[i]=new ThreadLocal<DecimalFormat>();
		}
	}

	public static final boolean getEnabled()
	{
		return enabled;
	}

}
