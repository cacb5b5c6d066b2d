package app.util;

import java.util.Date;

public class TimeUtil {

	public static long nowInSeconds() {
		return (long)(new Date().getTime() / 1000);
	}

}
