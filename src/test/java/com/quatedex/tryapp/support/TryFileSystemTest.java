/*
 * Exercises TryFileSystem against a temporary root set through the TRYAPP_ROOT system property.
 * init creates the assignments and submissions folders, and a submission's path is built from its
 * course ID. An unusable root surfaces as a TryException wrapping an IOException, and copy and
 * rmdir work on real files.
 */
package com.quatedex.tryapp.support;

import static org.junit.Assert.*;

import com.quatedex.tryapp.common.SubmissionObj;
import com.quatedex.tryapp.common.exceptions.TryException;
import com.quatedex.tryapp.common.exceptions.TryIOException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TryFileSystemTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void initMakesBothFoldersAndTheSubmissionPathFollowsTheCourseID() throws Exception
	{
		System.setProperty(TryFileSystem.TRYAPP_ROOT, tmp.getRoot().getPath());
		TryFileSystem.init();
		String root = tmp.getRoot().getAbsolutePath();
		assertTrue(new File(root, "assignments").isDirectory());
		assertTrue(new File(root, "submissions").isDirectory());
		assertEquals(root + "/assignments", TryFileSystem.getAssignmentDirectory());

		SubmissionObj s = new SubmissionObj("sub1", "20261CS1A01", "ann", "act1", "ass1");
		// The course ID 20261CS1A01 is expected to split into 20261, CS1 and A01, followed by the
		// assignment, activity and student IDs and submitted_files.
		assertEquals(root + "/submissions/20261/CS1/A01/ass1/act1/ann/submitted_files/",
			TryFileSystem.getPathToStudentSubmission(s));
	}

	@Test
	public void rootThatCannotBeMadeGivesTryException() throws Exception
	{
		// A path under a regular file can never become a folder, so creating it must fail.
		System.setProperty(TryFileSystem.TRYAPP_ROOT, tmp.newFile("aFile").getPath() + "/root");
		// The folders are looked up once; forget an earlier lookup.
		Field subs = TryFileSystem.class.getDeclaredField("subs");
		subs.setAccessible(true);
		subs.set(null, null);
		try
		{
			TryFileSystem.getSubmissionDirectory();
			fail("no TryException");
		}
		catch (TryException e)
		{
			assertTrue(e.getCause() instanceof java.io.IOException);
		}
	}

	@Test
	public void copyAndRmdir() throws Exception
	{
		File original = tmp.newFile("a.txt");
		Files.writeString(original.toPath(), "some text\n");
		File copy = new File(tmp.newFolder("dir", "sub"), "b.txt");
		TryFileSystem.copy(original.getPath(), copy.getPath());
		assertEquals("some text\n", Files.readString(copy.toPath()));

		// Removing dir must take its sub folder and copied file with it; a second call on the
		// missing folder is expected to throw.
		File dir = new File(tmp.getRoot(), "dir");
		TryFileSystem.rmdir(dir);
		assertFalse(dir.exists());
		try
		{
			TryFileSystem.rmdir(dir);
			fail("no TryIOException");
		}
		catch (TryIOException e)
		{
		}
	}
}
