package com.quatedex.tryapp.common;

import com.quatedex.tryapp.common.exceptions.TryIOException;
import com.quatedex.tryapp.ejb.entity.utils.TestObjectWriter;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * TestObject class
 * TestObject(String[] commands, File stdIn, File stdOut, File stdErr)
 * Contains commands and files for the TestObject
 */
public class TestObject implements Serializable
{	
	/** The File object for the uploaded input file */ 
	private File inputFile;
	/** The File object for the expected output file */
	private File stdOutFile;  		
	/** The File object for the expected error output file */
	private File stdErrFile;		
	/** The array of commands for this test object */			 
	private String[] commands;	
	/** The set of file dependencies for this test object */					
	private Set fileDependancies;
	/** The map of file name dependencies for this test object */ 
	private Map fileName;			
	
	/**
	 * The commands array is kept by reference, and getCommands returns that same array.
	 */
	public TestObject(String[] commands, File stdIn, File stdOut, File stdErr)
	{
		/* Constructor */
		this.commands = commands;
		fileDependancies = new HashSet();
		inputFile = stdIn;
		stdOutFile = stdOut;
		stdErrFile = stdErr;
		fileName = new HashMap();
	}
	
	/**
	 * Clears the set but not the name map, which keeps entries from earlier calls. For each name
	 * only the last file stays: a/x.txt then b/x.txt leaves only b/x.txt. A null array leaves the
	 * set empty; a null element throws NullPointerException.
	 */
	public void setDependantFile(File[] dependants)
	{
		fileDependancies.clear();
		if(dependants !=null)
		{
			for(int i=0;i<dependants.length;i++)
			{	
				/* A later file with the same name replaces the earlier one */
				if(fileName.get(dependants[i].getName())!=null)
				{
					fileDependancies.remove(fileName.get(dependants[i].getName()));
				}
				fileName.put(dependants[i].getName(), dependants[i]);
				fileDependancies.add(dependants[i]);
			}
		}
	}
	
	/**
	 * Returns the live set, so changes through it skip the name-based replacement.
	 */
	public Set getDependantFileSet()
	{
		/* Returns the set for the file dependencies */
		return fileDependancies;
	}
	
	public File getInputFile()
	{
		/* Returns the file object of the standard input file */
		return inputFile;
	}
	
	public File getOutputFile()
	{
		/* Returns the file object of the standard output file */
		return stdOutFile;
	}

	public File getErrorFile()
	{
		/* Returns the file object of the standard error file */
		return stdErrFile;
	}
	
	public String[] getCommands()
	{
		/* Returns the set of commands in the test object */
		return commands;
	}
	
	/**
	 * Subclasses repeat this method so the writer sees their own type.
	 */
	public void saveTest(TestObjectWriter o, File dir) throws TryIOException
	{
		o.writeTestObject(this, dir);
	}

}
