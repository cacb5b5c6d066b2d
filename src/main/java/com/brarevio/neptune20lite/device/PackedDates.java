/*
 * Static helpers that pack year.week.serial codes, slash dates and versions into four bytes of a
 * long, highest byte first, and unpack such values into display strings. Each decoder peels off
 * bytes with repeated % 256 and / 256, from ver4 (lowest) up to ver1 (highest). ver1 then acts as
 * a tag: 0 or 0x0A for codes, 0xCC to 0xCE for versions, or the century in the slash forms.
 * Decoders that check the tag return an empty string for a tag they do not accept.
 */
package com.brarevio.neptune20lite.device;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class PackedDates {

    // Packs "yy.ww.nnnn" as 0x0A, (yy - 14) * 55 + ww and the 16-bit serial number
    public static long encodeDateString(String dateString) {
        String[] tokens = dateString.split("\\.");
        int year = Integer.valueOf(tokens[0]);
        int week = Integer.valueOf(tokens[1]);
        int serial = Integer.valueOf(tokens[2]);
        // Needs three dot-separated numbers, yy of at least 14, and (yy - 14) * 55 + ww no greater
        // than 255 so it fits its byte; for example, "18.07.0300" gives 4 * 55 + 7 = 227 and
        // 0x0AE3012C.
        return 0x0A00_0000 + ((year - 0x0E) * 55 + week) * 256 * 256 + serial / 256 * 256 + serial % 256;
    }

    public static String yesNo(int status) {
        if (status == 0)
            return "NO";
        else
            return "YES";
    }

    public static String formatDate(long rawdate) {
        Date now = new Date();
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat weekFormat = new SimpleDateFormat("ww");

        // Reverses encodeDateString: 0x0AE3012C yields tag 10 and byte 227, so year = 14 + 227 /
        // 55 = 18, week = 227 % 55 = 7 and serial = 0x012C = 300, printed as "18.07.0300".
        long ver4 = rawdate % 256;
        long ver4div = rawdate / 256;
        long ver3 = ver4div % 256;
        long ver3div = ver4div / 256;
        long ver2 = ver3div % 256;
        long ver2div = ver3div / 256;
        long ver1 = (int) ver2div;

        int year = 0;
        int week = 0;
        int serial = 0;

        if (ver1 == 0 || ver1 == 10) {
            // A zero year/week byte means none was stored, so the current two-digit year and week
            // of year are used instead.
            if (ver2 == 0) {
                year = Integer.valueOf(yearFormat.format(now)) % 100;
                week = 0 + Integer.valueOf(weekFormat.format(now));
            } else {
                year = 14 + (int) (ver2 / 55);
                week = (int) (ver2 % 55);
            }
            serial = (int)(ver3 * 256 + ver4);
        } else {
            return "";
        }

        return String.format("%02d.%02d.%04d", year, week, serial);
    }

    // Packs "yyyy/MM/dd" one byte per century, year, month and day
    public static long encodeDate(String dateString) {
        int len = dateString.length();

        int century = 0;
        int year = 0;
        int month = 0;
        int day = 0;

        // Any string that is not exactly 10 characters packs to 0; the characters at indexes 4 and
        // 7 are skipped unchecked, and each two-digit part must parse as a byte.
        if (len == 10) {
            century = Byte.valueOf(dateString.substring(0, 2));
            year    = Byte.valueOf(dateString.substring(2, 4));
            month   = Byte.valueOf(dateString.substring(5, 7));
            day     = Byte.valueOf(dateString.substring(8, 10));
        }

        return ((century * 256L + year) * 256L + month) * 256L + day;
    }

    public static String formatDateOrToday(long rawdate) {
        int century = 0;
        int year = 0;
        int month = 0;
        int day = 0;

        // An all-ones value (-1) means no stored date, so today's date is split into the same four
        // parts.
        if (rawdate == 0xFFFFFFFFFFFFFFFFL) {
            String dateString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            if (dateString.length() == 10) {
                century = Byte.valueOf(dateString.substring(0, 2));
                year    = Byte.valueOf(dateString.substring(2, 4));
                month   = Byte.valueOf(dateString.substring(5, 7));
                day     = Byte.valueOf(dateString.substring(8, 10));
            }
        } else {

            long ver4 = rawdate % 256;
            long ver4div = rawdate / 256;
            long ver3 = ver4div % 256;
            long ver3div = ver4div / 256;
            long ver2 = ver3div % 256;
            long ver2div = ver3div / 256;

            century = (int)ver2div;
            year    = (int)ver2;
            month   = (int)ver3;
            day     = (int)ver4;
        }

        return String.format("%02d%02d/%02d/%02d", century, year, month, day);
    }

    public static long encodeVersion(String versionString) {
        String[] tokens = versionString.split("\\.");
        // Each part must fit in a byte to keep the fields apart; for example, parts 1, 2 and 3
        // give 0xCC010203.
        return 0xCC000000L + Integer.valueOf(tokens[0]) * 256 * 256
                + Integer.valueOf(tokens[1]) * 256
                + Integer.valueOf(tokens[2]);
    }

    public static String formatVersion(long rawdate) {
        long ver4 = rawdate % 256;
        long ver4div = rawdate / 256;
        long ver3 = ver4div % 256;
        long ver3div = ver4div / 256;
        long ver2 = ver3div % 256;
        long ver2div = ver3div / 256;
        long ver1 = (int) ver2div;

        // Tag 0 yields the fixed string "01.00.00" whatever the lower bytes hold.
        if (ver1 == 0)
            return "01.00.00";

        if (ver1 == 0xCC) {
            return String.format("%02d.%02d.%02d", ver2, ver3, ver4);
        }

        return "";
    }

    public static String formatDateSlash(long rawdate) {
        long ver4 = rawdate % 256;
        long ver4div = rawdate / 256;
        long ver3 = ver4div % 256;
        long ver3div = ver4div / 256;
        long ver2 = ver3div % 256;
        long ver2div = ver3div / 256;
        long ver1 = (int) ver2div;

        // No tag check: all four bytes are printed, with the top byte as the first two digits.
        return String.format("%02d%02d/%02d/%02d", ver1, ver2, ver3, ver4);
    }

    public static String formatVersionShort(long rawdate) {
        long ver4 = rawdate % 256;
        long ver4div = rawdate / 256;
        long ver3 = ver4div % 256;
        long ver3div = ver4div / 256;
        long ver2 = ver3div % 256;
        long ver2div = ver3div / 256;
        long ver1 = (int) ver2div;

        // Unlike formatVersion, tag 0 prints the three lower bytes, and tags 0xCD and 0xCE are
        // accepted too.
        if (ver1 == 0)
            return String.format("%02d.%02d.%02d", ver2, ver3, ver4);

        if (ver1 >= 0xCC && ver1 <= 0xCE) {
            return String.format("%02d.%02d.%02d", ver2, ver3, ver4);
        }

        return "";
    }

    public static String formatTimestamp(long timestamp) {
        // The timestamp is in seconds and is scaled to milliseconds for Date; the date is
        // formatted in the default time zone.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestamp * 1000));
    }
}
