/*
 * Passes string values through unchanged, formatting null as an empty string.
 */
package com.ralnelin.ui;

/**
 * Value converter for plain string values.
 */
class StringValueConverter implements ValueConverter {

   @Override
   public Class getValueType() {
      return String.class;
   }

   @Override
   public Object parse(String text) {
      // Returns null when ValueConverters.addDestinationHistory reports true for the text.
      if (ValueConverters.addDestinationHistory(text)) {
         return null;
      }
      return text;
   }

   @Override
   public String format(Object value) {
      return value == null ? "" : value.toString(); //$NON-NLS-1$
   }
}
