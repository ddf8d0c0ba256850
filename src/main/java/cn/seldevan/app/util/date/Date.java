/*
 * Wraps a Calendar fixed to a UTC+8 offset, converts to and from Unix timestamps in seconds, and
 * formats fields with single-letter codes. Field reads, format output and the getActualMaximum
 * result all follow that fixed offset, not the device zone. dateWithTime builds from a seconds
 * timestamp, and now uses the current time.
 */
package cn.seldevan.app.util.date;

import java.util.Calendar;
import java.util.TimeZone;

public class Date {
    private Calendar _calendar;

    public Date() {
        _calendar = Calendar.getInstance();
        _calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
    }

    public int getTime() {
        // seconds since the epoch
        long timestamp = _calendar.getTimeInMillis() / 1000;
        // The seconds value is narrowed to int, so the result must fit in a signed 32-bit range.
        return (int)timestamp;
    }

    public void setTime(int time) {
        long timestamp = time;
        // Multiplying in a long keeps seconds times 1000 from overflowing int before the calendar
        // receives milliseconds.
        timestamp = timestamp * 1000;
        _calendar.setTimeInMillis(timestamp);
    }

    public int get(int attr) {
        return _calendar.get(attr);
    }

    public void set(int type, int value) {
        _calendar.set(type, value);
    }

    /**
     * Reads the pattern one character at a time and copies any unrecognised character literally,
     * with no escape mechanism. For month index 2, "m" gives "03" and "n" gives "3".
     */
    public String format(String format) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            String f = format.substring(i, i+1);
            if (f.equals("Y")) {
                result.append(String.format("%04d", _calendar.get(Calendar.YEAR)));
            } else if (f.equals("m")) {
                result.append(String.format("%02d", _calendar.get(Calendar.MONTH)+1));
            } else if (f.equals("n")) {
                result.append(String.format("%d", _calendar.get(Calendar.MONTH)+1));
            } else if (f.equals("d")) {
                result.append(String.format("%02d", _calendar.get(Calendar.DAY_OF_MONTH)));
            }else if (f.equals("j")) {
                result.append(String.format("%d", _calendar.get(Calendar.DAY_OF_MONTH)));
            } else if (f.equals("H")) {
                result.append(String.format("%02d", _calendar.get(Calendar.HOUR_OF_DAY)));
            } else if (f.equals("i")) {
                result.append(String.format("%02d", _calendar.get(Calendar.MINUTE)));
            } else if (f.equals("s")) {
                result.append(String.format("%02d", _calendar.get(Calendar.SECOND)));
            } else if (f.equals("w")) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives "00" for Sunday
                // through "06" for Saturday.
                result.append(String.format("%02d", _calendar.get(Calendar.DAY_OF_WEEK)-1));
            } else if (f.equals("t")) {
                // Number of days in the calendar's current month, from 28 to 31.
                result.append(String.format("%d", _calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                result.append(f);
            }
        }
        return result.toString();
    }

    public static Date dateWithTime(int time) {
        // The new instance starts at the current time and is then overwritten with the given
        // seconds.
        Date date = new Date();
        date.setTime(time);
        return date;
    }

    public static Date now() {
        return new Date();
    }
}
