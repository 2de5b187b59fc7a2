package com.ralnelin.ui;

/**
 * Provides value converters for the supported value types.
 */
public class TypeConverters {

	/**
	 * String converter.
	 */
	public static final ValueConverter stringConverter = new StringValueConverter();

	/**
	 * Numeric converter.
	 */
	public static final ValueConverter integerConverter = new IntegerValueConverter();

	/**
	 * Date converter.
	 */
	public static final ValueConverter dateConverter = new DateValueFormatter();

	/**
	 * Boolean converter.
	 */
	public static ValueConverter booleanConverter = new BooleanStringConverter();

	/**
	 * Private constructor.
	 */
	private TypeConverters() {
	}

	/**
	 * Returns a converter based on the class specification.
	 * 
	 * @param clazz
	 * @return ValueConverter
	 */
	public static ValueConverter getConverter(Class clazz) {
		// Matching is by exact class, so subclasses and primitive classes such as int.class fall
		// through to the exception.
		if (clazz == String.class) {
			return stringConverter;
		} else if (clazz == Integer.class) {
			return integerConverter;
		} else if (clazz == java.util.Date.class) {
			return dateConverter;
		}
		if (clazz == Boolean.class) {
			return booleanConverter;
		}

		// A null clazz fails here with a NullPointerException from getName.
		throw new IllegalArgumentException("Unsupported class: " + clazz.getName()); //$NON-NLS-1$
	}

	/**
	 * Returns true if source is null or empty, false otherwise.
	 * 
	 * @param source
	 * @return boolean
	 */
	private static boolean isNullOrEmpty(String source) {
		// Only null and zero length count as empty; whitespace does not.
		return source == null || source.length() == 0;
	}
}
