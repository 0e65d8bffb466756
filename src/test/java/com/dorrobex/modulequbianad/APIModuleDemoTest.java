/*
 * Drives APIModuleDemo's jsmethods as a JS page would: each call wraps JSON parameters in a
 * UZModuleContext whose callback appends every answer to one list, and the asserts read that list
 * back as tags. Before each test, a MediationServer serves the sample configuration and
 * ConfigClient points at it. AdManager.init then runs until the fetched configuration has set
 * ToutiaoConfig.enabled. The helpers advance the main looper by hand, and while waiting on the
 * server they also sleep briefly so that ConfigClient's worker thread can post its answer. Views
 * are found by position: the module's layer is the last child of the activity's content, and its
 * containers are that layer's children.
 */
package com.dorrobex.modulequbianad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.net.ConfigClient;
import com.mirinor.mob.AdManager;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.MediationServer;
import standin.StandinAds;

/**
 * Jobs 2-13 and 17 as the APICloud host runs them: the module is made with a UZWebView and its
 * jsmethods are called with the JS parameters, after AdManager.init as the embedding app does;
 * the stand-in SDKs serve, and the stand-in mediation server gives stubs/mediation-sample.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class APIModuleDemoTest {

    /**
     * Serves the sample configuration over HTTP; a new one is made for each test and stopped in
     * tearDown.
     */
    private MediationServer server;
    private Activity activity;
    private APIModuleDemo module;
    /**
     * Every answer the module sends through a UZModuleContext callback, in arrival order; tests
     * clear it before a call whose answers they count from zero.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MediationServer(Paths.get("stubs/mediation-sample.json"), 0);
        // Every ConfigClient request in the test goes to this server, both init's configuration
        // fetch and AdEventLogger's reports.
        ConfigClient.serverUrl = server.getUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the wait below can pass only once the configuration fetched by this init
        // has set it, not on a value left by an earlier test.
        ToutiaoConfig.enabled = false;
        AdManager.init(activity, "demo-app");
        runUntil(() -> ToutiaoConfig.enabled);
        module = new APIModuleDemo(new UZWebView(activity));
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that no later test's requests reach this stopped server.
        ConfigClient.serverUrl = "";
    }

    @Test
    public void splashAnswersItsContainerThenShowTapAndClose() throws Exception {
        // "50%" is read against the screen: the container's height becomes heightPixels / 2, and
        // it is already set when the call returns, before any load.
        call(module::jsmethod_ad_splash, "{\"adId\":\"splash-demo\",\"h\":\"50%\"}");
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(screenHeight / 2, window().getChildAt(0).getLayoutParams().height);
        // Two answers are expected: the container id first, then the load's tag 1, which needs the
        // server and the ad to answer.
        runUntil(() -> answers.size() == 2);
        View ad = adView();
        ad.performClick();
        ad.performLongClick();
        // The click adds tag 2 and the long click adds tag 0, after the id and the load's tag 1.
        assertEquals("[id, 1, 2, 0]", tags());
        // Twelve seconds of looper time with no new answer checks that a shown splash is not
        // closed afterwards by a timer.
        idle(12000);
        assertEquals("no timeout once shown", "[id, 1, 2, 0]", tags());
    }

    @Test
    public void bannerAndFeedAnswerTheirContainerThenShowTapAndClose() throws Exception {
        ToutiaoConfig.enabled = false; // CSJ's feed sets no dislike callback, so it never closes: GDT serves
        call(module::jsmethod_ad_banner, "{\"adId\":\"banner-demo\"}");
        call(module::jsmethod_ad_native, "{\"adId\":\"feed-demo\"}");
        // Both container ids and a tag 1 for each of the two ads.
        runUntil(() -> answers.size() == 4);
        View banner = adView();
        banner.performClick();
        banner.performLongClick();
        // The banner's long click has taken its container off, so the feed's container is now the
        // first one, which adView reads.
        View feed = adView();
        assertEquals("GDT's, asked for at AUTO_HEIGHT as no \"h\" is given", NativeExpressADView.class,
                feed.getClass());
        // The express view is tapped with real touch events sent through the activity rather than
        // with performClick.
        tapAtTheCentre(feed);
        feed.performLongClick();
        assertEquals("[id, id, 1, 1, 2, 0, 2, 0]", tags());
        // The window layer must be empty once both ads have closed.
        assertEquals("both containers and the twin taken off", 0, window().getChildCount());
    }

    @Test
    public void drawFeedAnswersItsContainerThenShowAndTap() throws Exception {
        ToutiaoConfig.enabled = false; // GDT serves, at AUTO_HEIGHT
        // Although w and h are given, the asserted view class is the same express view as for a
        // feed with no "h".
        call(module::jsmethod_ad_expressdrawfeed, "{\"adId\":\"draw-demo\",\"w\":300,\"h\":300}");
        runUntil(() -> answers.size() == 2);
        assertEquals("GDT's, asked for at AUTO_HEIGHT", NativeExpressADView.class, adView().getClass());
        tapAtTheCentre(adView());
        assertEquals("[id, 1, 2]", tags());
    }

    @Test
    public void interstitialAndFullScreenVideoShowOverTheContentThenTapAndClose() throws Exception {
        // Each returns [1, 2, 0], which is the load's tag, the tap's tag, and the close after
        // StandinAds.PLAY_MS; there is no container id, as these ads go over the content.
        assertEquals("[1, 2, 0]", playOver(module::jsmethod_ad_interaction, "{\"adId\":\"interaction-demo\"}"));
        assertEquals("[1, 2, 0]", playOver(module::jsmethod_ad_fullscreenvideo, "{\"adId\":\"fullScreenVideo-demo\"}"));
    }

    @Test
    public void rewardedVideosSendTheRewardWithTheTokenOfSaltUserIdAndRandStr() throws Exception {
        String params = "{\"adId\":\"rewardVideo-demo\",\"userId\":\"u1\",\"randStr\":\"r1\"}";
        // MD5 of the salt, userId and randStr joined with nothing between; %032x gives 32
        // lower-case hex digits and keeps the leading zeros.
        String token = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("YOUR_TOKEN_SALTu1r1".getBytes("UTF-8"))));
        // The third answer, tag 3, is the one that carries the token.
        assertEquals("[1, 2, 3, 0]", playOver(module::jsmethod_ad_rewardvideo, params));
        assertEquals(token, answers.get(2).getString("token"));
        // playOver clears the answers first, so index 2 again points at this playNow run's tag 3.
        assertEquals("[1, 2, 3, 0]", playOver(module::jsmethod_ad_rewardvideo_playNow, params));
        assertEquals(token, answers.get(2).getString("token"));
    }

    @Test
    public void eachAdMethodAnswersTheErrorOnFailureAndTakesItsContainersOff() throws Exception {
        // The first four methods put a container up and answer its id before the error, while the
        // other four go over the content and answer only the error.
        List<Consumer<UZModuleContext>> methods = Arrays.asList(module::jsmethod_ad_splash, module::jsmethod_ad_banner,
                module::jsmethod_ad_native, module::jsmethod_ad_expressdrawfeed, module::jsmethod_ad_interaction,
                module::jsmethod_ad_fullscreenvideo, module::jsmethod_ad_rewardvideo,
                module::jsmethod_ad_rewardvideo_playNow);
        for (int i = 0; i < methods.size(); i++) {
            answers.clear();
            call(methods.get(i), "{\"adId\":\"no-such-position\"}");
            // Waits until the last answer is tag -1, however many server round-trips that takes.
            runUntil(() -> tags().endsWith("-1]"));
            assertEquals(i < 4 ? "[id, -1]" : "[-1]", tags());
            // Every method fails with the same fixed msg and leaves no container in the layer.
            assertEquals("广告请求错误", answers.get(answers.size() - 1).getString("msg"));
            assertEquals(0, window().getChildCount());
        }
    }

    @Test
    public void containersArePlacedAndMovedInDpFlashedForTheIntervalAndRemovedByIdOrTheLast() throws Exception {
        // x and y are in dp: at xhdpi's density of 2, x 10 and y 20 become leftMargin 20 and
        // topMargin 40.
        call(module::jsmethod_ad_native, "{\"adId\":\"feed-demo\",\"x\":10,\"y\":20}");
        call(module::jsmethod_ad_banner, "{\"adId\":\"banner-demo\"}");
        // Read right after the calls with no waiting: the container id answer is added during the
        // call, before any load answer.
        String feedId = answers.get(0).getString("id");
        ViewGroup window = window();
        View feed = window.getChildAt(0);
        // The second child is the one that moves with the feed's container and is removed with it,
        // as the checks below show.
        View twin = window.getChildAt(1);
        // dy 0 checks the first placement; dy 5 moves to y 25, which gives topMargin 40 + 2 * 5 =
        // 50 for both views.
        for (int dy : new int[]{0, 5}) {
            if (dy > 0) {
                call(module::jsmethod_ad_moveView, "{\"id\":\"" + feedId + "\",\"x\":10,\"y\":" + (20 + dy) + "}");
            }
            for (View view : new View[]{feed, twin}) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                assertEquals(20, params.leftMargin);
                assertEquals(40 + 2 * dy, params.topMargin);
            }
        }
        // An interval of 200 hides the twin at exactly 200 ms. An interval of 0 hides it at 500
        // ms: it is still visible at 499 and hidden at 500.
        for (int interval : new int[]{200, 0}) {
            call(module::jsmethod_ad_setVisibility, "{\"interval\":" + interval + "}");
            assertEquals(View.VISIBLE, twin.getVisibility());
            idle(interval == 0 ? 499 : 199);
            assertEquals(View.VISIBLE, twin.getVisibility());
            idle(1);
            assertEquals(View.INVISIBLE, twin.getVisibility());
        }
        // Removing by id takes off the feed's container and its twin, and leaves the banner's
        // container.
        call(module::jsmethod_ad_removeView, "{\"id\":\"" + feedId + "\"}");
        assertEquals(1, window.getChildCount());
        assertTrue(feed.getParent() == null && twin.getParent() == null);
        // With no id, the last remaining container is removed.
        call(module::jsmethod_ad_removeView, "{}");
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void dpAndPxConvertByTheDisplayDensity() throws Exception {
        // At density 2, 100 dp is 200 px and 100 px is 50 dp.
        call(module::jsmethod_dp2px, "{\"dp\":100}");
        call(module::jsmethod_px2dp, "{\"px\":100}");
        assertEquals(200, answers.get(0).getInt("px"));
        assertEquals(50, answers.get(1).getInt("dp"));
    }

    @Test
    public void destroyNativeAllTakesTheFeedAdsOff() throws Exception {
        call(module::jsmethod_ad_native, "{\"adId\":\"feed-demo\"}");
        runUntil(() -> answers.size() == 2);
        View ad = adView();
        call(module::jsmethod_ad_destroyNativeAll, "{}");
        // The destroy call takes the ad out of its container at once, with no looper time needed.
        assertEquals(null, ad.getParent());
        assertEquals("the containers and the twin taken off", 0, window().getChildCount());
    }

    @Test
    public void loadsAskOnlyForThePermissionsNotGrantedYet() throws Exception {
        // Two of the permissions are granted beforehand, so they must not be asked for again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        call(module::jsmethod_ad_interaction, "{\"adId\":\"interaction-demo\"}");
        // Only the three still missing are asked for, in the order that RequestPermission keeps
        // them.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** Calls a full-screen ad method, taps the ad it puts over the content, lets it play out; gives the tags. */
    private String playOver(Consumer<UZModuleContext> method, String params) throws Exception {
        // Cleared so that the wait and the returned tags cover this call alone.
        answers.clear();
        call(method, params);
        runUntil(() -> answers.size() == 1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // At this point the full-screen ad is the content's last child; clicking it gives tag 2.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // PLAY_MS of looper time lets the ad play out and close.
        idle(StandinAds.PLAY_MS);
        return tags();
    }

    /** The answers so far: "id" for a container id, else the tag. */
    private String tags() {
        List<String> tags = new ArrayList<>();
        for (JSONObject answer : answers) {
            if (answer.has("id")) {
                // A container id must be 32 lower-case hex digits; any other form fails the test
                // here.
                assertTrue(answer.optString("id").matches("[0-9a-f]{32}"));
                tags.add("id");
            } else {
                // An answer without a tag reads as 0 through optInt.
                tags.add(String.valueOf(answer.optInt("tag")));
            }
        }
        return tags.toString();
    }

    private void call(Consumer<UZModuleContext> method, String params) throws Exception {
        // The callback's second argument is ignored, so every answer is recorded, whether final or
        // not.
        method.accept(new UZModuleContext(new JSONObject(params), (ret, done) -> answers.add(ret)));
    }

    /** The layer that the host stand-in puts the module's views in, over the activity's content. */
    private ViewGroup window() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is taken so that the layer the module adds over the content is found
        // after any views the activity already had.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The ad view that the SDK stand-in put in the module's first container. */
    private View adView() {
        // Fails with an exception if the layer or its first container is still empty.
        return ((ViewGroup) window().getChildAt(0)).getChildAt(0);
    }

    /** After a layout pass, a person's tap (down, then up) at the centre of the ad, as the window dispatches it. */
    private void tapAtTheCentre(View ad) {
        // 20 ms of looper time lets a layout pass give the ad its size and position.
        idle(20);
        assertTrue("the ad has a height", ad.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates, which is the frame that activity.dispatchTouchEvent takes its events
        // in.
        ad.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + ad.getWidth() / 2f,
                    at[1] + ad.getHeight() / 2f, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs whatever the tap posted to the looper.
        idle(0);
    }

    /** Runs the main looper, with pauses in which the server answers, until done (at most 10 s of looper time). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 2 ms of real time so that ConfigClient's worker can finish and post,
        // then runs 10 ms of looper time; 1000 rounds cap the wait at 10 s of looper time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(2);
            idle(10);
        }
        // Fails the test when time runs out with the condition still false.
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs each task that falls due; 0
        // runs only what is due already.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
