package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorrobex.modulequbianad.APIModuleDemo;
import com.mirinor.ad_lib.net.ConfigClient;
import com.mirinor.mob.AdManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

import standin.MediationServer;

/**
 * The APICloud host's part, and no more, under Robolectric: starts the stand-in mediation server
 * with the given file, points ConfigClient at it, calls AdManager.init as the embedding app does,
 * creates the module with a UZWebView, then reads lines "<method> <JSON parameters>" from standard
 * input, calls jsmethod_<method>, lets the main looper run, and prints each JSON that comes back
 * through success, one line each.
 *
 * Usage: mvn -B -q test-compile exec:java -Dexec.args="stubs/mediation-sample.json demo-app"
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHost {

    /** How long, in the main looper's time, each call is given to play out. */
    private static final Duration RUN_PER_CALL = Duration.ofSeconds(5);

    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the arguments go over as properties.
        System.setProperty("moduleHost.config", args[0]);
        System.setProperty("moduleHost.appId", args[1]);
        Result result = JUnitCore.runClasses(ModuleHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        MediationServer server = new MediationServer(Paths.get(System.getProperty("moduleHost.config")), 0);
        ConfigClient.serverUrl = server.getUrl();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.init(activity, System.getProperty("moduleHost.appId"));
        run();
        APIModuleDemo module = new APIModuleDemo(new UZWebView(activity));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            JSONObject params = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
            APIModuleDemo.class.getMethod("jsmethod_" + method, UZModuleContext.class)
                    .invoke(module, new UZModuleContext(params, (ret, done) -> System.out.println(ret)));
            run();
        }
        server.stop();
    }

    /** Lets the main looper run, with pauses in which the requests to the server are answered. */
    private static void run() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long ran = 0; ran < RUN_PER_CALL.toMillis(); ran += 50) {
            Thread.sleep(5);
            looper.idleFor(Duration.ofMillis(50));
        }
    }
}
