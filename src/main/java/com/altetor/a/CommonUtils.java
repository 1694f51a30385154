/*
 * Static helpers that read an input stream into a string, truncate a Date to local midnight and
 * format a Date as an ISO-8601 UTC string; none of the methods uses a shared field.
 */
package com.altetor.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CommonUtils {
	private static final String tag = CommonUtils.class.getSimpleName();

	private static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd.MM");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Reads line by line and appends "\n" after every line, so "a\r\nb" becomes "a\nb\n". The
	 * finally block closes the stream even when decoding fails, and a null stream yields "".
	 */
	public static final String readStream(InputStream inputStream, String charsetName) throws IOException {
		if (inputStream != null) {
			StringBuilder builder = new StringBuilder();

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));

				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line).append("\n");
				}

			} finally {
				inputStream.close();
			}

			return builder.toString();
		} else {
			return "";
		}
	}

	/**
	 * Clears the time fields in the default time zone, so 14:35:20.500 becomes 00:00:00.000 of the
	 * same local day. The Date passed in is not modified.
	 */
	public static Date truncateToDay(Date date) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		return c.getTime();
	}

	/**
	 * Uses a new formatter on each call, set to UTC with a literal Z suffix, so an instant at
	 * 15:04:05 UTC ends in "T15:04:05Z".
	 */
	public static String formatIso8601(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		tf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return tf.format(date);
	}
}
