/*
 * Turns millisecond instants into GMT date strings and computes the instant at which a year starts
 * in GMT. The two fixed formats share one GMT calendar, so their methods lock the class, while
 * formatDate uses the calendar of the format the caller passes.
 */
package cyvatix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalUtil {
	/**
	 * Declared before GMT_TIME_ZONE and initialised first, so getGmtMillisOfYear builds its own zone;
	 * the field below is still null at that point.
	 */
	public static final long REF_DATE_J2000 = getGmtMillisOfYear(2000);

	private static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
	/**
	 * Shared by both formats below, so their methods are synchronized.
	 */
	private static final GregorianCalendar GMT_CALENDAR = new GregorianCalendar(GMT_TIME_ZONE);
	/**
	 * G adds the era designator and z adds the zone name after the date and time.
	 */
	private static final String GMT_PATTERN_ERA = "dd.MM.yyyy HH:mm:ss G z";
	private static final String GMT_PATTERN_NO_ERA = "dd.MM.yyyy HH:mm:ss z";
	private static final SimpleDateFormat GMT_FORMAT_ERA = createGmtFormat(GMT_PATTERN_ERA);
	private static final SimpleDateFormat GMT_FORMAT_NO_ERA = createGmtFormat(GMT_PATTERN_NO_ERA);

	public static synchronized String formatGmtDate(long timeMillis) {
		GregorianCalendar gc = new GregorianCalendar(CalUtil.GMT_TIME_ZONE);
		gc.setTimeInMillis(timeMillis);
		Date d = gc.getTime();
		String text = CalUtil.GMT_FORMAT_ERA.format(d);
		return text;
	}

	public static synchronized String formatGmtDateNoEra(long timeMillis) {
		GregorianCalendar gc = new GregorianCalendar(
			CalUtil.GMT_TIME_ZONE);
		gc.setTimeInMillis(timeMillis);
		Date d = gc.getTime();
		String text = CalUtil.GMT_FORMAT_NO_ERA.format(d);
		return text;
	}

	/**
	 * Shifts the instant by offsetMillis before formatting, so an offset of 3600000 prints one
	 * hour later; it writes into the calendar of the caller's format and takes no lock.
	 */
	public static String formatDate(long timeMillis, long offsetMillis, SimpleDateFormat sdf) {
		GregorianCalendar gc = (GregorianCalendar) sdf.getCalendar();
		gc.setTimeInMillis(timeMillis + offsetMillis);
		Date d = gc.getTime();
		String text = sdf.format(d);
		return text;
	}

	/**
	 * Midnight GMT of the first of January of a year.
	 */
	public static long getGmtMillisOfYear(int year) {
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// A new calendar starts at the current time and set() leaves milliseconds untouched, so
		// clearing them keeps the result on the exact second; year 1970 gives 0.
		gc.clear(GregorianCalendar.MILLISECOND);
		gc.set(year, GregorianCalendar.JANUARY, 1, 0, 0, 0);
		long l = gc.getTimeInMillis();

		return l;
	}

	/**
	 * GMT_CALENDAR must already be assigned when this runs, and the declaration order above
	 * ensures that.
	 */
	private static SimpleDateFormat createGmtFormat(String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		df.setCalendar(GMT_CALENDAR);
		return df;
	}
}
