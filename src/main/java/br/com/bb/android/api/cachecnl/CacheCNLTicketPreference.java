/*
 * Keeps a ticket string and its expiry, as epoch milliseconds, in the private "cacheTicket"
 * preferences. A ticket counts as valid only while the saved expiry is later than the current
 * clock.
 */
package br.com.bb.android.api.cachecnl;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class CacheCNLTicketPreference {

	private static final String TIMESTAMP_TICKET = "timeStampTicket", TICKET_CNL = "ticketCnl";
	private static WeakReference<Context> weakReference;
	private static SharedPreferences shared;

	/**
	 * Must run before any other call, because it sets the static preferences that every instance
	 * reads; each later call rebinds them for all instances.
	 */
	public static CacheCNLTicketPreference init(Context context) {
		weakReference = new WeakReference<>(context);
		shared = weakReference.get().getSharedPreferences("cacheTicket", Context.MODE_PRIVATE);
		return new CacheCNLTicketPreference();
	}

	public String getTicket() {
		return shared.getString(TICKET_CNL, "");
	}

	public void saveTicket(BeanServicoCnl beanServicoCnl) {
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(TICKET_CNL, beanServicoCnl.getTicketCnl());

		editor.putLong(TIMESTAMP_TICKET, getData(beanServicoCnl));
		editor.commit();

	}

	/**
	 * Parses a day/month/year string: "15/03/2030" gives 15 March 2030 at the current time of day.
	 * On a null or malformed value, any fields already set stay and the rest keep today's values.
	 */
	private long getData(BeanServicoCnl beanServicoCnl) {

		final Calendar calendar = Calendar.getInstance();
		try {

			final String[] s = beanServicoCnl.getTimeStamp().split("/");

			calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(s[0]));
			// Calendar months are zero-based
			calendar.set(Calendar.MONTH, Integer.valueOf(s[1]) - 1);
			calendar.set(Calendar.YEAR, Integer.valueOf(s[2]));

		} catch (Exception ignore) {
		}

		return calendar.getTime().getTime();
	}

	/**
	 * The expiry defaults to 0, so a ticket saved without a usable expiry never passes this check.
	 */
	public boolean ticketEstaValido() {
		String ticket = shared.getString(TICKET_CNL, null);
		Long timestampTicket = shared.getLong(TIMESTAMP_TICKET, 0L);
		return ticket != null && timestampTicket > System.currentTimeMillis();
	}
}
