/*
 * Runs tests only when com.ralnelin.ui.tests names a class. Without it earlyStartup returns at
 * once. Otherwise it queues one runnable on the workbench display, which runs the class with
 * JUnitCore, writes a text report to the out file and hands over to exitAfterTests. The report has
 * a FAILED block per failure and then a summary line, or a single ERROR line if the run itself
 * threw.
 */
package com.ralnelin.ui;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the tests that need the running plug-in inside the started workbench, on its UI thread, when the host is
 * started with -Dcom.ralnelin.ui.tests=CLASS (PlatformIT does): writes the result to the file named by
 * com.ralnelin.ui.tests.out, then closes the workbench. Installed with the tests fragment (fragment.xml).
 */
public class PlatformTestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		String tests = System.getProperty("com.ralnelin.ui.tests");
		if (tests == null) {
			return;
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		// asyncExec: the early-startup job ends at once instead of holding a thread in syncExec while the tests
		// take workspace locks on the UI thread
		display.asyncExec(() -> {
			StringBuilder report = new StringBuilder();
			try {
				Result result = new JUnitCore().run(Request.aClass(Class.forName(tests)));
				for (Failure failure : result.getFailures()) {
					report.append("FAILED ").append(failure.getTestHeader()).append('\n').append(failure.getTrace());
				}
				// With 17 tests run and 2 failures the summary reads "15 passed, 2 failed".
				report.append(result.getRunCount() - result.getFailureCount()).append(" passed, ")
						.append(result.getFailureCount()).append(" failed\n");
			} catch (Throwable e) {
				// Catching Throwable keeps the write and the exit below reachable when the named
				// class can't be found or loaded.
				report.append("ERROR ").append(e).append('\n');
			}
			try (PrintWriter out = new PrintWriter(new File(System.getProperty("com.ralnelin.ui.tests.out")),
					StandardCharsets.UTF_8)) {
				out.print(report);
			} catch (Exception e) {
				e.printStackTrace();
			}
			exitAfterTests(display);
		});
	}

	private static void exitAfterTests(Display display) {
		// a prompt (such as the IDE's exit confirmation) must not keep the workbench running
		Thread exit = new Thread(() -> {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				// exit now
			}
			// The exit code is 0 whatever the results, so the caller learns them only from the
			// report file.
			System.exit(0);
		});
		// As a daemon, the timer thread doesn't keep the JVM alive when the workbench closes
		// within the 20 seconds.
		exit.setDaemon(true);
		exit.start();
		display.asyncExec(() -> PlatformUI.getWorkbench().close());
	}
}
