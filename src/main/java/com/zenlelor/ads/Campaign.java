/*
 * Groups ad placements under a campaign name with a cooldown in milliseconds. Placements are kept
 * unique by name and looked up by name, and canLaunchInterstitial refuses a launch until the
 * cooldown has passed since the latest launch of any placement in the group.
 */
package com.zenlelor.ads;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Campaign {
	private static final String DEBUG_TAG = "NMA >> Campaign";

	/**
	 * Private so every campaign is built with a name and a cooldown.
	 */
	private Campaign() { } // Disabled
	
	public Campaign( String campaignName, long cooldown ) {
		m_sCampaignName = campaignName;
		m_iCooldownTime = cooldown;
		m_Placements = new HashSet<Placement>();
	}
	
	public String getCampaignName() {
		return m_sCampaignName;	
	}
	
	public long getCampaignCooldown() {
		return m_iCooldownTime;
	}
	
	public boolean hasPlacement( String placementName ) {
		boolean bHasPlacement = false;
		
		Iterator<Placement> iPlacement = m_Placements.iterator();
		
		while( iPlacement.hasNext() ) {
			Placement pPlacement = iPlacement.next();
			if( pPlacement.getPlacementName().equals(placementName) ) {				
				bHasPlacement = true;
				break;
			}
		}
		
		return bHasPlacement;
	}
	
	public Placement getPlacement( String placementName ) {
		Placement pPlacement = null;
		Iterator<Placement> iPlacement = m_Placements.iterator();
		
		while( iPlacement.hasNext() ) {
			pPlacement = iPlacement.next();
			
			if( pPlacement.getPlacementName().equals(placementName)) {
				break;
			}
			
			// Reset on each mismatch, so the method returns null when no name matches, including
			// for an empty set.
			pPlacement = null;
		}
		
		return pPlacement;
	}
	
	public boolean addPlacement( Placement pPlacement ) {
		boolean bResult = true;
		Iterator<Placement> iPlacement = m_Placements.iterator();
		
		while( iPlacement.hasNext() ) {
			Placement pCampPlacement = iPlacement.next();
			
			// Duplicates are judged by name only; the first match rejects the new placement with a
			// warning and a false result, and the set is left unchanged.
			if( pCampPlacement.getPlacementName().equals(pPlacement.getPlacementName()) ) {
				NMALib.Log.w(DEBUG_TAG, "Cannot add \"" + pPlacement.getPlacementName() + "\" to the \"" + this.getCampaignName() + "\" campaign." + "Duplicate placement");
				
				bResult = false;
				break;
			}
		}
		
		if( bResult ) {
			m_Placements.add(pPlacement);
		}
		
		return bResult;
	}
	
	public boolean canLaunchInterstitial() {
		// Starting at 0, an empty campaign has no launch time to wait on.
		long iLastInterstitialLaunchTime = 0;
		boolean bResult = true;
		
		Iterator<Placement> iPlacement = m_Placements.iterator();
		while( iPlacement.hasNext() ) {
			Placement pPlacement = iPlacement.next();
			
			if( pPlacement.getLastLaunchTime() > iLastInterstitialLaunchTime ) {
				iLastInterstitialLaunchTime = pPlacement.getLastLaunchTime();
			}
		}
		
		long iCurrentTime = new Date().getTime();
		// Example: a cooldown of 30000 and a latest launch 10000 ms ago leave 20000 ms, so the
		// launch is refused and "30s" and "20s" are logged; a zero start plus any realistic
		// cooldown is below the current time, giving true.
		long iMillisecondsNeedToPass = (iLastInterstitialLaunchTime + m_iCooldownTime) - iCurrentTime; 
		
		if( iMillisecondsNeedToPass > 0 ) {
			NMALib.Log.d(DEBUG_TAG, "Campaign " + m_sCampaignName + " has a cooldown time of " + (m_iCooldownTime / 1000) + "s. " + (iMillisecondsNeedToPass/1000) + "s still need(s) to pass");
			bResult = false;
		}
		
		return bResult;
	}

	private String m_sCampaignName;
	private Set<Placement> m_Placements;
	private long m_iCooldownTime;
}
