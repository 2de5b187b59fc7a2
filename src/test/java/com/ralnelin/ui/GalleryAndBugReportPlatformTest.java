package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.actions.ReportBugActionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Mockups Gallery against the stand-in (stubs/gallery-server) and Report a Bug. */
public class GalleryAndBugReportPlatformTest {

	@Before
	public void watch() {
		Ui.watchdog();
		Ui.closedDialogs.clear();
	}

	@After
	public void noErrorShown() {
		assertEquals("[]", Ui.closedDialogs.toString());
	}

	@Test
	public void galleryAssetImportsIntoProject() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/gallery-server/GalleryServer.java", "0").redirectErrorStream(true).start();
		try {
			String baseUrl = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
			System.setProperty("com.ralnelin.ui.gallery", baseUrl);
			IProject project = Ui.project("gallery");
			// the page the gallery opens on (the host has no internal browser to show it)
			java.lang.reflect.Method galleryUrl = MockupsGalleryOpener.class.getDeclaredMethod("buildGalleryUrl");
			galleryUrl.setAccessible(true);
			String url = (String) galleryUrl.invoke(new MockupsGalleryOpener());
			assertTrue(url, url.startsWith(baseUrl + "/mockups/?integrated=true"));
			String page;
			try (java.io.InputStream in = new java.net.URL(url).openStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			List<String> links = new ArrayList<String>();
			Matcher matcher = Pattern.compile("href=\"([^\"]+\\.screen)\"").matcher(page);
			while (matcher.find()) {
				links.add(matcher.group(1));
			}
			// the browser follows the link to the screen asset
			LocationEvent event = new LocationEvent(Ui.page().getWorkbenchWindow().getShell());
			event.location = links.get(0);
			event.doit = true;
			Ui.onNextDialog(shell -> {
				Combo projects = Ui.find(shell, Combo.class, null);
				projects.select(projects.indexOf("gallery"));
				Ui.click(Ui.find(shell, Button.class, "&Finish"));
			});
			new GalleryLocationListener().changing(event);
			assertFalse(event.doit);
			IFile asset = AssetsFolders.getAssetsFolder(project).getFile("login-form.screen");
			assertTrue(Ui.waitFor(asset::exists, 10000));
			assertTrue(new ScreenLoader(null).load(asset) instanceof Screen);
		} finally {
			server.destroy();
		}
	}

	@Test
	public void reportBugWritesTheZip() throws Exception {
		File zip = BugReport.createLogZipFile();
		zip.delete();
		Ui.onNextDialog(shell -> {
			assertEquals("Report a Bug", shell.getText());
			Ui.waitFor(() -> BugReportDialog.archiveJob.getState() == org.eclipse.core.runtime.jobs.Job.NONE, 30000);
		});
		new ReportBugActionHandler().execute(new ExecutionEvent());
		assertTrue(zip.exists());
		try (ZipFile entries = new ZipFile(zip)) {
			assertTrue(entries.size() > 0);
			List<String> names = new ArrayList<String>();
			for (ZipEntry entry : java.util.Collections.list(entries.entries())) {
				names.add(entry.getName());
			}
			assertTrue(names.toString(), names.toString().contains(".log"));
		}
	}
}
