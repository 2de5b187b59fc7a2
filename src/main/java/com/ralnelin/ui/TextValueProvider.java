/*
 * Contract for computing a variable's text from its entry and a context object.
 */
package com.ralnelin.ui;

interface TextValueProvider {
  String getValue(ExpressionEntry expression, Object context);
}
