/*
 * Extends the AdMob mediation adapter and overrides the banner getter to return null, so no banner
 * adapter is offered.
 */
package com.fyber.mediation;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.admob.AdMobMediationAdapter;

/*
 * AdMob adapter
 */
public final class AdMobCompatibilityAdapter extends AdMobMediationAdapter {
	
	@Override
	public BannerMediationAdapter getBannerMediationAdapter() {
		return null;
	}

}
