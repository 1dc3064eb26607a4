package com.zenlelor.ads;

/**
 * A named ad slot served by one manager; the last launch time feeds its campaign's cooldown.
 */
public class Placement {
	public Placement( String placementName, NMALib.ManagerType managerType ) {
		m_sPlacementName = placementName;
		m_ManagerType = managerType;
	}

	public String getPlacementName() {
		return m_sPlacementName;
	}

	public NMALib.ManagerType getManagerType() {
		return m_ManagerType;
	}

	/**
	 * Milliseconds as from Date.getTime(); 0 until the first launch.
	 */
	public long getLastLaunchTime() {
		return m_iLastLaunchTime;
	}

	public void setLastLaunchTime( long lastLaunchTime ) {
		m_iLastLaunchTime = lastLaunchTime;
	}

	private String m_sPlacementName;
	private NMALib.ManagerType m_ManagerType;
	private long m_iLastLaunchTime = 0;
}
