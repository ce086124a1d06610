package com.quatedex.tryapp.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Try UserCredentials class.
 * Holds user information for use with Try.
 *
 */
public class UserCredentials implements Serializable
{
	/** Student's Try username; used to identify the student. */
	private String strUsername;
	
	/** 
	 * User level defines which objects an account holder can access.
	 * Data is in list rather than String array so that it can be modified by application.
	 */
	private List userLevels;
	
	/**
	 * Constructor - constructs a UserCredentials object.
	 * Takes a String username and a List containing Strings representing user levels.
	 * 
	 * @param username The username of this user.
	 * @param userLevel List containing the user levels of this user.
	 */
	public UserCredentials(String username, List userLevel)
	{	
		strUsername = username;
		// The levels are copied into a new list, so later changes to the caller's list do not
		// reach this object; null gives no levels.
		userLevels = new ArrayList();	
		
		if (userLevel != null)
		{
			userLevels.addAll(userLevel);
		}
	}
	
	/**
	 * Constructor - constructs a UserCredentials object.
	 * Takes a TryUser and a List containing Strings representing user levels.
	 * 
	 * @param tryUser The user whose Try username is used.
	 * @param userLevel List containing the user levels of this user.
	 */
	public UserCredentials(TryUser tryUser, List userLevel)
	{	
		// Throws NullPointerException when tryUser is null.
		strUsername = tryUser.getTryUsername();
		userLevels = new ArrayList();	
		
		if (userLevel != null)
		{
			userLevels.addAll(userLevel);
		}
	}	
	
	/**
	 * Method gets the username for this object.
	 * 
	 * @return The username of the user.
	 */
	public String getUsername()
	{
		return strUsername;
	}
	
	/**
	 * Method gets the user levels for a user.
	 * 
	 * @return An array of the name representations for all objects that this user can access.
	 */
	public String[] getUserLevel()
	{
		// Builds a new array on every call, so callers cannot change the stored levels through it.
		String[] rtVal = new String[userLevels.size()];
		userLevels.toArray(rtVal);
		return rtVal;
	}
	
	/**
	 * equals for user credentials
	 */
	public boolean equals(Object obj)
	{
		// Level order matters: [a, b] and [b, a] are not equal. A null username on this object
		// throws NullPointerException; a non-UserCredentials or null argument gives false.
		boolean returnValue = false;
		
		if (obj instanceof UserCredentials)
		{
			UserCredentials objUserCredentials = (UserCredentials) obj;
			if ((getUsername().equals(objUserCredentials.getUsername())) &&
				    (Arrays.equals(getUserLevel(), objUserCredentials.getUserLevel())))
			{
				returnValue = true;
			}
		}
		
		return returnValue;
	}
	
}
