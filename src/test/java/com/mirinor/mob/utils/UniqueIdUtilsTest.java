/*
 * Checks that getUniqueID returns a non-empty id and then the same id again, even after the
 * private static uniqueId field is cleared by reflection. The third call therefore has to recover
 * the id from somewhere other than that field.
 */
package com.mirinor.mob.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 18: one id per install. */
@RunWith(RobolectricTestRunner.class)
public class UniqueIdUtilsTest {

    @Test
    public void sameIdOnEveryCallAndAfterTheMemoryCopyIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String id = UniqueIdUtils.getUniqueID(context);
        assertFalse(id.isEmpty());
        assertEquals(id, UniqueIdUtils.getUniqueID(context));
        Field cached = UniqueIdUtils.class.getDeclaredField("uniqueId");
        cached.setAccessible(true);
        // The field is static, so the target is null; clearing it makes the next call run without
        // the in-memory copy.
        cached.set(null, null);
        assertEquals(id, UniqueIdUtils.getUniqueID(context));
    }
}
