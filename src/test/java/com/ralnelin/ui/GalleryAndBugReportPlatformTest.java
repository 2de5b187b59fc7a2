/*
 * Drives the running workbench through two user paths. The first opens the gallery in the internal
 * browser and imports three assets by clicking their links. The second runs the Report a Bug
 * handler and checks the log archive it writes. Ui supplies widget lookup, timed waits and
 * handlers for the next dialogs to open, and every test must end with Ui.closedDialogs empty.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.actions.ReportBugActionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Mockups Gallery against the stand-in (stubs/gallery-server) and Report a Bug. */
public class GalleryAndBugReportPlatformTest {

	@Before
	public void watch() {
		// Cleared per test so entries from an earlier test cannot fail this test's check.
		Ui.watchdog();
		Ui.closedDialogs.clear();
	}

	@After
	public void noErrorShown() {
		// Comparing string forms makes a failure print what was recorded.
		assertEquals("[]", Ui.closedDialogs.toString());
	}

	@Test
	public void galleryOpensTheStandInAndItsLinksImportTheAssets() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the gallery server from its single Java source file with port argument "0" and
		// stderr merged. The first line it prints is read as the base URL.
		Process server = new ProcessBuilder(java, "stubs/gallery-server/GalleryServer.java", "0").redirectErrorStream(true).start();
		try {
			String baseUrl = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
			// Set before the command executes, so the page opened below comes from this server.
			System.setProperty("com.ralnelin.ui.gallery", baseUrl);
			IProject project = Ui.project("gallery");
			// Help > Mockups Gallery... opens the stand-in's page in the internal web browser
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.ralnelin.ui.mockupsGallery", null);
			Browser browser = Ui.find(Ui.page().getWorkbenchWindow().getShell(), Browser.class, null);
			// Waits up to 30 s until the page text names the icon archive, which shows it has
			// loaded.
			assertTrue(Ui.waitFor(() -> browser.getText().contains("wireframe-icons.zip"), 30000));
			assertTrue(browser.getUrl(), browser.getUrl().startsWith(baseUrl + "/mockups/?integrated=true"));
			List<String> dialogs = new ArrayList<String>();
			for (String link : new String[] { "login-form.screen", "arrow.svg", "wireframe-icons.zip" }) {
				// The handler is registered before the link is clicked because the click opens the
				// Import Asset dialog. It picks the "gallery" project and presses Finish.
				Ui.onNextDialog(shell -> {
					dialogs.add(shell.getText());
					Combo projects = Ui.find(shell, Combo.class, null);
					projects.select(projects.indexOf("gallery"));
					Ui.click(Ui.find(shell, Button.class, "&Finish"));
					// For an archive, the icon chooser opens after the import dialog, so a second
					// handler is queued from inside the first.
					if (link.endsWith(".zip")) {
						// an icon pack is then shown in the read-only icon chooser, on its own tab, which loads
						Ui.onNextDialog(chooser -> {
							TabItem tab = Ui.find(chooser, TabFolder.class, null).getSelection()[0];
							dialogs.add(chooser.getText() + ": " + tab.getText());
							// The tab's data is the chooser's page object, polled by reflection
							// until its icons have loaded.
							assertTrue(Ui.waitFor(() -> isLoaded(tab.getData()), 10000));
							dialogs.add("loaded");
						});
					}
				});
				// the user clicks the asset's link
				assertTrue(browser.execute("document.querySelector('a[href$=\"/" + link + "\"]').click()"));
				// An archive lands as a folder named after it, so "wireframe-icons.zip" is checked
				// through "wireframe-icons/home.svg"; other names are used as they are.
				IResource asset = AssetsFolders.getAssetsFolder(project).getFile(link.replace(".zip", "/home.svg"));
				assertTrue(link, Ui.waitFor(asset::exists, 30000));
			}
			// Five entries are expected: three import titles, the chooser title with its tab, and
			// "loaded".
			assertTrue(Ui.waitFor(() -> dialogs.size() == 5, 30000));
			assertEquals("[Import Asset, Import Asset, Import Asset, Icon Chooser: Wireframe-, loaded]", dialogs.toString());
			// The imported screen file must load back as a Screen model.
			assertTrue(new ScreenLoader(null).load(AssetsFolders.getAssetsFolder(project).getFile("login-form.screen")) instanceof Screen);
			// the browser stays on the gallery page
			assertTrue(browser.getUrl(), browser.getUrl().startsWith(baseUrl + "/mockups/"));
		} finally {
			// Runs even when an assertion fails: it closes any gallery editor without saving and
			// stops the server process.
			for (IEditorReference editor : Ui.page().getEditorReferences()) {
				if ("Mockups Gallery".equals(editor.getTitle())) {
					Ui.page().closeEditors(new IEditorReference[] { editor }, false);
				}
			}
			server.destroy();
		}
	}

	/** Whether the icon chooser's page has loaded its icons (IconPage is the dialog's own). */
	private static boolean isLoaded(Object page) {
		// getMethod finds only public methods, and setAccessible still matters when the declaring
		// class is not public. Any reflection failure becomes an AssertionError, so the test fails
		// instead of waiting on.
		try {
			java.lang.reflect.Method isLoaded = page.getClass().getMethod("isLoaded");
			isLoaded.setAccessible(true);
			return (Boolean) isLoaded.invoke(page);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void reportBugWritesTheZip() throws Exception {
		// The file is deleted first so the later exists check proves the handler wrote it.
		File zip = BugReport.createLogZipFile();
		zip.delete();
		Ui.onNextDialog(shell -> {
			assertEquals("Report a Bug", shell.getText());
			// Holds the dialog open until the archive job is back in state NONE, or 30 s pass.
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
			// At least one entry name must contain ".log".
			assertTrue(names.toString(), names.toString().contains(".log"));
		}
	}
}
