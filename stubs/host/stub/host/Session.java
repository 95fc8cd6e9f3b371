/*
 * Stand-in for a phone running the app (the host part of the start): one Robolectric "test" that opens
 * the launcher and then reads host commands from standard input. Run by stub.host.Start; not a test of
 * the app (its name keeps it out of the test run). Not part of the app.
 */
package stub.host;

import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

@RunWith(HostRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {

    @Test
    public void run() throws Exception {
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.err;
        }
        out.println("server: " + StubServer.shared().url() + "/car/api.php");
        out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
        out.println("launcher: " + Screen.launcherName());
        out.println("commands, one a line: tap <id-name | visible text>, type <id-name> <text>, scroll <id-name>, back, wait <seconds>, show");
        // the phone's user has accepted the app's permission prompts
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            Shadows.shadowOf(app).grantPermissions(asked);
        }
        // the phone's gallery holds a few pictures
        Gallery.holdsPictures();
        Screen screen = Screen.launch();
        out.print(screen.show());
        out.println();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            out.println("> " + line.trim());
            out.print(screen.command(line));
            out.println();
        }
    }
}
