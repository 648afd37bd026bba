/*
 * Holds shared SimpleDateFormat instances built once at class load, plus helpers that render
 * Unix-second timestamps with one of them, either in the device's default zone or in a named zone.
 * Each pattern is picked by use12Hour when the class loads. A zero timestamp always renders as an
 * empty string.
 */
package pl.elnobex.mkonferencja.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimestampFormats {
	public static SimpleDateFormat dayMonthFormat;
	public static SimpleDateFormat monthDayFormat;
	public static SimpleDateFormat dayOfWeekFormat;
	public static SimpleDateFormat dateFormat;
	public static SimpleDateFormat dateTimeFormat;
	public static SimpleDateFormat longDateTimeFormat;
	public static SimpleDateFormat dayMonthTimeFormat;
	public static SimpleDateFormat timeFormat;
	public static SimpleDateFormat timeWithSecondsFormat;
	public static SimpleDateFormat shortDayTimeFormat;
	/**
	 * The static initializer reads this while the class loads. Its initializer comes first, so it
	 * is always false then and every pattern takes the 24-hour branch. Setting it later does not
	 * rebuild the formats.
	 */
	public static boolean use12Hour = false;

	static {
		// Every format takes the default locale at class load, so month and weekday names follow
		// that locale.
		dayMonthFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
		dayOfWeekFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
		dateTimeFormat = new SimpleDateFormat(use12Hour ? "MM-dd-yyyy hh:mm a" : "yyyy-MM-dd, HH:mm", Locale.getDefault());
		longDateTimeFormat = new SimpleDateFormat(use12Hour ? "MM-dd-yyyy hh:mm a" : "dd MMMM yyyy, HH:mm", Locale.getDefault());
		timeWithSecondsFormat = new SimpleDateFormat(use12Hour ? "MM-dd-yyyy hh:mm:ss a" : "yyyy-MM-dd, HH:mm:ss", Locale.getDefault());

		new SimpleDateFormat(use12Hour ? "MMMM dd yyyy hh:mm:ss a" : "dd MMMM yyyy HH:mm:ss", Locale.getDefault());
		dayMonthTimeFormat = new SimpleDateFormat(use12Hour ? "d MMMM, HH:mm a" : "d MMMM, HH:mm", Locale.getDefault());
		dateFormat = new SimpleDateFormat(use12Hour ? "MM-dd-yyyy" : "yyyy-MM-dd", Locale.getDefault());
		new SimpleDateFormat(use12Hour ? "MM-dd-yyyy" : "dd MMMM yyyy", Locale.getDefault());
		timeFormat = new SimpleDateFormat(use12Hour ? "hh:mm a" : "HH:mm", Locale.getDefault());
		shortDayTimeFormat = new SimpleDateFormat(use12Hour ? "d MMM, hh:mm a" : "d MMM, HH:mm", Locale.getDefault());
		monthDayFormat = new SimpleDateFormat(use12Hour ? "MMMM dd" : "dd MMMM", Locale.getDefault());
	}
	/** The date with hours and minutes, as dateTimeFormat. */
	public static final SimpleDateFormat DATE_FORMAT_DATE_AND_HM = dateTimeFormat;
	/**
	 * These constants refer to the same instances as dateTimeFormat and monthDayFormat. They must
	 * stay after the static block, because declared earlier they would capture null.
	 */
	public static final SimpleDateFormat DATE_FORMAT_MMMM_DD = monthDayFormat;

	/**
	 * Takes Unix seconds. Zero is treated as unset and yields an empty string.
	 */
	public static String formatTimestamp(int timestamp, SimpleDateFormat format) {
		if (timestamp == 0) return "";
		// The 1000L makes the multiplication long, so 1,700,000,000 s becomes 1,700,000,000,000 ms
		// instead of overflowing int.
		Date date = new Date(timestamp * 1000L);
		// The format is a shared static instance and keeps whatever zone was set last, so each
		// helper here sets the zone before formatting.
		format.setTimeZone(TimeZone.getDefault());
		return format.format(date);
	}

	public static String formatTimestampInZone(String timeZone, int timestamp, SimpleDateFormat format) {
		if (timestamp == 0) return "";
		Date date = new Date(timestamp * 1000L);
		// For an unrecognised zone ID, TimeZone.getTimeZone returns GMT rather than failing.
		format.setTimeZone(TimeZone.getTimeZone(timeZone));
		return format.format(date);
	}

	public static String format(String timeZone, int timestamp, SimpleDateFormat format) { return formatTimestampInZone(timeZone, timestamp, format); }

	public static String formatTimestampWithZoneFlag(String timeZone, int timestamp, SimpleDateFormat format, boolean inZone) {
		if (timestamp == 0) return "";
		Date date = new Date(timestamp * 1000L);
		// When inZone is true the named zone is used. When false, timeZone is ignored and the
		// device default applies, as in formatTimestamp.
		if (inZone) {
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		} else {
			format.setTimeZone(TimeZone.getDefault());
		}
		return format.format(date);
	}
}
