/*
 * Robolectric tests that pass a MaterialMeta whose image_src is a file URI or a URL on a local
 * HttpServer to d's a method, with a listener that records each callback. load then polls until
 * two callbacks have arrived and keeps what c() returns. The tests check the callback order, the
 * final file name and extension, and its bytes. tearDown stops the server and deletes the returned
 * file after every test.
 */
package com.sigmob.sdk.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sigmob.sdk.base.common.k;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.common.f.e;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Job 20: the Sigmob image material, downloaded to a temp file, renamed by type, handed out by c(). */
@RunWith(RobolectricTestRunner.class)
public class ImageMaterialTest {

    /**
     * The file test writes this content and expects a .gif file; the server test sends JPEG and
     * expects a .jpg file.
     */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0};
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Callbacks are appended in order; load stops waiting once two are present, the start and the
     * outcome.
     */
    private final List<String> events = new ArrayList<>();
    private HttpServer server;
    /**
     * Null when the load failed; tearDown checks for that before deleting.
     */
    private File image;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (image != null) {
            image.delete();
        }
    }

    /** Loads an image ad as the SDK does and waits for its listener's last answer. */
    private d load(String url) throws InterruptedException {
        // Each callback is recorded as a word, and the error callback adds its code, so a failure
        // reads as, for example, "error 404".
        d ad = new d(new k.a() {
            @Override
            public void a(BaseAdUnit adUnit) {
                events.add("start");
            }

            @Override
            public void b(BaseAdUnit adUnit) {
                events.add("loaded");
            }

            @Override
            public void a(BaseAdUnit adUnit, String errorCode) {
                events.add("error " + errorCode);
            }
        });
        MaterialMeta material = new MaterialMeta();
        material.image_src = url;
        ad.a(RuntimeEnvironment.getApplication(), new HashMap<>(), new BaseAdUnit("crid-1", material));
        // Polls every 10 ms for up to 5000 ms. Each idle runs work queued on the main looper so
        // callbacks delivered there are recorded. A load that never answers leaves events short,
        // and the test fails instead of hanging.
        for (int waited = 0; events.size() < 2 && waited < 5000; waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        image = ad.c();
        return ad;
    }

    private String serve() throws Exception {
        // Port 0 takes any free port on the loopback address, and a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/ad.img");
            // Only /ad.img gets a 200 response with the JPEG body; any other path gets a 404, and
            // a length of -1 sends no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? JPEG.length : -1);
            if (found) {
                exchange.getResponseBody().write(JPEG);
            }
            exchange.close();
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @Test
    public void gifFromAFileEndsAsGifAndCHandsItOut() throws Exception {
        File source = folder.newFile("ad.img");
        Files.write(source.toPath(), GIF);
        // A file: URI makes the test independent of any server.
        String url = source.toURI().toString();
        d ad = load(url);
        String name = e.a() + File.separator + com.sigmob.sdk.common.f.k.a(url);
        assertEquals(List.of("start", "loaded"), events);
        assertEquals(new File(name + ".gif"), ad.c());
        assertArrayEquals(GIF, Files.readAllBytes(ad.c().toPath()));
        // No file with the .temp suffix may be left behind after a successful load.
        assertFalse(new File(name + ".temp").exists());
    }

    @Test
    public void jpegFromAServerEndsAsJpg() throws Exception {
        String url = serve() + "/ad.img";
        d ad = load(url);
        assertEquals(List.of("start", "loaded"), events);
        assertEquals(new File(e.a(), com.sigmob.sdk.common.f.k.a(url) + ".jpg"), ad.c());
        assertArrayEquals(JPEG, Files.readAllBytes(ad.c().toPath()));
    }

    @Test
    public void failedDownloadReportsItsStatusCode() throws Exception {
        // The missing path makes the server answer 404, which the listener should report as the
        // error code.
        d ad = load(serve() + "/missing.img");
        assertEquals(List.of("start", "error 404"), events);
        assertNull(ad.c());
    }
}
