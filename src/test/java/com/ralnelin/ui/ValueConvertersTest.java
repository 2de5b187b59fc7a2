/*
 * Tests the converters TypeConverters hands out for Integer, Date, String and Boolean. Parsing and
 * formatting are checked as round trips, bad text must raise UIException2, and empty text must
 * mean no value.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ValueConvertersTest {

	@Test
	public void integerRoundTrip() throws UIException2 {
		ValueConverter converter = TypeConverters.getConverter(Integer.class);
		assertEquals(Integer.valueOf(42), converter.parse("42"));
		assertEquals("42", converter.format(Integer.valueOf(42)));
	}

	@Test(expected = UIException2.class)
	public void integerRejectsText() throws UIException2 {
		TypeConverters.getConverter(Integer.class).parse("4x2");
	}

	@Test
	public void emptyTextIsNoValue() throws UIException2 {
		// Empty text gives null for every type, but a String converter keeps a single space as it
		// is.
		assertNull(TypeConverters.getConverter(Integer.class).parse(""));
		assertNull(TypeConverters.getConverter(Date.class).parse(""));
		assertNull(TypeConverters.getConverter(String.class).parse(""));
		assertEquals(" ", TypeConverters.getConverter(String.class).parse(" "));
	}

	@Test
	public void dateRoundTrip() throws UIException2 {
		ValueConverter converter = TypeConverters.getConverter(Date.class);
		Date date = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
		// Day/month/year with leading zeros: 5 March 2024 formats as 05/03/2024. The calendar
		// gives local midnight, so parsing must return that same instant.
		assertEquals("05/03/2024", converter.format(date));
		assertEquals(date, converter.parse("05/03/2024"));
	}

	@Test
	public void dateRejectsOtherFormat() {
		try {
			// Year-first ISO text must be rejected.
			TypeConverters.getConverter(Date.class).parse("2024-03-05");
			fail();
		} catch (UIException2 e) {
			// expected
		}
	}

	@Test
	public void booleanParsesNoAndFalseOnly() throws UIException2 {
		ValueConverter converter = TypeConverters.getConverter(Boolean.class);
		// "No" in any case and empty text give false, any other text gives true, and null formats
		// as "no".
		assertEquals(Boolean.FALSE, converter.parse("No"));
		assertEquals(Boolean.FALSE, converter.parse(""));
		assertEquals(Boolean.TRUE, converter.parse("maybe"));
		assertEquals("no", converter.format(null));
	}
}
