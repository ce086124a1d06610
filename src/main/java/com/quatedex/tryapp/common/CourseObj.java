/*
 * Holds a course's identity, sections and assignments, and picks subsets of those assignments.
 * Each setter turns a null string into "" and a null list into a new empty LinkedList, so the
 * getters never return null and the list methods never meet a null list. The constructor routes
 * every value through these setters. addAssignment keeps one entry per assignment ID by replacing
 * an earlier match, and the two filters build new lists from courseAssignments in stored order.
 */
package com.quatedex.tryapp.common;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Try class CourseObj (Data transfer object)
 *
 */
public class CourseObj implements Serializable
{
	private String strCourseID;
	private String strCourseName;
	private String strCourseNumber;
	private List strCourseSections;
	private String strCourseTerm;
	private List courseAssignments;
	
	/**
	 * Passing null to setAssignments starts every course with an empty assignment list, which
	 * addAssignment and both filters rely on.
	 */
	public CourseObj(String courseID, String courseName, String courseNumber, List courseSections, String courseTerm)
	{
		/* Constructor */
		setCourseID(courseID);
		setCourseName(courseName);
		setCourseNumber(courseNumber);
		setCourseSections(courseSections);
		setCourseTerm(courseTerm);
		setAssignments(null);
	}
	public String getCourseID()
	{
		return strCourseID;
	}
		
	public void setCourseID(String courseID)
	{
		if (courseID != null)
		{
			strCourseID = courseID;
		}
		else
		{
			strCourseID = "";
		}
	}
	
	public String getCourseName()
	{
		return strCourseName;
	}
		
	public void setCourseName(String courseName)
	{
		if (courseName != null)
		{
			strCourseName = courseName;
		}
		else
		{
			strCourseName = "";
		}
	}
	
	public String getCourseNumber()
	{
		return strCourseNumber;
	}
		
	public void setCourseNumber(String courseNumber)
	{
		if (courseNumber != null)
		{
			strCourseNumber = courseNumber;
		}
		else
		{
			strCourseNumber = "";
		}
	}
		
	public List getCourseSections()
	{
		return strCourseSections;
	}
		
	/**
	 * A non-null list is kept as given, not copied, so later changes to it, or to the list
	 * getCourseSections returns, show up in this course.
	 */
	public void setCourseSections(List courseSections)
	{
		if (courseSections != null)
		{
			strCourseSections = courseSections;
		}
		else
		{
			strCourseSections = new LinkedList();
		}
	}
		
	public void addCourseSection(String courseSection)
	{
		/* Adds a course section to the list */
		if (courseSection != null)
		{
			strCourseSections.add(courseSection);
		}
	}
	
	public String getCourseTerm()
	{
		return strCourseTerm;
	}
		
	public void setCourseTerm(String courseTerm)
	{
		if (courseTerm != null)
		{
			strCourseTerm = courseTerm;
		}
		else
		{
			strCourseTerm = "";
		}
	}
	
	public List getAssignments()
	{
		return courseAssignments;
	}
		
	public void setAssignments(List courseAssignments)
		{
			if (courseAssignments != null)
			{
				this.courseAssignments = courseAssignments;
			}
			else
			{
				this.courseAssignments = new LinkedList();
			}
		}
		
	/**
	 * An assignment whose ID matches one already held replaces it, and the new one goes to the
	 * end: with [A1, A2], adding a new A1 gives [A2, A1]. A null argument is ignored.
	 */
	public void addAssignment(AssignmentObj courseAssignment)
	{
		Iterator iter = null;
		boolean found = false;
		
		if (courseAssignment != null)
		{
			iter = courseAssignments.iterator();
			// The found flag ends the search after the first match, so only one earlier entry with
			// that ID is removed.
			while (iter.hasNext() && !found)
			{
				if (((AssignmentObj)iter.next()).getAssignmentID().equals(courseAssignment.getAssignmentID()))
				{
					found = true;
					iter.remove();
				}
			}
			
			courseAssignments.add(courseAssignment);
		}	
	}
	
	/**
	 * Builds a new list of the assignments students may view, so adding to or removing from the
	 * result leaves the course's own list unchanged.
	 */
	public List getStudentAssignments()
	{
		List returnValue = new LinkedList();
		
		ListIterator assignmentIterator = courseAssignments.listIterator();
		while (assignmentIterator.hasNext())
		{
			AssignmentObj currentAssignment = (AssignmentObj) assignmentIterator.next();
			
			if (currentAssignment.viewableByStudents())
			{
				returnValue.add(currentAssignment);
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Lists the assignments that have at least one active activity.
	 */
	public List getOpenAssignments()
	{
		List returnValue = new LinkedList();
		
		ListIterator assignmentIterator = courseAssignments.listIterator();
		while (assignmentIterator.hasNext())
		{
			AssignmentObj currentAssignment = (AssignmentObj) assignmentIterator.next();
			
			if (currentAssignment.hasActiveActivities())
			{
				returnValue.add(currentAssignment);
			}
		}
		
		return returnValue;
	}
		
	public String toString()
	{
		/* Returns an easily readable string representation of the object's data */
		StringBuffer buffer = new StringBuffer();
		buffer.append("courseID=").append(strCourseID).append(",Name=").append(strCourseName).append(",Number=").append(strCourseNumber).append(",Sections=[");
		for (int i=0;i<strCourseSections.size();i++)
		{
			buffer.append(strCourseSections.get(i));
		}
		buffer.append("], Term=").append(strCourseTerm).append("\nAssignments[");
		for(int i=0;i<courseAssignments.size();i++)
		{
			buffer.append(courseAssignments.get(i)).append(",");
		}
		buffer.append("]");
		return buffer.toString();	
	}
}
