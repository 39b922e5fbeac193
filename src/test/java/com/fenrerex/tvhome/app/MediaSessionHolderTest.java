/*
 * Checks how MediaSessionHolder.updateProxy merges into its proxy. For the same id, an empty name
 * keeps the old one while ci is replaced even by null. A new id replaces the name, and an empty id
 * is ignored.
 */
package com.fenrerex.tvhome.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaSessionHolderTest {

    @Test
    public void sameMediaKeepsItsNameUnlessANewOneComes() {
        MediaSessionHolder holder = MediaSessionHolder.getInstance();
        // The holder is a singleton, so its proxy is cleared before the updates.
        holder.setProxy(null);
        holder.updateProxy("m1", "First", "ci1");
        holder.updateProxy("m1", "", null);
        assertEquals("First", holder.proxy.name);
        assertNull(holder.proxy.ci);

        holder.updateProxy("m2", null, "ci2");
        assertNull(holder.proxy.name);
        assertEquals("m2", holder.proxy.id);
        holder.updateProxy("", "Ignored", "x");
        assertEquals("ci2", holder.proxy.ci);
    }
}
