/*
 * Checks that ArrayUtils.getLast and getNext step through int, long and String arrays. They wrap
 * past either end only when the last flag is true, and otherwise return the given default.
 */
package com.fenrerex.tvhome.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayUtilsTest {

    @Test
    public void stepsWrapAroundOnlyWhenRepeating() {
        int[] modes = {1, 2, 3};
        assertEquals(3, ArrayUtils.getLast(modes, 1, -1, true));
        assertEquals(-1, ArrayUtils.getLast(modes, 1, -1, false));
        assertEquals(1, ArrayUtils.getNext(modes, 3, -1, true));
        assertEquals(3L, ArrayUtils.getNext(new long[]{2L, 3L}, 2L, -1L, false));
        assertEquals("b", ArrayUtils.getNext(new String[]{null, "b"}, null, false));
        // A value that is not in the array yields the default, even with wrapping on.
        assertEquals("x", ArrayUtils.getNext(new String[]{"a"}, "z", "x", true));
    }
}
