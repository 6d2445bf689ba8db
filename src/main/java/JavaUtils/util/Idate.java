package JavaUtils.util;

import java.sql.Date;

// The class extention of java.sql.Date.

public class Idate extends Date {
    private static String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    private String Y; // 2003
    private String M; // 01..12
    private String D; // 01..31

    public Idate() {
        super(new java.util.Date().getTime());
        fillVars();
    }

    public Idate(java.util.Date dt) {
        super(dt.getTime());
        fillVars();
    }

    public Idate(long tm) {
        super(tm);
        fillVars();
    }

    /** Create a new Idate object set to a certain difference from
     * the current time in days.
     */
    public Idate(int daysDifference) {
        super((new java.util.Date()).getTime());
        rollDays(daysDifference);
        fillVars();
    }

    /** Create a new Idate object set to the specified
     * day, month and year.
     */
    public Idate(int day, int month, int year) {
        // The deprecated Date(year, month, day) counts years from 1900 and months from 0. A year
        // from 1900 on is converted, e.g. 1997 becomes 97; a smaller year is already taken as an
        // offset, so 103 means 2003. The year goes in with day and month, so 29 February stays.
        super(year >= 1900 ? year - 1900 : year, month - 1, day);

        fillVars();
    }

    /** Create a new Idate object set using a date
     * string with the format yyyy-mm-dd (as used internally
     * by java.sql.Date) or with the format dd/mm/yyyy.
     */
    public Idate(String s) {
        // Only gives the superclass a value; setIdate then replaces the date and fills Y, M and D.
        super(0, 0, 0); // dummy for super

        setIdate(s);
    }

    /**
     * Relies on java.sql.Date.toString giving yyyy-mm-dd, e.g. "1997-02-08" gives Y "1997", M
     * "02", D "08". Every change of time must be followed by this call or by setting Y, M and D
     * directly.
     */
    private void fillVars() {
        String ds = toString();
        Y = ds.substring(0, 4);
        M = ds.substring(5, 7);
        D = ds.substring(8, 10);
    }

    public void setCurrDate() {
        setTime((new java.util.Date()).getTime());
        fillVars();
    }

    public String toIString() {
        return "" + D + "/" + M + "/" + Y;
    }

    /**
     * Sets Y, M and D directly, with day and month zero-padded to two digits, e.g. day 8 gives
     * "08". A year below 1900 is an offset, e.g. 97 gives Y "1997".
     */
    public void setIdate(int d, int m, int y) {
        if ((d >= 1) && (d < 10)) {
            super.setDate(d);
            D = "0" + d;
        } else {
            if ((d >= 10) && (d <= 31)) {
                super.setDate(d);
                D = "" + d;
            } else {
                throw new IllegalArgumentException("Day Out Of Range: " + d);
            }
        }

        if ((m >= 1) && (m < 10)) {
            super.setMonth(m - 1);
            M = "0" + m;
        } else {
            if ((m >= 10) && (m <= 12)) {
                super.setMonth(m - 1);
                M = "" + m;
            } else {
                throw new IllegalArgumentException("Month Out Of Range: " + m);
            }
        }

        if (y >= 1900) {
            super.setYear(y - 1900);
            Y = "" + y;
        } else {
            super.setYear(y);
            y = 1900 + y;
            Y = "" + y;
        }
    }

    /** Sets the date in this Idate based on a String
     * argument.  It must be in the style: yyyy-mm-dd
     * or dd/mm/yyyy.
     */
    public void setIdate(String s) {
        if (s == null) {
            throw new IllegalArgumentException("Null string detected");
        }

        int firstDash = s.indexOf('-');
        int secondDash = s.indexOf('-', firstDash + 1);

        // Both separators must sit after the first character, and the second must not be the last,
        // e.g. "1997-02-08" has dashes at 4 and 7. Without two such dashes, the dd/mm/yyyy form is
        // tried.
        if ((firstDash > 0) & (secondDash > 0) & (secondDash < s.length() - 1)) {
            int year, month, day;

            try {
                String ys = s.substring(0, firstDash);
                year = Integer.parseInt(ys);
                String ms = s.substring(firstDash + 1, secondDash);
                month = Integer.parseInt(ms);
                String ds = s.substring(secondDash + 1);
                day = Integer.parseInt(ds);
            } catch (NumberFormatException ne) {
                throw new IllegalArgumentException("Bad date string: " + s);
            }

            setIdate(day, month, year);
        } else {
            firstDash = s.indexOf('/');
            secondDash = s.indexOf('/', firstDash + 1);

            if ((firstDash > 0) & (secondDash > 0) & (secondDash < s.length() - 1)) {
                int year, month, day;

                try {
                    String ds = s.substring(0, firstDash);
                    day = Integer.parseInt(ds);
                    String ms = s.substring(firstDash + 1, secondDash);
                    month = Integer.parseInt(ms);
                    String ys = s.substring(secondDash + 1);
                    year = Integer.parseInt(ys);
                } catch (NumberFormatException ne) {
                    throw new IllegalArgumentException("Bad date string: " + s);
                }

                setIdate(day, month, year);
            } else {
                throw new IllegalArgumentException("Bad date string: " + s);
            }
        }
    }

    /** Returns a text representation of the date,
     * like "February 08, 1997"
     */
    public String toText() {
        int m = Integer.parseInt(M);

        // M "02" selects months[1], giving text like "February 08, 1997".
        return "" + months[m - 1] + ' ' + D + ',' + ' ' + Y;
    }

    /** Adjust this date by an offset.
     * Fx rollDays(3) will add 3 days to this date.
     */
    public void rollDays(int numOfDays) {
        long dateValue = getTime();
        // 24L makes the product long, so large day counts do not overflow int; rollDays(3) adds
        // 259,200,000 ms. Adding whole 24-hour days can land an hour off local midnight across a
        // daylight-saving change.
        long days = numOfDays * 24L * 3600L * 1000L;
        dateValue = dateValue + days;
        setTime(dateValue);
        fillVars();
    }

    /** Returns the day difference between this
     * Idate and another Idate.
     */
    public int difference(Idate idate) {
        // Ignores summer/winter time changes
        long thistime = getTime();
        long dtime = idate.getTime();
        // Integer division truncates toward zero, so 36 hours apart gives 1 and -36 hours gives
        // -1.
        long dif = (thistime - dtime) / (24L * 3600L * 1000L);

        return (int) dif;
    }
}
