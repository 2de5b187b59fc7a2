package com.ralnelin.ui;

/**
 * Listens to the changes of a panel's links in a {@link PanelConnectionIndex}.
 */
public interface ConnectionListener {

	void onConnectionEvent(ConnectionEvent e);
}
