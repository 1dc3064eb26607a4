/*
 * Extends the InMobi mediation adapter and overrides the banner getter to return null, so no
 * banner adapter is offered.
 */
package com.fyber.mediation;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.inmobi.InMobiMediationAdapter;

/*
 * InMobi adapter
 */
public final class InmobiCompatibilityAdapter extends InMobiMediationAdapter {
	
	@Override
	public BannerMediationAdapter getBannerMediationAdapter() {
		return null;
	}
	
}
