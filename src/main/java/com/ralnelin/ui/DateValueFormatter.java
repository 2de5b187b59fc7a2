/*
 * Converts between Date values and day/month/year text, formatting null as an empty string and
 * turning a ParseException into a UIException2.
 */
package com.ralnelin.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A converter for formatting dates.
 */
class DateValueFormatter implements ValueConverter {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");


    public Class getValueType()
    {
        return Date.class;
    }


    public Object parse(String text) throws UIException2
    {
        try {
            // When ValueConverters.addDestinationHistory(text) returns true, null is returned
            // without parsing. Otherwise the text must match the dd/MM/yyyy pattern or a
            // UIException2 is thrown.
            return ValueConverters.addDestinationHistory(text) ? null : dateFormat.parse(text);
        }
        catch (ParseException e) {
            throw new UIException2(e);
        }
    }


    public String format(Object value)
    {
        return value == null ? "" : dateFormat.format((Date) value); //$NON-NLS-1$
    }
}
