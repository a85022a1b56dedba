package msh.lib.base.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	/**
	 * The date in the SimpleDateFormat pattern; "" for a null date.
	 */
	public static String getDateFormat(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date fromString(String value, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(value);
	}

	public static String getCurrentDate(String pattern) {
		return getDateFormat(new Date(), pattern);
	}

	/**
	 * Calendar days (local time zone) from from to to; negative when to is earlier.
	 */
	public static long daysBetween(Date from, Date to) {
		ZoneId zone = ZoneId.systemDefault();
		return ChronoUnit.DAYS.between(from.toInstant().atZone(zone).toLocalDate(), to.toInstant().atZone(zone).toLocalDate());
	}

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
