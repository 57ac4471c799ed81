/*
 * Converts Dates to and from text in one fixed day/month/year, 12-hour pattern with an AM/PM
 * marker, using the default locale and time zone; null maps to null in both directions.
 */
package com.veltanex.serializer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer
{
    public DateSerializer()
    {

    }

    public static String encode(final Date d)
    {

        if (d == null) return null;

        final DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        return df.format(d);
    }

    public static Date decode(final String s)
    {

        if (s == null) return null;

        final DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        try
        {
            return df.parse(s);
        }
        catch (final ParseException e)
        {
            // Malformed text also yields null.
            return null;
        }
    }
}
