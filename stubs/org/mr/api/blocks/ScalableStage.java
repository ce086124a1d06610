/*
 * Stand-in for the MantaRay messaging library (org.mr.api.blocks), which no registry serves:
 * only the members that this project calls. A named queue of events; see Spool.
 */
package org.mr.api.blocks;

public class ScalableStage extends Spool
{
	ScalableStage(String name)
	{
		super(name);
	}

	public void queue(Object event)
	{
		put(event);
	}
}
