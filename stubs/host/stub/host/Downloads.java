/*
 * Stand-in for the phone's download manager at work (Robolectric's DownloadManager only keeps the
 * requests): it fetches each request's address into its destination, records success or failure for
 * the request's query and broadcasts ACTION_DOWNLOAD_COMPLETE, as Android does. Not part of the app.
 */
package stub.host;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** {@link Screen} runs it while time passes; a test without a screen may call {@link #carryOut()}. */
public final class Downloads {
    private Downloads() {
    }

    /** Carries out the requests the app enqueued that are not done yet; true when one was. */
    public static boolean carryOut() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean any = false;
        int seen = 0;
        for (long id = 0; seen < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest r = Shadows.shadowOf(request);
            if (r.getStatus() != 0) {
                continue;
            }
            long size = fetch(r.getUri(), r.getDestination());
            r.setStatus(size >= 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            r.setTotalSize(Math.max(size, 0));
            r.setBytesSoFar(Math.max(size, 0));
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            any = true;
        }
        return any;
    }

    /** The bytes fetched into the destination, or -1 when the fetch failed. */
    private static long fetch(Uri from, Uri to) {
        // A request with no destination fails here. Android's download manager would save it in
        // its own cache instead.
        if (to == null) {
            return -1;
        }
        File file = new File(to.getPath());
        file.getParentFile().mkdirs();
        long size = 0;
        try (InputStream in = new URL(from.toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                size += n;
            }
            return size;
        } catch (IOException e) {
            file.delete();
            return -1;
        }
    }
}
