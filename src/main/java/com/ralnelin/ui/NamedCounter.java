/*
 * Pairs a text label with a count that only grows through increment. Equality, hash code and
 * ordering all use the text alone, so two labels with the same text but different counts are equal
 * and sort together.
 */
package com.ralnelin.ui;

/**
 * label for group or keyword
 */
class NamedCounter implements TemplateLabel, Comparable {

	private final String text;
	private int count;

	public NamedCounter(String text) {
		this.text = text;
	}

	public int compareText(NamedCounter o) {
		return text.compareTo(o.text);
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object anObject) {
		if (anObject == this) {
			return true;
		}
		if (!(anObject instanceof NamedCounter)) {
			return false;
		}
		return text.equals(((NamedCounter)anObject).text);
	}

	@Override
	public String toString() {
		return getText();
	}
	
	@Override
	public int hashCode() {
		return text.hashCode();
	}
	
	public int getCount() {
		return count;
	}

	public void increment() {
		count++;
	}

	public int compareTo(Object o) {
		return compareText((NamedCounter) o);
	}

}
