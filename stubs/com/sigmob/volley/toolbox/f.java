package com.sigmob.volley.toolbox;

/** Plain stand-in of the Sigmob SDK's internal class f, called members only. */
public final class f {

    private f() {
    }

    /**
     * A download's listener: a(request) done, c(request) failed (request.i says why),
     * a(request, done, total) progress in bytes (total -1 when unknown). g never calls b(request).
     */
    public interface a {
        void a(d request);

        void b(d request);

        void a(d request, long currentSize, long totalSize);

        void c(d request);
    }
}
