package com.ralnelin.ui;

import java.util.Arrays;

class PropertyState implements Document2 {

  private final DsaSignatureService schema;
  private final SettingsStore values;
  /**
   * Stored and returned without copying. hashCode and equals read it, so it must not be modified.
   */
  private final byte[] bytes;

  /**
   * Constructor.
   * @param schema the schema
   * @param config the property values
   * @param bytes the raw bytes
   */
  public PropertyState(DsaSignatureService schema, SettingsStore config,
      byte[] bytes) {
    this.schema = schema;
    this.values = config;
    this.bytes = bytes;
  }

  /**
   * @return Returns the bytes.
   */
  public byte[] getBytes() {
    return this.bytes;
  }

  /**
   * @return the property values
   */
  public LicenseData getValueMap() {
    // Returns the same store as getValues.
    return this.values;
  }

  /**
   * @return Returns the values.
   */
  public SettingsStore getValues() {
    return this.values;
  }

  /**
   * Returns whether the entity contained in this document is valid.
   * @return Returns whether the entity contained in this document is valid.
   * @throws SketchException
   */
  public boolean isValid() throws SketchException {
    // Validity is decided entirely by the schema.
    return schema.verify(this);
  }

  /**
   * Returns a copy of this instance whose editable properties keep their
   * current values while all other properties take the schema's fallback
   * values.
   * @return a new object
   */
  public Document2 copy() {
    // Obtain defaults
    LicenseData defaults = this.schema.getFallback();
    // Only editable properties carry over; all others keep the fallback values.
    Presentable[] definitions = this.schema.getDefaults().listEntries();
    for (int ix = 0; ix < definitions.length; ix++) {
      Presentable definition = definitions[ix];
      if (definition.isEditable()) {
        defaults.setValue(definition.getTitle(), this.values
            .getValue(definition.getTitle()));
      }
    }

    // getFallback must return a SettingsStore, or the cast throws. The bytes array is shared with
    // the copy.
    return new PropertyState(this.schema, new SettingsStore(
        (SettingsStore) defaults), this.bytes);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Bytes only; equal instances always have equal bytes.
    return Arrays.hashCode(this.bytes);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    PropertyState o = (PropertyState) obj;
    // Equal means the same bytes and the same values for every editable property; other properties
    // are ignored.
    if (Arrays.equals(this.bytes, o.bytes) == false) {
      return false;
    }
    Presentable[] definitions = this.schema.getDefaults().listEntries();
    for (int ix = 0; ix < definitions.length; ix++) {
      Presentable definition = definitions[ix];
      if (definition.isEditable()) {
        Object value1 = this.values.getValue(definition.getTitle());
        Object value2 = o.values.getValue(definition.getTitle());
        if (ObjectUtils.isEqual(value1, value2) == false) {
          return false;
        }
      }
    }
    return true;
  }
}
