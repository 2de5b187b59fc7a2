/*
 * Starts the gallery server once per class as a child Java process and fetches the page the
 * gallery browser opens. Every href on that page goes through GalleryAsset.parse, and the test
 * checks file names, archive and icon-pack flags, and that the URLs download real content. The
 * process and its base URL live in static fields shared by the class-level start and stop.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The gallery's import path against the stand-in (stubs/gallery-server): the page the gallery
 * browser shows links to assets that GalleryAsset recognizes, and the links download them.
 */
public class GalleryStandInTest {

	private static Process server;

	private static String baseUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Port argument "0"; the first line of merged output is taken as the base URL.
		server = new ProcessBuilder(java, "stubs/gallery-server/GalleryServer.java", "0").redirectErrorStream(true).start();
		baseUrl = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	private static String read(InputStream in) throws Exception {
		// Closes the stream it is given, so read(zip) must be the last use of that zip stream.
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void galleryPageLinksAssetsThatImport() throws Exception {
		// The server must have printed a loopback http URL as its first line.
		assertTrue(baseUrl, baseUrl.startsWith("http://127.0.0.1:"));
		// the page MockupsGalleryOpener opens, with its query
		String page = read(new java.net.URL(baseUrl + "/mockups/?integrated=true&version=1.0.0").openStream());
		List<GalleryAsset> assets = new ArrayList<GalleryAsset>();
		// Collects every double-quoted href in page order. The assertions below rely on that
		// order: index 1 is a screen file and index 2 the icon pack.
		Matcher matcher = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		while (matcher.find()) {
			assets.add(GalleryAsset.parse(matcher.group(1)));
		}
		assertEquals(3, assets.size());
		for (GalleryAsset asset : assets) {
			String name = asset.getFileName();
			assertTrue(name, name.endsWith(".screen") || name.endsWith(".zip") || name.endsWith(".svg"));
		}
		GalleryAsset icons = assets.get(2);
		assertTrue(icons.isZip());
		assertTrue(icons.isIconsAsset());
		assertEquals("wireframe-icons", icons.getBaseName());
		assertFalse(assets.get(0).isZip());
		// The pack's first entry must be home.svg holding SVG markup.
		try (ZipInputStream zip = new ZipInputStream(icons.getUrl().openStream())) {
			ZipEntry entry = zip.getNextEntry();
			assertEquals("home.svg", entry.getName());
			assertTrue(read(zip).contains("<svg"));
		}
		assertTrue(read(assets.get(1).getUrl().openStream()).contains("<model:Screen"));
	}
}
