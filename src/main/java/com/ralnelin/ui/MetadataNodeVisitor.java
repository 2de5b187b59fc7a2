/*
 * Deactivates each active element whose id starts with "meta-" or "ws-" and records that at least
 * one was found.
 */
package com.ralnelin.ui;

class MetadataNodeVisitor extends ElementVisitorAdapter {
	
	public boolean metadataFound;
	
	@Override
	public void visit(StyledElement node) {
		if (!node.isActive()) {
			return;
		}

		String id = node.getId();
		if (id != null) {
			if (id.startsWith("meta-") || id.startsWith("ws-")) {
				node.setActive(false);
				metadataFound = true;
			}
		}
	}
	
}
