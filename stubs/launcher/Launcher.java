/*
 * Starts the framework as the Eclipse launcher does: EclipseStarter.run, not its main, which keeps the framework
 * running after the application ends (osgi.noShutdown=true). The framework stops when the application returns and
 * the JVM exits with the application's status, so a command-line application ends by itself.
 * Run: java -cp org.eclipse.osgi.jar stubs/launcher/Launcher.java ARGS...
 */

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public class Launcher {

	public static void main(String[] args) throws Exception {
		Object result = EclipseStarter.run(args, null);
		System.exit(result instanceof Integer ? (Integer) result : 0);
	}
}
