/*
 * Holds field values keyed by title for one DsaSignatureService schema and renders them to the
 * byte form the signature is checked against. The schema's default entries set both the initial
 * values and the field order that serialize follows, so a changed schema order changes the signed
 * bytes.
 */
package com.ralnelin.ui;

import java.nio.charset.StandardCharsets;

/**
 * License values of one schema. serialize gives the bytes the signature covers.
 */
class SettingsStore extends LicenseData {

	private final DsaSignatureService schema;

	/**
	 * Starts from the default data of each field.
	 */
	public SettingsStore(DsaSignatureService schema) {
		this.schema = schema;
		Presentable[] fields = schema.getDefaults().listEntries();
		for (int i = 0; i < fields.length; i++) {
			setValue(fields[i].getTitle(), fields[i].getData());
		}
	}

	public SettingsStore(SettingsStore store) {
		this.schema = store.schema;
		values.putAll(store.values);
	}

	/**
	 * One "name=value" line per field in schema order, each value formatted by the field's
	 * converter, as UTF-8. Values of names outside the schema are not covered.
	 */
	public byte[] serialize() {
		StringBuilder text = new StringBuilder();
		Presentable[] fields = schema.getDefaults().listEntries();
		for (int i = 0; i < fields.length; i++) {
			Object value = getValue(fields[i].getTitle());
			text.append(fields[i].getTitle()).append('=');
			// A null value still yields its "name=" line; e.g. fields A with value x and B with no
			// value give "A=x\nB=\n".
			if (value != null) {
				text.append(fields[i].getView().format(value));
			}
			text.append('\n');
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}
}
