/*
 * Runs BatchTestUnit and BatchTest with a controller that records posted results and points at the
 * temporary folder. It checks when a failed check ends the test and which post command follows the
 * checks. It checks that a BatchTest stops at the first unit whose result completes yet still runs
 * its own post commands. It also checks that a timeout or an oversized folder reaches the caller
 * as a TesterException carrying the submission.
 */
package prileVan.tests.batch;

import static org.junit.Assert.*;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.interfaces.ClientController;
import prileVan.messages.MaxDirectorySizeExceededException;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;
import prileVan.messages.TimeoutExceededException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BatchTestUnit and BatchTest, run in a temporary folder.
 */
public class BatchTestTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private static final String[] ENV = {"PATH=/usr/bin:/bin"};
	private static final long LIMIT = 100000;
	private final SubmissionObj sub = new SubmissionObj("sub1", "course", "student", "act", "ass");
	private final List posted = new ArrayList();
	/**
	 * The controller is the units' only link back: results go into posted, and its working folder
	 * is the temporary root.
	 */
	private final ClientController controller = new ClientController()
	{
		public void post_unit_results(TestUnitResults results) {posted.add(results);}
		public File get_working_directory() {return tmp.getRoot();}
	};

	private static BatchCommand[] command(String command)
	{
		return new BatchCommand[] {new BatchCommand(command, 5000, null, null)};
	}

	private boolean exists(String name)
	{
		return new File(tmp.getRoot(), name).exists();
	}

	@Test
	public void failedCheckEndsTheTestUnlessContinueOnFail() throws Exception
	{
		BatchTestUnit stop = new BatchTestUnit(sub, null, null, command("false"), null, null, false, 1);
		// execute returns true when the unit's result completes the test. With continue-on-fail
		// false a failed check completes it; with true the test goes on to next unit ID 1.
		assertTrue(stop.execute(controller, ENV, tmp.getRoot(), LIMIT));
		BatchTestUnit go = new BatchTestUnit(sub, null, null, command("false"), null, null, true, 1);
		assertFalse(go.execute(controller, ENV, tmp.getRoot(), LIMIT));

		TestUnitResults stopped = (TestUnitResults)posted.get(0);
		assertFalse(stopped.passed());
		assertTrue(stopped.complete());
		TestUnitResults goneOn = (TestUnitResults)posted.get(1);
		assertFalse(goneOn.passed());
		assertFalse(goneOn.complete());
		assertEquals(1, goneOn.getNextUnitID());
	}

	@Test
	public void passOrFailPostCommandsRunAfterTheChecks() throws Exception
	{
		BatchTestUnit unit = new BatchTestUnit(sub, null, null, command("test -f flag"),
			command("touch passed"), command("touch failed"), true, 1);
		// There is no flag yet, so the check fails and only the fail post command runs.
		unit.execute(controller, ENV, tmp.getRoot(), LIMIT);
		assertTrue(exists("failed"));
		assertFalse(exists("passed"));

		tmp.newFile("flag");
		unit.execute(controller, ENV, tmp.getRoot(), LIMIT);
		assertTrue(exists("passed"));
		assertTrue(((TestUnitResults)posted.get(1)).passed());
	}

	@Test
	public void batchTestStopsAtTheFirstCompleteUnitAndStillRunsItsPostCommands() throws Exception
	{
		// The first unit's failed check completes the test, so the second unit's pre command never
		// runs.
		BatchTestUnit[] units = {
			new BatchTestUnit(sub, null, null, command("false"), null, null, false, 1),
			new BatchTestUnit(sub, null, command("touch unit1"), command("true"), null, null, false, -1)};
		// The BatchTest's own pre and post commands wrap the units; post is expected even after
		// the early stop, and only one result is posted.
		new BatchTest(sub, units, LIMIT, ENV, command("touch pre"), command("touch post"), null).execute(controller);

		assertTrue(exists("pre"));
		assertFalse(exists("unit1"));
		assertTrue(exists("post"));
		assertEquals(1, posted.size());
	}

	@Test
	public void batchTestSetsTheSubmissionOnTheExceptionsItThrows()
	{
		BatchTestUnit[] slow = {new BatchTestUnit(sub, null,
			new BatchCommand[] {new BatchCommand("sleep 5", 1000, null, null)}, command("true"), null, null, false, -1)};
		BatchTestUnit[] large = {new BatchTestUnit(sub, null,
			command("head -c 20000 /dev/zero > big"), command("true"), null, null, false, -1)};
		BatchTest[] tests = {
			new BatchTest(sub, slow, LIMIT, ENV, null, null, null),
			new BatchTest(sub, large, 10000, ENV, null, null, null)};
		Class[] thrown = {TimeoutExceededException.class, MaxDirectorySizeExceededException.class};
		for (int i = 0; i < tests.length; i++)
		{
			try
			{
				tests[i].execute(controller);
				fail("no " + thrown[i].getSimpleName());
			}
			catch (TesterException e)
			{
				assertEquals(thrown[i], e.getClass());
				assertSame(sub, e.get_submission());
			}
		}
	}
}
