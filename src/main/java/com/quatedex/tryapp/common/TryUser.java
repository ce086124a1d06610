package com.quatedex.tryapp.common;

import java.io.Serializable;

/**
 * The Try TryUser class.
 * Data transfer object for a user of Try.
 * 
 */
public class TryUser implements Serializable
{
	/** The Try username of this user. */
	private String strTryUsername;

	public TryUser(String strTryUsername)
	{
		/* Constructor */
		this.strTryUsername = strTryUsername;
	}

	public String getTryUsername()
	{
		/* Returns the Try username of this user */
		return strTryUsername;
	}
}
