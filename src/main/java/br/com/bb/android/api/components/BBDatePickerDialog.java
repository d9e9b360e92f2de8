package br.com.bb.android.api.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog that can hide the day field and then shows month and year in the title.
 */
public class BBDatePickerDialog extends DatePickerDialog {

	private boolean mShowDay;

	/**
	 * @deprecated 
	 * Use BBDatePickerDialog(Context, OnDateSetListener, int, int, int, boolean) to get a 
	 * DatePickerDialog with the day field hidden
	 */
	@Deprecated
	public BBDatePickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean showDay) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		configureShowDay(year, monthOfYear, dayOfMonth, showDay);
	}
	
	/**
	 * Use BBDatePickerDialog(Context, OnDateSetListener, int, int, int, boolean) to get a 
	 * DatePickerDialog with the day field hidden
	 */
	public BBDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.mShowDay = true;
	}
	
	/**
	 * @param context The parent context of the dialog
	 * @param callBack How the parent view is notified and how the date is set
	 * @param year The initial year of the dialog.
	 * @param monthOfYear The initial month of the dialog.
	 * @param dayOfMonth The initial day of the dialog.
	 * @param showDay Set false if you want to hide the day field
	 */
	public BBDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth, boolean showDay) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		configureShowDay(year, monthOfYear, dayOfMonth, showDay);
	}

	/**
	 * The day spinner is looked up through the platform's internal "day" id. If the current picker
	 * has no such view, the day stays visible but the title still switches to month/year.
	 */
	private void configureShowDay(int year, int monthOfYear, int dayOfMonth,
			boolean showDay) {
		this.mShowDay = showDay;
		if (!this.mShowDay) {
			// Hide the day field
			DatePicker datePicker = getDatePicker();

			ViewGroup dayPicker = (ViewGroup) datePicker
					.findViewById(Resources.getSystem().getIdentifier("day",
							"id", "android"));

			if (dayPicker != null) {
				dayPicker.setVisibility(View.GONE);
			}

			// Update title with date formats
			String format = "MMMM/yyyy";
			updateTitle(year, monthOfYear, dayOfMonth, format);
		}
	}
	
	/**
	 * Only year and month are applied to the current date; the day argument is ignored. The day is
	 * set to the first of the month so the chosen month is always the one shown.
	 */
	private void updateTitle(int year, int month, int day, String format){
		Calendar date = Calendar.getInstance();
		date.set(Calendar.DAY_OF_MONTH, 1);
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, month);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		setTitle(sdf.format(date.getTime()));
	}

	/**
	 * Keeps the month/year title in step with every date change while the day is hidden.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		super.onDateChanged(view, year, monthOfYear, dayOfMonth);

		if (!this.mShowDay) {
			// Update title with date formats
			String format = "MMMM/yyyy";
			updateTitle(year, monthOfYear, dayOfMonth, format);
		}
	}
	

}
