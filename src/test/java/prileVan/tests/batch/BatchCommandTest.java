/*
 * Runs BatchCommand.execute in a temporary folder. It checks that execute returns the exit code,
 * stdout or stderr as the BatchReturnType asks, saves output to the named files, and returns
 * output written at the very end. It also checks that a command whose folder grows past the size
 * limit is stopped.
 */
package prileVan.tests.batch;

import static org.junit.Assert.*;

import prileVan.messages.MaxDirectorySizeExceededException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchCommandTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/** No "." on the PATH: the command's script is found all the same. */
	private static final String[] ENV = {"PATH=/usr/bin:/bin"};

	private String read(String name) throws Exception
	{
		return Files.readString(new File(tmp.getRoot(), name).toPath());
	}

	@Test
	public void executeReturnsTheChosenResultAndWritesTheOutputFiles() throws Exception
	{
		BatchCommand c = new BatchCommand("echo out; echo err >&2; exit 3", 5000, "std.txt", "err.txt");
		assertEquals(3, c.execute(ENV, tmp.getRoot(), 100000, BatchReturnType.exitCode));
		assertEquals("out\n", read("std.txt"));
		assertEquals("err\n", read("err.txt"));
		assertEquals("out\n", c.execute(ENV, tmp.getRoot(), 100000, BatchReturnType.stdOut));
		assertEquals("err\n", c.execute(ENV, tmp.getRoot(), 100000, BatchReturnType.errOut));
	}

	/** The last line is written while the long stderr is still being read, just before the command ends. */
	@Test
	public void outputWrittenJustBeforeTheEndIsReturned() throws Exception
	{
		// 200000 bytes of stderr are written before echo runs, so the stdout line arrives only as
		// the process ends.
		BatchCommand c = new BatchCommand("head -c 200000 /dev/zero >&2; echo last", 5000, null, "err.txt");
		assertEquals("last\n", c.execute(ENV, tmp.getRoot(), 1000000, BatchReturnType.stdOut));
	}

	@Test
	public void commandThatFillsTheFolderPastTheLimitIsStopped() throws Exception
	{
		BatchCommand c = new BatchCommand(
			"sh -c 'head -c 20000 /dev/zero > big; sleep 1; touch late'", 5000, null, null);
		try
		{
			c.execute(ENV, tmp.getRoot(), 10000, BatchReturnType.exitCode);
			fail("no MaxDirectorySizeExceededException");
		}
		catch (MaxDirectorySizeExceededException e)
		{
		}
		// Waits past the 1 s sleep, so a surviving inner shell would have made late.
		Thread.sleep(2000);
		assertFalse("what the command started still runs", new File(tmp.getRoot(), "late").exists());
	}
}
