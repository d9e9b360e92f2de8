package br.com.bb.android.api.parser;

import java.io.IOException;

import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer
extends JsonDeserializer<Date> {
	
	private final static String TAG = DateDeserializer.class.getSimpleName();

	/**
	 * SimpleDateFormat is not thread-safe, so these static instances, shared by every call, are
	 * used only under the class lock.
	 */
	private static final SimpleDateFormat DEFAULT_SIMPLE_DATE_FORMAT = new SimpleDateFormat(
			"dd/MM/yyyy");
	
	private static final SimpleDateFormat DASH_SIMPLE_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	@Override
	public Date deserialize(JsonParser parser,
			DeserializationContext context) throws IOException {
		final String value = parser.getText();

		// Empty input and unparseable text both yield null instead of an error; parse failures are
		// only logged.
		if (!StringUtil.isEmptyString(value)) {
			try {
				// a dash at index 4 means the "yyyy-MM-dd" layout
				synchronized (DateDeserializer.class) {
					return value.indexOf("-") == 4 ? DASH_SIMPLE_DATE_FORMAT.parse(value) : DEFAULT_SIMPLE_DATE_FORMAT.parse(value);
				}
			} catch (final ParseException e) {
				Logger.debugWithThrowable(TAG, "deserialize", e);
			}
		}

		return null;
	}

}
