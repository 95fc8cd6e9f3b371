/*
 * Stand-in for a phone with the app on it (the start): starts the stand-in server on a free loopback
 * port, points the app's server setting at it, and runs the app under Robolectric (stub.host.Session),
 * which opens the launcher and takes host commands from standard input. Not part of the app.
 */
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.StubServer;

/**
 * {@code mvn -B -q test-compile && mvn -B -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.host.Start}
 * (two runs: the build's aar step would swallow standard input),
 * then type, one a line: {@code tap <id-name | visible text>}, {@code type <id-name> <text>},
 * {@code scroll <id-name>}, {@code back}, {@code wait <seconds>}, {@code show}. End with end-of-input (Ctrl-D).
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // a free loopback port; sets europcar.server before any app class loads (ServerHost.HOST reads it once)
        StubServer server = StubServer.shared();
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("the start failed: " + f.getMessage());
            String[] trace = f.getTrace().split("\n");
            for (int i = 0; i < trace.length && i < 12; i++) {
                System.out.println(trace[i]);
            }
        }
        server.stop();
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
