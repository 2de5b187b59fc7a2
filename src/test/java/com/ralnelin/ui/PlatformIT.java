/*
 * Launches run.sh in bash as a child process with environment settings to skip building, start no
 * servers, include the tests and use a fresh workspace. JVM properties name the PlatformTests
 * suite and its result file. It polls for that file, stops the process, and requires the report to
 * end with "N passed, 0 failed".
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the workbench with the tests fragment installed (run.sh) and has it run PlatformTests inside the
 * running plug-in.
 */
public class PlatformIT {

	@Test
	public void platformTestsPassInTheWorkbench() throws Exception {
		File out = new File("target/platform-tests.txt").getAbsoluteFile();
		// Deleted first so a report left from an earlier run cannot pass.
		out.delete();
		ProcessBuilder builder = new ProcessBuilder("bash", "run.sh").redirectErrorStream(true)
				.redirectOutput(new File("target/platform-tests.log"));
		builder.environment().put("SKIP_BUILD", "1");
		builder.environment().put("NO_SERVERS", "1");
		builder.environment().put("WITH_TESTS", "1");
		// A new temporary workspace each run keeps state from earlier runs out.
		builder.environment().put("WORKSPACE", Files.createTempDirectory("ws").toString());
		builder.environment().put("JVM_ARGS", "-Dcom.ralnelin.ui.tests=com.ralnelin.ui.PlatformTests"
				+ " -Dcom.ralnelin.ui.tests.out=" + out);
		Process process = builder.start();
		try {
			// Polls once a second for up to 10 minutes, until the file appears or the process
			// exits. It then allows up to one more minute for exit, and the finally block always
			// kills the process.
			long deadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);
			while (!out.exists() && process.isAlive() && System.currentTimeMillis() < deadline) {
				Thread.sleep(1000);
			}
			process.waitFor(1, TimeUnit.MINUTES);
		} finally {
			process.destroyForcibly();
		}
		assertTrue("no result; see target/platform-tests.log", out.exists());
		String report = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		System.out.print(report);
		// (?s) lets .* cross lines, so the report's last line must read like "42 passed, 0 failed"
		// with optional trailing whitespace.
		assertTrue(report, report.matches("(?s).*\\b\\d+ passed, 0 failed\\s*"));
	}
}
