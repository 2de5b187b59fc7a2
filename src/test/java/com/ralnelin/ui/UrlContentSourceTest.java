/*
 * Tests how UrlContentSource names a URL's content: from the decoded last path segment, from a
 * Content-Disposition header, or from a name set on it. The first test also checks that the bytes
 * stay readable after the file is gone.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The name of a dropped or pasted URL decides how it is imported.
 */
public class UrlContentSourceTest {

	@Test
	public void nameIsTheDecodedLastSegmentAndTheFetchedBytesAreServed() throws Exception {
		File dir = Files.createTempDirectory("url-source").toFile();
		// In the file URI the space is percent-encoded; the name must come back decoded, with the
		// plus kept as a literal plus.
		File file = new File(dir, "my logo+1.svg");
		Files.write(file.toPath(), "<svg/>".getBytes(StandardCharsets.UTF_8));
		UrlContentSource source = new UrlContentSource(file.toURI().toURL());
		assertEquals("my logo+1.svg", source.getName());
		// Deleting the file before openStream checks that reading the name already fetched the
		// bytes.
		file.delete();
		InputStream in = source.openStream();
		try {
			assertEquals("<svg/>", new String(IoUtils.readBytes(in), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	@Test
	public void contentDispositionNamesTheFile() throws Exception {
		// Port 0 lets the server pick a free port. The header's filename must win over the path
		// segment "download" and its query.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/download", exchange -> {
			byte[] body = "png".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"chart.png\"");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/download?id=7");
			assertEquals("chart.png", new UrlContentSource(url).getName());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aSetNameIsUsedWithoutFetchingAndTheDescriptionIsTheDisplayText() throws Exception {
		// Port 9 on localhost is expected to serve nothing here; a set name means getName never
		// fetches. fileNameOf of a disposition without a filename gives null.
		UrlContentSource source = new UrlContentSource(new URL("http://127.0.0.1:9/missing"), "Template screen");
		source.setName("NewScreen.screen");
		assertEquals("NewScreen.screen", source.getName());
		assertEquals("Template screen", source.toString());
		assertNull(UrlContentSource.fileNameOf("inline"));
	}
}
