package telderia.com.hzyy.uitl;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the requests and lists write them.
 */
public class DateUtils {
	/** Today as "y-M-d", not zero-padded ("2026-12-5"), as the agenda requests send it. */
	public static String getCurrentDate() throws IOException {
		return new SimpleDateFormat("yyyy-M-d").format(new Date());
	}

	/** This month as "y-M" ("2026-3"). */
	public static String getCurrentDate1() {
		return new SimpleDateFormat("yyyy-M").format(new Date());
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Seconds from start to end, both "yyyy-MM-dd HH:mm:ss", as text; "0" when either can't be
	 * read.
	 */
	public static String getComparisonTime(String start, String end) {
		Date startDate = parse(start);
		Date endDate = parse(end);
		if (startDate == null || endDate == null) {
			return "0";
		}
		return String.valueOf((endDate.getTime() - startDate.getTime()) / 1000);
	}

	/** The day of date as "yyyy-MM-dd"; "" for null. */
	public static String ConverToString1(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Rewrites a date text ("2016-03-05 09:05:00", "2016/3/5", "2016-03-05T09:05") in format;
	 * a text that is no date comes back as it is ("" for null).
	 */
	public static String dateStrToFormatStr(String dateStr, String format) {
		Date date = parse(dateStr);
		if (date == null) {
			return dateStr == null ? "" : dateStr;
		}
		return new SimpleDateFormat(format).format(date);
	}

	/** Milliseconds of dateStr read with format ("2016-3-5 9:5" reads as "yyyy-MM-dd HH:mm"); 0 if unreadable. */
	public static long formatDate2long(String dateStr, String format) {
		try {
			return new SimpleDateFormat(format).parse(dateStr).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private static Date parse(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim().replace('/', '-').replace('T', ' ');
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String f : formats) {
			try {
				return new SimpleDateFormat(f).parse(s);
			} catch (ParseException e) {
				// try the next, shorter form
			}
		}
		return null;
	}
}
