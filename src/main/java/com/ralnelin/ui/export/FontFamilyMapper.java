/*
 * Maps a font family to the full name that fontconfig chooses by running fc-match, and remembers
 * every answer, failures included.
 */
package com.ralnelin.ui.export;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Asks fontconfig (fc-match) which installed font stands for a family name, e.g. "Sans" gives
 * "DejaVu Sans". Answers are cached; without fontconfig there is no answer.
 */
class FontFamilyMapper {

	private final Map<String, String> matches = new HashMap<String, String>();

	/**
	 * @return the full name of the font fontconfig picks for the family, or null
	 */
	synchronized String matchFont(String family) {
		// Uses containsKey rather than a null check, so a family that gave null is not looked up
		// again; the lock also makes concurrent callers for the same family run fc-match only
		// once.
		if (matches.containsKey(family)) {
			return matches.get(family);
		}
		String match = runFcMatch(family);
		matches.put(family, match);
		return match;
	}

	private static String runFcMatch(String family) {
		try {
			// The -f format prints only the first full name; error output is merged into the same
			// stream.
			Process process = new ProcessBuilder("fc-match", "-f", "%{fullname[0]}", family)
					.redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// The output is read to the end before waiting, so the process cannot stall on a full
			// pipe.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Waits at most 10 seconds; a timeout or a non-zero exit destroys the process and
			// gives null.
			if (!process.waitFor(10, TimeUnit.SECONDS) || process.exitValue() != 0) {
				process.destroy();
				return null;
			}
			String name = out.toString("UTF-8").trim();
			// Empty output counts as no match.
			return name.length() == 0 ? null : name;
		} catch (Exception e) {
			return null;
		} 
	}
}
