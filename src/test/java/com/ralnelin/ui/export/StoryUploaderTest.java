/*
 * Runs the upload client against a sharing server that is started once for the whole class. A
 * minimal plug-in supplies the version and preferences. The server address goes into a system
 * property before any test creates an uploader. The tests share the server, so each one works only
 * on the story its own upload returns.
 */
package com.ralnelin.ui.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnelin.stubs.stories.StoriesServer;
import com.ralnelin.ui.Document2;
import com.ralnelin.ui.DocumentContext;
import com.ralnelin.ui.UIPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The upload client (StoryUploader with its multipart request and JSON reading) against the
 * stand-in sharing server, started here on loopback.
 */
public class StoryUploaderTest {

	private static StoriesServer server;
	private static File dataDir;

	/** The plug-in as far as the uploader needs it: version, preferences, no licence key. */
	static class TestPlugin extends UIPlugin {
		/**
		 * Created without a file name and kept in memory for the uploader's settings.
		 */
		private final PreferenceStore store = new PreferenceStore();

		TestPlugin() {
			// the period the server gives, so validate has nothing to save
			store.setValue("wiresketchStoryExpirationPeriod", StoriesServer.EXPIRATION_DAYS);
		}

		@Override
		public String getVersion() {
			return "1.0.0";
		}

		@Override
		public IPreferenceStore getPreferenceStore() {
			return store;
		}

		@Override
		public DocumentContext getProductInfo() {
			return new DocumentContext(this) {
				@Override
				public synchronized Document2 getDocument() {
					return null;
				}
			};
		}
	}

	@BeforeClass
	public static void startServer() throws IOException {
		dataDir = Files.createTempDirectory("stories-test").toFile();
		server = StoriesServer.start(0, dataDir);
		// read when StoryUploader is first loaded
		System.setProperty("com.ralnelin.ui.server", server.getBaseUrl());
		// Constructed after the server property is set and before any test runs; the reference is
		// not kept.
		new TestPlugin();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void sharesUpdatesAndDeletesAStory() throws Exception {
		StoryUploader uploader = new StoryUploader();
		uploader.validate();
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		File zip = storyZip("{\"title\": \"Shop\", \"pages\": []}", png);
		// progress[0] holds the total the listener is told, progress[1] the running sum of written
		// chunks. The request must be larger than the zip because of the multipart wrapping, and
		// every announced byte must be written.
		final long[] progress = new long[2];
		UploadResult result = uploader.upload(zip, null, null, new ProgressListener() {
			public void onTotalBytes(long totalSize) {
				progress[0] = totalSize;
			}

			public void onBytesWritten(int writtenBytes) {
				progress[1] += writtenBytes;
			}
		});
		assertNotNull(result);
		assertTrue(progress[0] > zip.length());
		assertEquals(progress[0], progress[1]);

		// the returned url serves the story
		assertEquals(200, get(result.getUrl()).code);
		String story = new String(get(new URL(result.getUrl(), "story.js")).body, StandardCharsets.UTF_8);
		assertTrue(story, story.contains("\"Shop\""));
		assertArrayEquals(png, get(new URL(result.getUrl(), "1.png")).body);

		// update keeps the address and replaces the story
		UploadResult updated = uploader.upload(storyZip("{\"title\": \"Shop 2\", \"pages\": []}", png), "secret words",
				result, null);
		assertEquals(result.getSlug(), updated.getSlug());
		assertEquals(result.getUrl(), updated.getUrl());

		uploader.delete(updated);
		assertEquals(404, get(result.getUrl()).code);
	}

	@Test
	public void reportsTheServersRefusal() throws Exception {
		StoryUploader uploader = new StoryUploader();
		// With no listener the upload runs without progress reports.
		UploadResult result = uploader.upload(storyZip("{}", new byte[] { 1 }), null, null, null);
		try {
			// The same slug and URL with a different second argument must be refused with an
			// ApiException carrying the server's message. The story must still be served
			// afterwards.
			uploader.delete(new UploadResult(result.getSlug(), "wrong", result.getUrl()));
			fail();
		} catch (ApiException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("secret does not match"));
		}
		// still there
		assertEquals(200, get(result.getUrl()).code);
	}

	private static File storyZip(String story, byte[] png) throws IOException {
		File file = File.createTempFile("upload", ".zip");
		file.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		// The archive holds the image as 1.png and the script as story.js, the names later fetched
		// under the story URL.
		out.putNextEntry(new ZipEntry("1.png"));
		out.write(png);
		out.closeEntry();
		out.putNextEntry(new ZipEntry("story.js"));
		out.write(story.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
		out.close();
		return file;
	}

	private static final class Response {
		int code;
		byte[] body;
	}

	private static Response get(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		Response response = new Response();
		response.code = conn.getResponseCode();
		// HttpURLConnection throws from getInputStream on error codes, so codes 400 and up read
		// the error stream instead. That stream may be null, leaving the body empty.
		InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(out);
			in.close();
		}
		response.body = out.toByteArray();
		return response;
	}
}
