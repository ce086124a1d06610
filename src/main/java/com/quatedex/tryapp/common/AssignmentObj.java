package com.quatedex.tryapp.common;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * The Try AssignmentObj class.
 * Data transfer object for a Try AssignmentObj.
 *
 */
public class AssignmentObj implements Serializable
{
	/** The ID of this assignment instance. */
	private String strAssignmentID;
	/** The name of this assignment instance. */
	private String strAssignmentName;
	/** The date that this assignment starts accepting submissions. */
	private Date assignmentStartTime;
	/** The date that this assignment will no longer accept submissions. */
	private Date assignmentDeadline;
	/** The late deadline for this assignment. */
	private Date assignmentLateDeadline;
	/** List of activities associated with this assignment instance. */
	private List activities;
	/** False if no students can view this assignment instance. */  
	private boolean assignmentViewableByStudents;
	/** True if a late deadline has been given, else false. */
	private boolean lateDeadlineGiven;

	/**
	 * Constructor - constructs an AssignmentObj object.
	 * 
	 * @param assignmentID Assignment ID
	 * @param assignmentName Assignment name
	 * @param startTime Date assignment becomes active
	 * @param deadline Date when the assignment will no longer accept submissions
	 */
	public AssignmentObj(String assignmentID, String assignmentName, Date startTime, Date deadline)
	{
		// New assignments start viewable by students and with no late deadline; no method in this
		// class changes the first.
		strAssignmentID = assignmentID;
		strAssignmentName = assignmentName;
		assignmentStartTime = startTime;
		assignmentDeadline = deadline;
		lateDeadlineGiven = false;
		assignmentLateDeadline = null;
		activities = new LinkedList();
		assignmentViewableByStudents = true;
	}
	
	/**
	 * Constructor - constructs an AssignmentObj object.
	 * 
	 * @param assignmentID Assignment ID
	 * @param assignmentName Assignment name
	 * @param startTime Date assignment becomes active
	 * @param deadline Date when the assignment will no longer accept submissions
	 * @param lateDeadline New date when the assignment will no longer accept submissions
	 */
	public AssignmentObj(String assignmentID, String assignmentName, Date startTime, Date deadline, Date lateDeadline)
	{
		// Order matters: the four-argument constructor resets the late-deadline fields, so they
		// must be set after that call.
		this(assignmentID, assignmentName, startTime, deadline);
		assignmentLateDeadline = lateDeadline;
		lateDeadlineGiven = true;
	}
	
	/**
	 * Getter for the assignment ID.
	 * @return	The assignment ID for this instance.
	 */
	public String getAssignmentID()
	{
		return strAssignmentID;
	}
	
	/**
	 * Mutator for assignment name.
	 * @param assignmentName	name of the assignment instance.
	 */
	public void setAssignmentName(String assignmentName)
	{
		strAssignmentName = assignmentName;
	}
	
	/**
	 * Getter for assignment name.
	 * @return	name of the assignment instance.
	 */
	public String getAssignmentName()
	{
		return strAssignmentName;
	}
	
	/**
	 * Mutator for assignment starting date.
	 * @param startTime	   starting date for the assignment instance.
	 */
	public void setStartingTime(Date startTime)
	{
		assignmentStartTime = startTime;
	}
	
	/**
	 * Getter for assignment starting date.
	 * @return	starting date for the assignment instance.
	 */
	public Date getStartingTime()
	{
		return assignmentStartTime;
	}
	
	/**
	 * Mutator for assignment deadline.
	 * @param deadline	deadline for the assignment instance.
	 */
	public void setDeadline(Date deadline)
	{
		assignmentDeadline = deadline;
	}
	
	/**
	 * Getter for assignment deadline.
	 * @return	deadline for the assignment instance.
	 */
	public Date getDeadline()
	{
		return assignmentDeadline;
	}
	
	/**
	 * Mutator for the late deadline.
	 * @param lateDeadline	late deadline for this assignment.
	 */
	public void setLateDeadline(Date lateDeadline)
	{
		// Marks a late deadline as given even when null is passed, so hasLateDeadline() can be
		// true while getLateDeadline() returns null.
		assignmentLateDeadline = lateDeadline;
		lateDeadlineGiven = true;
	}
	
	/**
	 * Determines if a late deadline has been given to "over-write" the original deadline
	 */
	public boolean hasLateDeadline()
	{
		return lateDeadlineGiven;
	}
	
	/**
	 * Getter for the late deadline for this assignment.
	 * @return late deadline
	 */
	public Date getLateDeadline()
	{
		return assignmentLateDeadline;
	}
	
	/**
	 * Adds an activity to this assignment instance.
	 * @param activity	ActivityObj object to be added to this assignment instance.
	 */
	public void addActivity(ActivityObj activity)
	{
		// Activities keep insertion order and duplicates are kept; a null entry would make
		// getActiveActivities throw NullPointerException.
		activities.add(activity);
	}
	
	/**
	 * @return List of all activities associated with this assignment instance.
	 */
	public List getActivities()
	{
		// Returns the live list, so adding or removing through it changes this assignment.
		return activities;
	}
	
	/**
	 * @return List of just the active activities associated with this assignment instance.
	 */
	public List getActiveActivities()
	{
		// Builds a new list on every call, so changes to the result do not affect this assignment.
		List returnValue = new LinkedList();
		
		ListIterator activityIterator = activities.listIterator();
		while (activityIterator.hasNext())
		{
			ActivityObj currentActivity = (ActivityObj) activityIterator.next();
			
			if (currentActivity.isActive())
			{
				returnValue.add(currentActivity);
			}
		}
		
		return returnValue;
	}
	
	/**
	 * @return false if no students can view this assignment instance.
	 */
	public boolean viewableByStudents()
	{
		return assignmentViewableByStudents;
	}
	
	/**
	 * True when at least one of the activities is active.
	 */
	public boolean hasActiveActivities()
	{
		return !getActiveActivities().isEmpty();
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("ID= ").append(strAssignmentID).append(",NAME=").append(strAssignmentName).append(",Activities[");
		// Every activity, the last included, is followed by a comma, e.g. Activities[NAME = A,NAME
		// = B,].
		for (int i=0;i<activities.size();i++)
		{
			buffer.append(activities.get(i)).append(",");
		}
		buffer.append("]");
		return buffer.toString();
	}
}
