/*
 * Turns a date into a short English phrase measured against a fixed reference date, which is the
 * current time if none is given. The constructor computes midnight of the reference day and of the
 * day before once, and format2 compares against those two points. Recent times read as minutes or
 * hours ago; older times fall back to "yesterday", or to a medium date, followed by a short time.
 */
package com.ralnelin.ui.export;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Format a date to make it more user friendly by expressing it relative to the current date.
 */
public class RelativeDateFormatter {

    /**
     * Reference point that all deltas are measured from.
     */
    private final Date date;
    /**
     * Midnight at the start of the day before the reference date.
     */
    private final Date yesterdayStart;
    /**
     * Midnight at the start of the reference date's own day.
     */
    private final Date todayStart;
    private final Calendar calendar;

    public RelativeDateFormatter(final Date date) {
        super();
        // Null is rejected here, because every later comparison reads this date.
        if (date == null) throw new NullPointerException();
        this.date = date;

        calendar = Calendar.getInstance();
        calendar.setTime(date);

        // yesterdayStart represents yesterday at 00:00am
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The day is stepped back before the time is cleared; Calendar rolls over month and year
        // boundaries.
        c.add(Calendar.DAY_OF_YEAR, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        yesterdayStart = c.getTime();

        // todayStart represents today at 00:00am
        c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        todayStart = c.getTime();
    }

    public RelativeDateFormatter() {
        this(new Date());
    }

    /**
     * Picks the first matching band, for example with reference 15:00: 14:59:30 gives "moments
     * ago", 14:58 gives "2 minutes ago", 14:00 gives "1 hour ago", and 02:00 the same day gives
     * "at" plus the time.
     */
    public String format2(final Date specificDate) {
        String relDate = "";

        // A null date yields the empty string instead of throwing.
        if (specificDate == null) {
            return relDate;
        }

        // Now
        long delta = date.getTime() - specificDate.getTime();

        // Dates after the reference give a negative delta and also land in this band.
        if (delta < 1 * 60 * 1000) {
            return "moments ago";
        }

        if (delta < 60 * 60 * 1000) {
            // Integer division truncates, so 119 seconds reads as "1 minute ago".
            long minutes = delta / (60 * 1000);

            return minutes == 1 ? minutes + " minute ago" : minutes + " minutes ago";
        }

        if (delta < 12 * 60 * 60 * 1000) {
            long hours = delta / (60 * 60 * 1000);

            return hours == 1 ? hours + " hour ago" : hours + " hours ago";
        }
        // Only reached for deltas of 12 hours or more, so the day-based wording below applies only
        // to those.
        StringBuilder sb = new StringBuilder();

        // The same-day branch adds no prefix, leaving only "at" and the time.
        if (specificDate.compareTo(todayStart) >= 0) {
            // Same day
        } else if (specificDate.compareTo(yesterdayStart) >= 0) {
            sb.append("yesterday");
        } else {
            // Anything before yesterday's midnight shows the locale's medium date.
            sb.append(DateFormat.getDateInstance(DateFormat.MEDIUM).format(specificDate));
        }

        // A space separates a prefix from "at" only when a prefix exists.
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append("at ").append(DateFormat.getTimeInstance(DateFormat.SHORT).format(specificDate));

        return sb.toString();
    }
}
