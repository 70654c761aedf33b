/*
 * Finds and prints the last millisecond of the calendar day that holds the largest representable
 * Date.
 */
package com.evvira.android.tv.maimai.test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTest {

    public static void main(String[] args) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateEnd = simpleDateFormat.format(new Date(Long.MAX_VALUE));    //结束时间

        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // Parsing the day-only text yields local midnight; one day later minus 1 ms is
            // 23:59:59.999 of that day.
            date = simpleDateFormat.parse(dateEnd);
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR,1);

            Date result = new Date(calendar.getTime().getTime()-1);
            System.out.println(result);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
