/*
 * Extends the Millennial Media mediation adapter and overrides the banner getter to return null,
 * so it offers no banner adapter.
 */
package com.fyber.mediation;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.millennial.MillennialMediationAdapter;

/*
 * Millennial Media adapter
 */
public final class MillennialCompatibilityAdapter extends MillennialMediationAdapter {

	@Override
	public BannerMediationAdapter getBannerMediationAdapter() {
		return null;
	}
}
