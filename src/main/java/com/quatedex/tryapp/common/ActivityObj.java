package com.quatedex.tryapp.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Try ActivityObj class.
 * Holds data relating to an activity. 
 * Can include required, optional, and ignored files.
 * 
 */
public class ActivityObj implements Serializable
{
	/** The ID of this activity instance. */
	private String strActivityID;
	/** The name of this activity instance. */
	private String strActivityName;
	/** The description of this activity instance. */
	private String strActivityDesc;
	
	/** List of required file names for this activity instance. */
	private List strRequiredFiles;
	/** List of optional file names for this activity instance. */
	private List strOptionalFiles;
	/** List of ignored file names for this activity instance. */
	private List strIgnoredFiles;
	/** The status of this activity instance. */
	private boolean activityIsActive;
	/** ID of the assignment this activity instance is associated with. */
	private String strAssignmentID;

	/**
	 * Constructor - constructs an ActivityObj object.
	 * The file lists are filled from the comma delimited parameters.
	 * 
	 * @param activityID Activity ID
	 * @param activityName Activity name
	 * @param activityDesc Activity description
	 * @param requiredFiles Comma delimited list of required files
	 * @param optionalFiles Comma delimited list of optional files
	 * @param ignoredFiles Comma delimited list of ignored files
	 */
	public ActivityObj(String activityID, String activityName, String activityDesc, String requiredFiles, String optionalFiles, String ignoredFiles)
	{
		// Every new activity starts active, and no method in this class changes that.
		strActivityID = activityID;
		strActivityName = activityName;
		strActivityDesc = activityDesc;
		strRequiredFiles = convert2List(requiredFiles);
		strOptionalFiles = convert2List(optionalFiles);
		strIgnoredFiles = convert2List(ignoredFiles);
		activityIsActive = true;	
	}

	/**
	 * Getter for the activity ID.
	 * @return	The activity ID for this instance.
	 */
	public String getActivityID()
	{
		return strActivityID;
	}

	/**
	 * Getter for the activity name.
	 * @return	The activity name for this instance.
	 */
	public String getActivityName()
	{
		return strActivityName;
	}

	/**
	 * Getter for the activity description.
	 * @return	The activity description for this instance.
	 */
	public String getActivityDesc()
	{
		return strActivityDesc;
	}
	
	/**
	 * Getter for the comma delimited string of required files.
	 * @return	Comma delimited String of required file names
	 */
	public String getRequiredFiles()
	{
		return convert2String(getAllRequiredFiles());
	}
	
	/**
	 * Getter for array of required file names.
	 * @return	String array of required file names
	 */
	public String[] getAllRequiredFiles()
	{
		return convert2StringArray(strRequiredFiles);
	}
	
	/**
	 * Getter for comma delimited list of optional files.
	 * @return	Comma delimited list of optional files
	 */
	public String getOptionalFiles()
	{
		return convert2String(getAllOptionalFiles());
	}
	
	/**
	 * Getter for array of optional file names.
	 * @return	String array of optional file names
	 */
	public String[] getAllOptionalFiles()
	{
		return convert2StringArray(strOptionalFiles);
	}
	
	/**
	 * Getter for comma delimited list of ignored file names.
	 * @return	Comma delimited list of ignored file names
	 */
	public String getIgnoredFiles()
	{
		return convert2String(getAllIgnoredFiles());
	}
	
	/**
	 * Getter for array of ignored file names.
	 * @return	String array of ignored file names
	 */
	public String[] getAllIgnoredFiles()
	{
		return convert2StringArray(strIgnoredFiles);
	}

	/**
	 * Getter for active status of this activity instance.
	 * @return	The active status of this instance.
	 */
	public boolean isActive()
	{
		return activityIsActive;
	}

	/**
	 * Mutator for ID of assignment that this activity is a part of.
	 * @param assignmentID	assignment ID for this activity instance.
	 */
	public void setAssignmentID(String assignmentID)
	{
		strAssignmentID = assignmentID;
	}
	
	/**
	 * Getter for ID of assignment that this activity is a part of.
	 * @return	assignment ID for this activity instance.
	 */
	public String getAssignmentID()
	{
		return strAssignmentID;
	}
	
	/**
	 * Shows only the name, so AssignmentObj.toString lists activities briefly.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("NAME = ").append(strActivityName);
			return buffer.toString();
		
	}
	
	/**
	 * Joins with commas, no spaces and no trailing comma: {"a.c","b.h"} gives "a.c,b.h", and an
	 * empty array gives an empty string. A name that itself holds a comma cannot be told apart
	 * after joining.
	 */
	private String convert2String(String[] str)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i=0;i<str.length-1;i++)
		{
				buffer.append(str[i]);
				buffer.append(",");
		}
		if(str.length>0)
		{
			buffer.append(str[str.length-1]);
		}
		return buffer.toString();
	}
	
	/**
	 * The inverse of convert2String: "a.c,b.h" gives [a.c, b.h], and a null or empty string gives
	 * an empty list.
	 */
	private List convert2List(String str)
	{
		List list = new ArrayList();
		if(str != null && str.length() > 0)
		{
			list.addAll(Arrays.asList(str.split(",", -1)));
		}
		return list;
	}
	
	/**
	 * Builds a new array on every call, so changing the result leaves the stored list untouched.
	 */
	private String[] convert2StringArray(List list) 
	{
		String[] rtVal = new String[list.size()];
		list.toArray(rtVal);
		
	return rtVal;
	}
	
	/**
	 * Null and duplicate names are not rejected; a name added twice appears twice in the joined
	 * string.
	 */
	public void addIgnoredFile(String strIgnoredFiles)
	{
		this.strIgnoredFiles.add(strIgnoredFiles);
	}
	public void addOptionalFile(String strOptionalFiles)
	{
		this.strOptionalFiles.add(strOptionalFiles);
	}
	public void addRequiredFile(String strRequiredFiles)
	{
		this.strRequiredFiles.add(strRequiredFiles);
	}
	
	/**
	 * Equality is by activity ID only. Null, a non-ActivityObj, or a null ID on this object all
	 * end in a caught exception and return false.
	 */
	public boolean equals(Object o)
	{
		try
		{
			ActivityObj act = (ActivityObj)o;
			return strActivityID.equals(act.strActivityID);
		}
		catch (Exception e)
		{
			return false;
		}
		
	}
}
