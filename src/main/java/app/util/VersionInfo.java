/*
 * Stores firmware and hardware versions, production and date codes, a release date, and a device
 * id. Each coded value is one 32-bit number split into four byte-sized fields, most significant
 * first. The constructor sets every field to a zero value, so none is null afterwards. The nested
 * classes are inner classes, so each one is created through a VersionInfo instance.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionInfo {

    public Version firmwareVersion = null;
    public ProductionCode productionCode = null;
    public DateCode dateCode = null;
    public Version hardwareVersion = null;
    public DateCode releaseDate = null;
    public Device device = null;


    public void setFirmwareVersion(long packedVersion) {
        this.firmwareVersion = new Version(packedVersion);
    }

    public void setProductionCode(long packedCode) {
        this.productionCode = new ProductionCode(packedCode);
    }

    public void setDateCode(long packedDate) {
        this.dateCode = new DateCode(packedDate);
    }

    public void setHardwareVersion(long packedVersion) {
        this.hardwareVersion = new Version(packedVersion);
    }

    public void setReleaseDate(long packedData) { this.releaseDate = new DateCode(packedData); }

    @SuppressLint("SimpleDateFormat")
    public void setReleaseDateToday() {
        // The "yyyy-MM-dd" pattern gives the 10-character layout that the string DateCode
        // constructor parses.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        this.releaseDate = new DateCode(df.format(new Date()));
    }

    public VersionInfo() {

        this.setFirmwareVersion(0);
        this.setProductionCode(0);
        this.setDateCode(0);
        this.setHardwareVersion(0);
        this.setReleaseDate(0);
        this.device = new Device();
    }

    public class Device {

        public int id;
    }

    /**
     * Stores a date as four byte fields (century, year of century, month, day) together with their
     * packed value, and can be built from either the packed value or the text form.
     */
    public class DateCode {

        public long packedValue;
        public String text;

        public int century;
        public int yearOfCentury;
        public int month;
        public int day;

        public DateCode(long packedInfo) {
            // extract fields, one per byte (most significant first)
            this.packedValue = packedInfo;
            long upperBytes = packedInfo / 256;
            long topBytes = upperBytes / 256;
            this.century = (int) (topBytes / 256);
            this.yearOfCentury = (int) (topBytes % 256);
            this.month = (int) (upperBytes % 256);
            this.day = (int) (packedInfo % 256);

            this.text = String.format("%02d.%02d.%02d.%02d", this.century, this.yearOfCentury, this.month, this.day);
        }

        public DateCode(String textInfo) {
            // date code from string
            this.text = textInfo;
            this.century = 0;
            this.yearOfCentury = 0;
            this.month = 0;
            this.day = 0;
            // format (date code)
            // |--------|--------|--------|--------|
            // | 00/01  | 02/03  | 05/06  | 08/09  |
            // |--------|--------|--------|--------|
            // | cc     | yy     | mm     | dd     |
            // |--------|--------|--------|--------|
            if(this.text.length() == 10) {
                // Reads the digit pairs at positions 0–1, 2–3, 5–6 and 8–9, skipping the
                // separators. Byte.valueOf throws NumberFormatException for a pair that is not a
                // number. A string of any other length leaves every field at 0.
                this.century = Byte.valueOf(this.text.substring(0, 2));
                this.yearOfCentury = Byte.valueOf(this.text.substring(2, 4));
                this.month = Byte.valueOf(this.text.substring(5, 7));
                this.day = Byte.valueOf(this.text.substring(8, 10));
            }
            // pack
            this.packedValue = (long) this.century;
            // Packing reverses the byte split: "0102-03-04" gives the fields 1, 2, 3, 4, which
            // pack to 0x01020304.
            this.packedValue = 256 * this.packedValue + this.yearOfCentury;
            this.packedValue = 256 * this.packedValue + this.month;
            this.packedValue = 256 * this.packedValue + this.day;
        }

        public String formatCompact() {
            // Rebuilds the "ccyy-mm-dd" layout, so fields 1, 2, 3, 4 give "0102-03-04".
            return String.format(Locale.ENGLISH, "%02d%02d-%02d-%02d", this.century, this.yearOfCentury,this.month, this.day);
        }

    }

    /**
     * Splits a packed version into major, minor, revision and build, using the same byte layout as
     * DateCode.
     */
    public class Version {

        public long packedValue;
        public String text;

        public int major;
        public int minor;
        public int revision;
        public int build;

        public Version(long packedVersion) {

            // extract fields, one per byte (most significant first)
            this.packedValue = packedVersion;
            long upperBytes = packedVersion / 256;
            long topBytes = upperBytes / 256;
            this.major = (int) (topBytes / 256);
            this.minor = (int) (topBytes % 256);
            this.revision = (int) (upperBytes % 256);
            this.build = (int) (packedVersion % 256);

            this.text = String.format("%02d.%02d.%02d.%02d", this.major, this.minor, this.revision, this.build);
        }

        /**
         * Compares major against three fixed values.
         */
        public boolean isSpecialBuild() {
            // special build
            return (this.major == 0x11 || this.major == 0x51 || this.major == 0xCD);
        }

        public String formatWithoutMajor() {
            // returns only minor, revision and build
            return String.format(Locale.ENGLISH, "%02d.%02d.%02d", this.minor, this.revision, this.build);
        }
    }

    /**
     * Decodes a packed production code into its four bytes, then derives year, week and serial
     * from the lower three.
     */
    public class ProductionCode {

        public long packedValue;
        public String text;

        public int year;
        public int week;
        public int serial;

        public int prefix;
        public int yearCode;
        public int serialHigh;
        public int serialLow;

        public String label;

        public ProductionCode(long packedInfo) {

            // extract fields, one per byte (most significant first)
            this.packedValue = packedInfo;
            long upperBytes = packedInfo / 256;
            long topBytes = upperBytes / 256;
            this.prefix = (int) (topBytes / 256);
            this.yearCode = (int) (topBytes % 256);
            this.serialHigh = (int) (upperBytes % 256);
            this.serialLow = (int) (packedInfo % 256);
            // year and week share the year code byte, the serial takes the two low bytes
            this.year = yearCode / 55 + 2014;
            // Both values come from the same byte: a yearCode of 60 adds 60 / 55 = 1 to the base
            // year and gives week 60 % 55 = 5.
            this.week = yearCode % 55;
            // The two low bytes form a 16-bit serial: 0x01 and 0x02 give 258.
            this.serial = (serialHigh * 256) + serialLow;
            this.label = "";
            // The parts are printed in decimal with a minimum width of two, so a byte above 99
            // takes three digits and the text length varies.
            this.text = String.format("%02d%02d%02d", this.yearCode,this.serialHigh, this.serialLow);
        }
    }
}
