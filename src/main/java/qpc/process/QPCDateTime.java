/*
 * Static helpers that turn the current time and epoch-second values into display strings.
 */
package qpc.process;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class QPCDateTime {

	public static String getDateAndTime() {
		Date dateobj = new Date();
		DateFormat df = new SimpleDateFormat("MMM dd , yyyy HH:mm:ss");
		return df.format(dateobj);
	}

	public static String convertToHumanDate(long value) {
		Date time = new Date();
		// Input is in seconds and Date wants milliseconds; the result uses the default time zone.
		time.setTime(value * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(time);
	}

	public static String convertToTime(long value) {
		Date time = new Date();
		time.setTime(value * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// GMT keeps the value as an elapsed clock, e.g. 3725 gives 01:02:05; values of 86400 or
		// more wrap.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(time);
	}

	public static String getDuration(long start, long end) {
		final long hr = 1000 * 60 * 60; // millisec * sec * min
		long time = (end - start) * 1000;
		long hours = time / hr;
		// Example: start 0 and end 5400 give 5,400,000 ms, hours 1, minutes 90 - 60 = 30, so
		// "1H:30M"; seconds are dropped.
		long minutes = ((time * 60) / hr) - (60 * hours);
		String duration = String.valueOf(hours) + "H:" + String.valueOf(minutes)
				+ "M";
		return duration;
	}

}
