package com.ralnelin.ui;

import java.net.URL;

/**
 * SVG-based image descriptor used for asset images.
 */
class AssetImageDescriptor extends StaticSvgImageDescriptor {

	public AssetImageDescriptor(URL url) {
		super(ScriptSourceFactory.fromURL(url));
	}

	/**
	 * Rejects other StaticSvgImageDescriptor subclasses, such as SvgIconDescriptor, before the
	 * inherited comparison runs.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof AssetImageDescriptor)) {
			return false;
		}
		return super.equals(obj);
	}

	protected void initializeImage(SvgDocument document) {
		super.initializeImage(document);
		
		// Disable the metadata elements (ids starting with "meta-" or "ws-")
		// so that they are not drawn; refresh the document if any were found.
		
		final MetadataNodeVisitor visitor = new MetadataNodeVisitor();
		document.getFigure().accept(visitor);
		if (visitor.metadataFound) {
			document.markModified();
		}
	}


}
