/*
 * Lets code reach the AssetNode that holds an entry without knowing the entry's concrete class.
 */
package com.ralnelin.ui;

/**
 * Palette entry that sits in a node of its asset's tree.
 */
interface GroupedEntry {

	AssetNode getOwnerNode();

}
