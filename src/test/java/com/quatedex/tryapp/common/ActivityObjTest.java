/*
 * Checks how ActivityObj keeps its required, optional and ignored file lists: it reads them from
 * comma-delimited strings, returns them split into arrays, and grows them one file at a time.
 */
package com.quatedex.tryapp.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class ActivityObjTest
{
	@Test
	public void fileListsAreReadFromAndGivenAsCommaDelimitedStrings()
	{
		ActivityObj a = new ActivityObj("1", "Lab", "desc", "Main.java,Util.java", "README", "");
		assertEquals("Main.java,Util.java", a.getRequiredFiles());
		assertArrayEquals(new String[] {"Main.java", "Util.java"}, a.getAllRequiredFiles());
		assertArrayEquals(new String[] {"README"}, a.getAllOptionalFiles());
		assertArrayEquals(new String[0], a.getAllIgnoredFiles());
		// A null list reads back as an empty string, not as null.
		assertEquals("", new ActivityObj("2", "Lab", "desc", null, null, null).getRequiredFiles());

		a.addRequiredFile("Extra.java");
		a.addIgnoredFile("a.out");
		assertEquals("Main.java,Util.java,Extra.java", a.getRequiredFiles());
		assertEquals("a.out", a.getIgnoredFiles());
	}
}
