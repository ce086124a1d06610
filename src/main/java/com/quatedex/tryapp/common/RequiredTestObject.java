package com.quatedex.tryapp.common;

import com.quatedex.tryapp.common.exceptions.TryIOException;
import com.quatedex.tryapp.ejb.entity.utils.TestObjectWriter;

import java.io.File;

/**
 * RequiredTestObject class
 *
 */

public class RequiredTestObject extends TestObject
{	
	/**
	 * RequiredTestObject(String[] commands, File stdIn, File stdOut, File stdErr)
	 * Contains commands and files for the TestObject
     */
	public RequiredTestObject(String[] commands, File stdIn, File stdOut, File stdErr)
	{
		super(commands, stdIn, stdOut, stdErr);	
	}
	
	/**
	 * Repeated here so the writer call is resolved with this typed as RequiredTestObject, since
	 * Java picks overloads by static type.
	 */
	public void saveTest(TestObjectWriter o, File dir) throws TryIOException
	{
		o.writeTestObject(this, dir);
	}
}
