// The start: runs the app under Robolectric with the backend stand-in on loopback and plays the
// phone with the commands read from standard input, one a line, until its end (see Phone).
package com.ralremex.harness;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Start {

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result result = JUnitCore.runClasses(Script.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The session under Robolectric: not a test of the run (surefire scans no stubs/harness class). */
	@RunWith(RobolectricTestRunner.class)
	public static class Script {
		@Test
		public void run() throws Exception {
			Phone.start().runAll(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
		}
	}
}
