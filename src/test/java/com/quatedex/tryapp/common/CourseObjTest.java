/*
 * Checks CourseObj's assignment list. Adding an assignment whose ID is already present drops the
 * old entry and appends the new one at the end. The open list keeps only assignments with active
 * activities, while the student list keeps them all.
 */
package com.quatedex.tryapp.common;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class CourseObjTest
{
	/**
	 * Builds an assignment; with the flag set it gets one activity, which the second test relies
	 * on to count it as open.
	 */
	private static AssignmentObj assignment(String id, boolean withActivity)
	{
		AssignmentObj a = new AssignmentObj(id, "Assignment " + id, null, null);
		if (withActivity)
			a.addActivity(new ActivityObj(id + ".1", "Lab", "desc", "Main.java", "", ""));
		return a;
	}

	@Test
	public void addAssignmentReplacesTheOneWithTheSameID()
	{
		CourseObj course = new CourseObj("20261CS1A1", "Programming", "CS1", null, "Fall");
		AssignmentObj first = assignment("a1", false);
		AssignmentObj second = assignment("a2", false);
		AssignmentObj newFirst = assignment("a1", true);
		course.addAssignment(first);
		course.addAssignment(second);
		course.addAssignment(newFirst);
		assertEquals(Arrays.asList(second, newFirst), course.getAssignments());
	}

	@Test
	public void openAssignmentsAreTheOnesWithActiveActivities()
	{
		CourseObj course = new CourseObj("20261CS1A1", "Programming", "CS1", null, "Fall");
		AssignmentObj empty = assignment("a1", false);
		AssignmentObj open = assignment("a2", true);
		course.addAssignment(empty);
		course.addAssignment(open);
		assertFalse(empty.hasActiveActivities());
		assertEquals(Arrays.asList(open), course.getOpenAssignments());
		assertEquals(Arrays.asList(empty, open), course.getStudentAssignments());
	}
}
