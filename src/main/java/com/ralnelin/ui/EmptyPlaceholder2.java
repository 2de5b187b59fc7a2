/*
 * Empty package-private class with no members or behavior.
 */
package com.ralnelin.ui;

class EmptyPlaceholder2
{
}
