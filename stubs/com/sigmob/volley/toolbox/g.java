package com.sigmob.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Plain stand-in of the Sigmob SDK's internal downloader g, called members only. a(request,
 * listener) downloads request.a (http, https or file URL) to the file request.c on a background
 * thread and answers the listener on the main thread; a failed download leaves no file.
 */
public class g {

    public a a(final d request, final f.a listener) {
        final a handle = new a();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                download(request, handle, (done, total) -> main.post(() -> {
                    if (!handle.cancelled) {
                        listener.a(request, done, total);
                    }
                }));
                main.post(() -> {
                    if (!handle.cancelled) {
                        listener.a(request);
                    }
                });
            } catch (RequestError error) {
                new File(request.c).delete();
                request.i = error;
                main.post(() -> {
                    if (!handle.cancelled) {
                        listener.c(request);
                    }
                });
            }
        }).start();
        return handle;
    }

    private interface Progress {
        void on(long done, long total);
    }

    private static void download(d request, a handle, Progress progress) throws RequestError {
        try {
            URLConnection connection = new URL(request.a).openConnection();
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status / 100 != 2) {
                    throw new RequestError("HTTP " + status, new RequestError.Answer(status));
                }
            }
            long total = connection.getContentLengthLong();
            File file = new File(request.c);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1 && !handle.cancelled; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress.on(done, total);
                }
            }
        } catch (IOException e) {
            throw new RequestError(e.toString(), null);
        }
    }

    /** A running download; g() cancels it, and the listener then hears nothing more. */
    public static class a {
        volatile boolean cancelled;

        public void g() {
            cancelled = true;
        }
    }
}
