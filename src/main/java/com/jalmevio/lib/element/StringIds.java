/*
 * Holds fixed integer resource identifiers for three strings as constants.
 */
package com.jalmevio.lib.element;

public final class StringIds {

    public static final int app_name = 2131558438;
    public static final int str_null = 2131558849;
    public static final int text = 2131558876;

}
