/*
 * Bridges SvgMetadataReader to an AssetIndexer by adding each subject to two of the indexer's
 * keyword collections.
 */
package com.ralnelin.ui;

/**
 * Adds an SVG icon's metadata subjects, lower-cased, to the icon's keywords and to the extra
 * keywords that its category indexes.
 */
class SvgKeywordHandler implements SubjectListener {

	final AssetIndexer indexer;

	SvgKeywordHandler(AssetIndexer indexer) {
		this.indexer = indexer;
	}

	public void addSubject(String subject) {
		String keyword = subject.trim().toLowerCase();
		// Whitespace-only subjects are empty after trim and dropped; " Arrow " is stored as
		// "arrow".
		if (keyword.length() > 0) {
			indexer.keywords.add(keyword);
			indexer.extraKeywords.add(keyword);
		}
	}

}
