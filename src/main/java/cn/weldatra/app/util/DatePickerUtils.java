package cn.weldatra.app.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists and values for a year/month/day wheel picker. Dates are "yyyy-MM-dd"; months and days are
 * listed two-digit ("01".."12") so that a stored date's parts are found in the lists.
 */
public class DatePickerUtils {
    /** Years listed before the current one; the current year is at this index. */
    private static final int YEARS_BACK = 100;

    /**
     * From 100 years ago to this year.
     */
    public static List<String> setDateYearList() {
        List<String> list = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = year - YEARS_BACK; y <= year; y++) {
            list.add(String.valueOf(y));
        }
        return list;
    }

    public static List<String> setDateMonthList() {
        List<String> list = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            list.add(twoDigits(m));
        }
        return list;
    }

    /**
     * The days of the given month of the given year.
     */
    public static List<String> setDateDayList(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        calendar.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<String>();
        for (int d = 1; d <= days; d++) {
            list.add(twoDigits(d));
        }
        return list;
    }

    /**
     * The position of value in list, comparing as numbers ("5" finds "05"); 0 if it is not there.
     */
    public static int getIndex(List<String> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value) || sameNumber(list.get(i), value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This month, counted from 0 (January), so it is also this month's index in the month list.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Today's day of the month, from 1.
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The year of a "yyyy-MM-dd" date. */
    public static int getYear(String date) {
        return Integer.parseInt(date.split("-")[0].trim());
    }

    /** The month (1-12) of a "yyyy-MM-dd" date. */
    public static int getMonth(String date) {
        return Integer.parseInt(date.split("-")[1].trim());
    }

    /** The day of a "yyyy-MM-dd" date. */
    public static int getDay(String date) {
        return Integer.parseInt(date.split("-")[2].trim());
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return b != null && Integer.parseInt(a.trim()) == Integer.parseInt(b.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
