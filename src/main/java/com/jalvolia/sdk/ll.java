/*
 * Chooses a list of proxies once, at construction, and tracks a position j in that list. It
 * reports whether untried proxies remain, or whether entries remain in h.
 */
package com.jalvolia.sdk;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ll
{
	List<Proxy> b = Collections.emptyList();
	List<InetSocketAddress> i = Collections.emptyList();
	final List<ku> h = new ArrayList();
	final jw d;
	final lj c;
	final jx a;
	final kh e;
	int j;

	public ll(jw d, lj c, jx a, kh e)
	{
		this.d = d;
		this.c = c;
		this.a = a;
		this.e = e;

		km request = d.c();
		Proxy proxy = d.c;
		// A proxy set directly on d takes priority over asking the selector.
		if (proxy != null)
		{
			this.b = Collections.singletonList(proxy);
		}
		else
		{
			List<Proxy> proxiesOrNull = d.b().select(request.b());
			if (proxiesOrNull != null && !proxiesOrNull.isEmpty())
			{
				this.b = lc.e(proxiesOrNull);
			}
			else
			{
				// A null or empty selector result falls back to a single direct connection,
				// Proxy.NO_PROXY.
				this.b = lc.b(new Proxy[]{Proxy.NO_PROXY});
			}
		}

		this.j = 0;
	}

	final boolean b()
	{
		// True while j points at an untried proxy; with one proxy and j at 0 it is true, and it
		// turns false once j reaches 1.
		return this.j < this.b.size();
	}

	public final boolean c()
	{
		return this.b() || !this.h.isEmpty();
	}

	/**
	 * Walks the fixed list c with the cursor b; e reports whether an element at b remains.
	 */
	public static final class a_2
	{
		int b = 0;
		final List<ku> c;

		a_2(List<ku> c)
		{
			this.c = c;
		}

		public final boolean e()
		{
			return this.b < this.c.size();
		}
	}

}
