/*
 * Immutable pair of a widget's custom id and custom data; either may be null, and the equals
 * overload compares them field by field.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ObjectUtils;

/**
 * Custom id and custom data of a widget, as edited in the {@link CustomPropertiesDialog}.
 */
public class CustomPropertyData {

	private final String customId;
	private final String customData;

	public CustomPropertyData(String customId, String customData) {
		this.customId = customId;
		this.customData = customData;
	}

	public String getCustomId() {
		return customId;
	}

	public String getCustomData() {
		return customData;
	}

	/**
	 * Equal when both values are equal; null equals null.
	 */
	public boolean equals(CustomPropertyData other) {
		return other != null && ObjectUtils.isEqual(customId, other.customId)
				&& ObjectUtils.isEqual(customData, other.customData);
	}
}
