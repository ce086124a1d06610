/*
 * Stand-in for the MantaRay messaging library (org.mr.api.blocks), which no registry serves:
 * only the members that this project calls. Makes the stages and dispatchers, each a spool
 * folder named after it under the folder that the system property SPOOL_DIR names when it is
 * made (by default blocks-spool under java.io.tmpdir), so that processes on one machine meet.
 */
package org.mr.api.blocks;

public class ScalableFactory
{
	public static final String SPOOL_DIR = "blocks.spool";

	/**
	 * The flag is ignored.
	 */
	public static ScalableStage getStage(String name, boolean flag)
	{
		return new ScalableStage(name);
	}

	/**
	 * The flag is ignored.
	 */
	public static ScalableDispatcher getDispatcher(String name, boolean flag)
	{
		return new ScalableDispatcher(name);
	}
}
