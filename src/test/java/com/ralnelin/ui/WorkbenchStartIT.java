/*
 * Launches run.sh with -console as a child process with stdout and stderr merged, and collects its
 * output on a reader thread. The test polls the OSGi console with ss, records each bundle's state
 * by symbolic name, then starts com.ralnelin.ui and polls again. Afterwards it kills the process
 * and checks the result. The navigator and the plug-in must be ACTIVE, no bundle may stay
 * INSTALLED, GEF and Draw2D must be present, and no error entries may appear.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Starts the assembled Eclipse IDE with the plug-in installed (run.sh, as the README says) and reads the bundle
 * states from its OSGi console.
 */
public class WorkbenchStartIT {

	/**
	 * Matches one ss line: bundle id, state, then the symbolic name up to the last underscore
	 * before the version. The line "7 ACTIVE org.eclipse.gef_v" records org.eclipse.gef as ACTIVE.
	 */
	private static final Pattern STATE = Pattern.compile("^(\\d+)\\s+([A-Z]+)\\s+(\\S+)_\\S+$", Pattern.MULTILINE);

	@Test
	public void workbenchStartsWithThePlugin() throws Exception {
		File workspace = Files.createTempDirectory("ws").toFile();
		ProcessBuilder builder = new ProcessBuilder("bash", "run.sh", "-console").redirectErrorStream(true);
		builder.environment().put("SKIP_BUILD", "1");
		builder.environment().put("NO_SERVERS", "1");
		builder.environment().put("WORKSPACE", workspace.getPath());
		Process process = builder.start();
		// A StringBuffer, because the reader thread appends while the test thread reads.
		StringBuffer output = new StringBuffer();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					output.append(line).append('\n');
				}
			} catch (Exception e) {
				// the process ended
			}
		});
		reader.start();
		PrintStream console = new PrintStream(process.getOutputStream(), true, StandardCharsets.UTF_8);
		Map<String, String> states = new TreeMap<>();
		try {
			long deadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
			// the Project Explorer of the opened workbench window activates the navigator bundle
			while (!"ACTIVE".equals(states.get("org.eclipse.ui.navigator.resources")) && System.currentTimeMillis() < deadline) {
				assertTrue("the host ended:\n" + output, process.isAlive());
				Thread.sleep(2000);
				// Only output after this point is parsed, so older replies don't count; the
				// one-second pause lets the reply arrive. Later replies overwrite earlier states.
				int from = output.length();
				console.println("ss");
				Thread.sleep(1000);
				Matcher m = STATE.matcher(output.substring(from));
				while (m.find()) {
					states.put(m.group(3), m.group(2));
				}
			}
			// the plug-in starts lazily; starting it runs its activator in the opened workbench
			console.println("start com.ralnelin.ui");
			// Up to ten tries of about two seconds each.
			for (int i = 0; i < 10 && !"ACTIVE".equals(states.get("com.ralnelin.ui")); i++) {
				Thread.sleep(1000);
				int from = output.length();
				console.println("ss com.ralnelin.ui");
				Thread.sleep(1000);
				Matcher m = STATE.matcher(output.substring(from));
				while (m.find()) {
					states.put(m.group(3), m.group(2));
				}
			}
			// Extra time so log lines written after activation are captured before the kill.
			Thread.sleep(2000);
		} finally {
			process.destroyForcibly();
		}
		// Waits for the exit, then lets the reader drain what is left of the output.
		process.waitFor(1, TimeUnit.MINUTES);
		reader.join(10000);
		assertEquals(output.toString(), "ACTIVE", states.get("org.eclipse.ui.navigator.resources"));
		assertFalse("unresolved bundles: " + states, states.containsValue("INSTALLED"));
		assertTrue(states.toString(), states.containsKey("org.eclipse.gef"));
		assertTrue(states.toString(), states.containsKey("org.eclipse.draw2d"));
		assertEquals(states.toString(), "ACTIVE", states.get("com.ralnelin.ui"));
		// In the Eclipse log format, a 4 after the bundle name in an !ENTRY line is error
		// severity.
		assertFalse("errors were logged:\n" + output, Pattern.compile("^!ENTRY \\S+ 4 ", Pattern.MULTILINE).matcher(output).find());
	}
}
