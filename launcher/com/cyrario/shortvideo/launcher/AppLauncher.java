/*
 * Runs AppRun under JUnitCore, prints each failure's header and trace to standard error, and turns
 * the result into the exit status: 0 only when the run succeeded and at least one test ran, 1
 * otherwise.
 */
package com.cyrario.shortvideo.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start (README: {@code mvn -B -q test-compile exec:exec@start}). Robolectric, the
 * Android host here, needs a test runner, so main() runs {@link AppRun} through JUnitCore and
 * exits non-zero, printing the failure, if the run fails.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println("FAILED: " + failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        // JUnit's wasSuccessful is true for a run with no tests, so an empty run is reported here
        // and also fails the exit code below.
        if (result.getRunCount() == 0) {
            System.err.println("FAILED: nothing ran");
        }
        // The app's Timer thread never ends, so leave through exit.
        System.exit(result.wasSuccessful() && result.getRunCount() > 0 ? 0 : 1);
    }
}
