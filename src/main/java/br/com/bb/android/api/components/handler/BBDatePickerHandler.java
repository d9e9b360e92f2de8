/*
 * Wires up a date field. Changes to its text are reported to the screen's form validator. A
 * BBDatePickerDialog preset to today is built and limited by optional minimum and maximum dates,
 * which are parsed with the component's format. A click observer then shows that single dialog
 * each time the field is clicked. When the user picks a day, DatePickerSelect tints a tagged icon
 * near the field and writes the formatted date into it, which triggers the value-change watcher.
 */
package br.com.bb.android.api.components.handler;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBDatePicker;
import br.com.bb.android.api.components.BBDatePickerDialog;
import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.BBComponentValueChangeWatcherListener;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.BBUtils;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.StyleUtils;

import logging.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BBDatePickerHandler implements ComponentHandlerInterface {
    public static final String TAG = "BBDatePickerHandler";

    /**
     * Both fields are overwritten on every handleBehavior call; onDateSet reads bbDatePicker when
     * it searches for the icon to tint.
     */
    private BBDatePicker bbDatePicker;
    private Context context;

    @Override
    public void handleBehavior(final Context mContext, final BBViewComponent mBbViewComponent, final ScreenTree screenTree) {

        bbDatePicker = (BBDatePicker) mBbViewComponent;
        context = mContext;

        bbDatePicker.addTextChangedListener(new BBComponentValueChangeWatcherListener(bbDatePicker, screenTree.getScreenFormValidator()));

        // The dialog opens on the device's current date; MONTH is zero-based, as both Calendar and
        // DatePickerDialog expect.
        Calendar mCalender = Calendar.getInstance();
        int year = mCalender.get(Calendar.YEAR);
        int month = mCalender.get(Calendar.MONTH);
        int day = mCalender.get(Calendar.DAY_OF_MONTH);

        Component component = bbDatePicker.getComponent();

        // True for every format except exactly "MM/yyyy", including a null format; the flag is
        // passed to BBDatePickerDialog as its last argument.
        boolean noCalendarOnlyMonth = !"MM/yyyy".equals(component.getFormat());
        final DatePickerDialog datePicker;
        // API level 21 is Lollipop
        if (!BBUtils.showOldCallendar() && (AndroidUtil.getCurrentAndroidVersion() < Build.VERSION_CODES.LOLLIPOP || noCalendarOnlyMonth)) {
            datePicker = new BBDatePickerDialog(mContext, new DatePickerSelect(year, month, day, bbDatePicker), year, month, day, noCalendarOnlyMonth);
        } else {
            datePicker = new BBDatePickerDialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert, new DatePickerSelect(year, month, day, bbDatePicker), year, month, day, noCalendarOnlyMonth);
        }

        // A bound is applied only when both it and the format are non-empty. If parsing fails, the
        // error is logged and that bound is left unset; the dialog still works.
        if (!StringUtil.isEmptyString(component.getMinDate()) && !StringUtil.isEmptyString(component.getFormat())) {
            try {
                datePicker.getDatePicker().setMinDate(new SimpleDateFormat(component.getFormat()).parse(component.getMinDate()).getTime());
            } catch (Exception e) {
                Logger.debugWithThrowable(TAG, "Error setting min date.", e);
            }
        }
        if (!StringUtil.isEmptyString(component.getMaxDate()) && !StringUtil.isEmptyString(component.getFormat())) {
            try {
                datePicker.getDatePicker().setMaxDate(new SimpleDateFormat(component.getFormat()).parse(component.getMaxDate()).getTime());
            } catch (Exception e) {
                Logger.debugWithThrowable(TAG, "Error setting max date.", e);
            }
        }
        // The dialog is created once here and shown again on every click instead of being rebuilt.
        bbDatePicker.addObserver(BBDatePickerObserverOnClick.BUILDER.withDatePickerDialog(datePicker).build());
    }

    /**
     * Receives the user's choice and writes it back to the field. The three date fields start as
     * today's date, but onDateSet overwrites all of them before using them.
     */
    private class DatePickerSelect implements DatePickerDialog.OnDateSetListener {

        private int mYear;
        private int mMonthOfYear;
        private int mDayOfMonth;
        private BBDatePicker mBBDatePicker;

        public DatePickerSelect(int pYear, int pMonthOfYear, int pDayOfMonth, BBDatePicker pBBDatePicker) {
            this.mYear = pYear;
            this.mMonthOfYear = pMonthOfYear;
            this.mDayOfMonth = pDayOfMonth;
            this.mBBDatePicker = pBBDatePicker;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        public void onDateSet(DatePicker picker, int pYear, int pMonthOfYear, int pDayOfMonth) {
            this.mYear = pYear;

            // Searches the nearest RelativeLayout around the field for a view tagged
            // "imageFromDatePicker". If that view is an ImageView, its drawable is tinted with the
            // theme's colorPrimary to mark that a date is set.
            final View relativeLayoutRecursivelly = RendererUtils.getRelativeLayoutRecursivelly(bbDatePicker);

            if (relativeLayoutRecursivelly != null) {
                View imageViewFromDatePicker = relativeLayoutRecursivelly.findViewWithTag("imageFromDatePicker");
                if (imageViewFromDatePicker != null && imageViewFromDatePicker instanceof ImageView) {
                    GraphicsUtil.changeImageColor(((ImageView) imageViewFromDatePicker).getDrawable(), StyleUtils.getColorFromCurrentTheme(picker.getContext(), R.attr.colorPrimary));
                }
            }

            this.mMonthOfYear = pMonthOfYear;
            this.mDayOfMonth = pDayOfMonth;

            // Used when the component has no format, giving day/month/year text.
            String selectedFormatForDate = "dd/MM/yyyy";
            if (mBBDatePicker.getComponent().getFormat() != null) {
                selectedFormatForDate = mBBDatePicker.getComponent().getFormat();
            }

            DateFormat simpleDateFormat = new SimpleDateFormat(selectedFormatForDate);
            Calendar calendar = Calendar.getInstance();
            // The picker's month is already zero-based, so it is passed straight to Calendar.set;
            // the time of day stays at the current time, which the date-only formats ignore.
            calendar.set(mYear, mMonthOfYear, mDayOfMonth);
            String date = simpleDateFormat.format(calendar.getTime());
            // Setting the text triggers the BBComponentValueChangeWatcherListener that
            // handleBehavior registered.
            mBBDatePicker.setText(date);
        }
    }

    /**
     * Validates the date field when it loses focus, using the validator given at construction.
     */
    private class BBDatePickerFocusChangeValidator extends BBFocusChangeValidator {
        private BBEditText mBBEditText;
        private ScreenFormValidator mScreenFormValidator;

        public BBDatePickerFocusChangeValidator(BBEditText pBBEditText, ScreenFormValidator pScreenFormValidator) {
            super(pBBEditText, pBBEditText.getErrorView());
            this.mBBEditText = pBBEditText;
            this.mScreenFormValidator = pScreenFormValidator;
        }

        @Override
        protected ScreenFormValidator getScreenFormValidator() {
            return mScreenFormValidator;
        }

        @Override
        protected String obtainValue() {
            // Returns "" for null or empty text, so the validator never receives null.
            return mBBEditText.getText() != null && mBBEditText.getText().length() != 0 ? mBBEditText.getText().toString() : "";
        }
    }
}
