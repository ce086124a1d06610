/*
 * Stand-in for the MantaRay messaging library (org.mr.api.blocks), which no registry serves:
 * only the members that this project calls. Receives the events of a stage or dispatcher.
 */
package org.mr.api.blocks;

public interface ScalableHandler
{
	public void handle(Object event);
}
