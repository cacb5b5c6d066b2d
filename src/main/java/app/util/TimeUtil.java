/*
 * Returns the current wall-clock time as whole seconds since the epoch, truncated.
 */
package app.util;

import java.util.Date;

public class TimeUtil {

	public static long nowInSeconds() {
		return new Date().getTime() / 1000;
	}

}
