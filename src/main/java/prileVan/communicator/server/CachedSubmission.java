/*
 * Pairs a submission test with when its client last reported and which unit it is running; -1
 * means no unit has started.
 */
package prileVan.communicator.server;

import prileVan.interfaces.SubmissionTest;

public class CachedSubmission{
	public SubmissionTest submission;
	public long lastUpdateTime;
	public int currentUnit;

	public CachedSubmission(SubmissionTest t){
		assert(t != null);
		submission = t;
		lastUpdateTime = System.currentTimeMillis();
		currentUnit = -1;
	}

	public void onReceivePacket(){
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Refreshes the timestamp and records the unit now running, so the monitor's clock restarts
	 * for it.
	 */
	public void onCompleteUnit(int nextUnitID){
		lastUpdateTime= System.currentTimeMillis();
		currentUnit = nextUnitID;
	}
}
