/*
 * Unit tests for Campaign alone. Placements are kept by name, and the first one added wins.
 * canLaunchInterstitial measures the cooldown from the most recent launch among all of the
 * campaign's placements.
 */
package com.zenlelor.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Test
    public void aSecondPlacementWithTheSameNameIsRefused() {
        Campaign campaign = new Campaign("interstitials", 0);
        Placement first = new Placement("level_end", NMALib.ManagerType.CHARTBOOST);

        assertTrue(campaign.addPlacement(first));
        // The refused placement has the same name but another manager, which shows the name alone
        // decides.
        assertFalse(campaign.addPlacement(new Placement("level_end", NMALib.ManagerType.FYBER)));
        assertSame(first, campaign.getPlacement("level_end"));
    }

    @Test
    public void theCooldownRunsFromTheLatestLaunchOfAnyPlacement() {
        // The values below treat the cooldown as milliseconds. With 10000, a latest launch 5000 ms
        // ago blocks, even though the other placement launched 60000 ms ago. Moving that latest
        // launch to 20000 ms ago lets it through.
        Campaign campaign = new Campaign("interstitials", 10000);
        // With no placements there is no launch time, and launching is allowed.
        assertTrue(campaign.canLaunchInterstitial());
        Placement old = new Placement("level_end", NMALib.ManagerType.CHARTBOOST);
        Placement recent = new Placement("menu", NMALib.ManagerType.ADMOB);
        campaign.addPlacement(old);
        campaign.addPlacement(recent);
        long now = new Date().getTime();

        old.setLastLaunchTime(now - 60000);
        recent.setLastLaunchTime(now - 5000);
        assertFalse(campaign.canLaunchInterstitial());

        recent.setLastLaunchTime(now - 20000);
        assertTrue(campaign.canLaunchInterstitial());
    }
}
