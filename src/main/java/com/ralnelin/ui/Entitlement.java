package com.ralnelin.ui;

/**
 * Marker interface.
 */
public interface Entitlement {
}
