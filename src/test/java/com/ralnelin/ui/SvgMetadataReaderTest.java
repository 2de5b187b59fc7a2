/*
 * Feeds SVG text through SvgMetadataReader and checks which strings reach the SubjectListener: the
 * helper collects every addSubject call in order, and each test compares that list with the
 * expected subjects.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Keywords of an asset SVG come from the Dublin Core subjects of its metadata.
 */
public class SvgMetadataReaderTest {

	/**
	 * Encodes the text as UTF-8 and returns whatever the listener received by the time parse
	 * returned, in the order it was reported.
	 */
	private static List<String> subjects(String svg) throws Exception {
		final List<String> found = new ArrayList<String>();
		new SvgMetadataReader().parse(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)),
				new SubjectListener() {
					public void addSubject(String subject) {
						found.add(subject);
					}
				});
		return found;
	}

	@Test
	public void readsEachListItemOfTheSubjectsAndNothingElse() throws Exception {
		String svg = "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://127.0.0.1:9/svg11.dtd\">\n"
				+ "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:cc=\"http://creativecommons.org/ns#\">"
				+ "<metadata><rdf:RDF><cc:Work><dc:title>Home</dc:title>"
				+ "<dc:subject><rdf:Bag><rdf:li>house</rdf:li><rdf:li> start </rdf:li><rdf:li/></rdf:Bag></dc:subject>"
				+ "</cc:Work></rdf:RDF></metadata><title>not a subject</title><rect/></svg>";
		// The padded item comes back trimmed, the empty rdf:li and both titles add nothing, and
		// the parse must still succeed despite a DOCTYPE whose DTD address cannot be fetched.
		assertEquals(Arrays.asList("house", "start"), subjects(svg));
	}

	@Test
	public void aSubjectWithoutListIsOneSubject() throws Exception {
		String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<metadata><dc:subject>arrow</dc:subject></metadata></svg>";
		assertEquals(Arrays.asList("arrow"), subjects(svg));
	}
}
