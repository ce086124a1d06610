/*
 * Stand-in for the MantaRay messaging library (org.mr.api.blocks), which no registry serves:
 * only the members that this project calls. A named channel of events; see Spool.
 */
package org.mr.api.blocks;

public class ScalableDispatcher extends Spool
{
	ScalableDispatcher(String name)
	{
		super(name);
	}

	public void dispatch(Object event)
	{
		put(event);
	}
}
