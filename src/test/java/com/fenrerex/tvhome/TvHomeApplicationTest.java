package com.fenrerex.tvhome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fenrerex.tvhome.app.ScreenResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvHomeApplicationTest {

    @Test
    public void startSetsAppContextAndBootstraps() {
        assertSame(RuntimeEnvironment.getApplication(), TvHomeApplication.getContext());
        assertNotNull(ScreenResources.peekInstance());
    }
}
