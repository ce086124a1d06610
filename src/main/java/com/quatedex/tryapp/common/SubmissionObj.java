package com.quatedex.tryapp.common;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The Try SubmissionObj class.
 * Data transfer object for a submission done by a student.
 * 
 */

public class SubmissionObj implements Serializable
{
	/** The unique ID for this submission. */
	private String strSubmissionID;
	/** The ID of the course for this submission. */
	private String strCourseID;
	/** The username of the student who made this submission. */
	private String strStudentUsername;
	/** The ID of the activity for this submission. */
	private String strActivityID;
	/** The ID of the assignment with which this submission is associated. */
	private String strAssignmentID;
	/** The list of files uploaded for this submission. */
	private LinkedList submittedFiles;


	/**
	 * All values are stored as given with no null checks; the file list starts empty.
	 */
	public SubmissionObj(String strSubmissionID, String strCourseID, String strStudentUsername, String strActivityID, String strAssignmentID)
	{
		/* Constructor */
		this.strSubmissionID = strSubmissionID;
		this.strCourseID = strCourseID;
		this.strStudentUsername = strStudentUsername;
		this.strActivityID = strActivityID;
		this.strAssignmentID = strAssignmentID;
		this.submittedFiles = new LinkedList();
	}

	public String getSubmissionID()
	{
		/* Returns the ID of this submission */
		return strSubmissionID;
	}
	
	public String getStudentUsername() 
	{
		/* Returns the student's username associated with this submission */
		return strStudentUsername;
	}

	/**
	 * Returns the same value as getActivityID().
	 */
	public String strActivityID()
	{
		/* Returns the activity ID on which this submission was made */
		return strActivityID;
	}
	
	/**
	 * Returns the live list, so changes through it alter this submission's recorded files.
	 */
	public List getSubmittedFiles()
	{
		return submittedFiles;
	}
	
	public String getCourseID()
	{
		return strCourseID;
	}
	
	public void setCourseID(String strCourseID)
	{
		this.strCourseID = strCourseID;
	}
	
	public String getActivityID()
	{
		return strActivityID;
	}

	public void setActivityID(String strActivityID)
	{
		this.strActivityID = strActivityID;
	}
	
	public String getAssignmentID()
	{
		return strAssignmentID;
	}

	public void setAssignmentID(String strAssignmentID)
	{
		this.strAssignmentID = strAssignmentID;
	}
	
	/**
	 * Duplicates are kept, so a file recorded twice appears twice.
	 */
	public void recordUploadedFile(String strFile) {
		submittedFiles.add(strFile);
	}
	
	/**
	 * Removes only the first entry equal to strFile; a name not in the list is ignored.
	 */
	public void removeUploadedFile(String strFile) {
		submittedFiles.remove(strFile);
	}
	
	/**
	 * Shows only the submission ID, so this returns null when that ID is null.
	 */
	public String toString()
	{
		return strSubmissionID;
	}

}
