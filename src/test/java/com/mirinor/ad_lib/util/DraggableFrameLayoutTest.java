/*
 * Robolectric tests that put a DraggableFrameLayout of 100 by 50 inside a FrameLayout filling an
 * activity and drive it with synthetic touch events. They check three things: a drag keeps the
 * frame at least MARGIN from the parent's edges, a release snaps it to the left or right margin,
 * and only moves past the touch slop are intercepted. setUp builds fresh views for each test.
 * touch drains the main looper after every event, so queued work has run before the next
 * assertion.
 */
package com.mirinor.ad_lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the draggable ad frame. */
@RunWith(RobolectricTestRunner.class)
public class DraggableFrameLayoutTest {

    /**
     * Passed to the constructor; the tests expect x and y to stay between MARGIN and the parent
     * size minus the frame size minus MARGIN.
     */
    private static final int MARGIN = 10;
    private DraggableFrameLayout frame;
    private FrameLayout parent;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        frame = new DraggableFrameLayout(activity, MARGIN);
        parent.addView(frame, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(parent);
        // Runs the pending layout so that parent.getWidth() and getHeight() are set before the
        // tests compute their limits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Only onInterceptTouchEvent is called, so the whole drag, including the snap on release,
        // is driven through interception.
        boolean intercepted = frame.onInterceptTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        return intercepted;
    }

    @Test
    public void dragStaysInsideMarginsAndSnapsToTheNearerSide() {
        // For a 480-pixel-wide parent, this is 480 - 100 - 10 = 370.
        int maxX = parent.getWidth() - 100 - MARGIN;
        int maxY = parent.getHeight() - 50 - MARGIN;
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // A move far past the bottom-right corner must clamp to maxX and maxY instead of following
        // the finger.
        touch(MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(maxX, frame.getX(), 0.5f);
        assertEquals(maxY, frame.getY(), 0.5f);
        touch(MotionEvent.ACTION_MOVE, -5000, -5000);
        assertEquals(MARGIN, frame.getX(), 0.5f);
        assertEquals(MARGIN, frame.getY(), 0.5f);
        // released on the right-hand part: snaps to the right side
        touch(MotionEvent.ACTION_UP, maxX, 20);
        assertEquals(maxX, frame.getX(), 0.5f);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // The frame sits at maxX and the finger moves left by maxX - 30, which puts the frame near
        // x = 30 (with maxX 370, from 20 to -320); that is the left part, so it snaps to MARGIN.
        touch(MotionEvent.ACTION_UP, 20 - maxX + 30, 20);
        assertEquals(MARGIN, frame.getX(), 0.5f);
    }

    @Test
    public void dragPastTouchSlopIsInterceptedAndTapIsNot() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // A one-pixel move stays under the touch slop, so the gesture counts as a tap and is not
        // taken from the children.
        assertFalse(touch(MotionEvent.ACTION_UP, 51, 50));
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // 100 pixels on each axis is far past the touch slop.
        touch(MotionEvent.ACTION_MOVE, 150, 150);
        assertTrue(touch(MotionEvent.ACTION_UP, 150, 150));
    }
}
