/*
 * Checks, with HostedApplication as the Robolectric application, that startup stores the
 * application as the shared context, creates the ScreenResources instance and sets the network
 * client's base URL from the api_host system property.
 */
package com.fenrerex.tvhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fenrerex.tvhome.app.ScreenResources;

import net.jalvovia.client.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class TvHomeApplicationTest {

    @Test
    public void startSetsAppContextAndPointsTheClientAtTheHostSetting() {
        assertSame(RuntimeEnvironment.getApplication(), TvHomeApplication.getContext());
        assertNotNull(ScreenResources.peekInstance());
        // The https scheme is put in front of the api_host property, so the property is expected
        // to hold no scheme of its own.
        assertEquals("https://" + System.getProperty("api_host"), NetConfig.getInstance().getConfig().getBaseUrl());
    }
}
