/*
 * Immutable name and value pair shown as a Presentable: the owner is returned as its view and the
 * flag as its editability, while equality and ordering look only at the name.
 */
package com.ralnelin.ui;

class NamedValue implements Presentable, Comparable {

	private final String name;
	private final ValueConverter owner;
	private final Object value;
	private final boolean enabled;

	public NamedValue( String name, ValueConverter owner, Object value,
			boolean enabled ) {
		this.name = name;
		this.owner = owner;
		this.value = value;
		this.enabled = enabled;
	}

	///////////////
	// Presentable
	//

	public String getTitle() {
		return name;
	}

	public ValueConverter getView() {
		return owner;
	}

	public Object getData() {
		return value;
	}

	public boolean isEditable() {
		return enabled;
	}

	public boolean equals( Object obj ) {
		// The argument must be a Presentable, and two values with the same title are equal
		// whatever their data.
		return getTitle().equals( ( ( Presentable )obj ).getTitle() );
	}

	public int compareTo( Object o ) {
		return getTitle().compareTo( ( ( Presentable )o ).getTitle() );
	}
}
