/*
 * Extends the Chartboost mediation adapter and overrides the banner getter to return null, so it
 * offers no banner adapter.
 */
package com.fyber.mediation;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;

/*
 * Chartboost adapter
 */
public final class ChartboostCompatibilityAdapter extends ChartboostMediationAdapter {
	
	@Override
	public BannerMediationAdapter getBannerMediationAdapter() {
		return null;
	}

}
