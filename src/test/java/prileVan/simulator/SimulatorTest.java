/*
 * Builds a Simulator, dispatches to the server dispatcher what a client would send, and checks the
 * printed lines. It expects lines for an acknowledgement, a unit update, a passed and a failed
 * completion, and a tester failure. Standard output is captured into a buffer and restored
 * afterwards.
 */
package prileVan.simulator;

import static org.junit.Assert.*;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TimeoutExceededException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mr.api.blocks.ScalableDispatcher;
import org.mr.api.blocks.ScalableFactory;

public class SimulatorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void simulatorPrintsWhatItsServerHandsOn() throws Exception
	{
		System.setProperty(ScalableFactory.SPOOL_DIR, tmp.getRoot().getPath());
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			new Simulator();
			// What a client sends.
			ScalableDispatcher client = ScalableFactory.getDispatcher("FireByQuatedex_Server", true);
			SubmissionObj hello = new SubmissionObj("helloWorldtrue0", "c", "u1", "a", "b");
			SubmissionObj broken = new SubmissionObj("wontCompile6", "c", "u7", "a", "b");
			TimeoutExceededException timeout = new TimeoutExceededException();
			timeout.set_submission(new SubmissionObj("neverEnd4", "c", "u5", "a", "b"));
			client.dispatch(new AcknowledgeMessage(hello));
			client.dispatch(new TestUnitResults(hello, true, false, 1));
			client.dispatch(new TestUnitResults(hello, true, true, -1));
			client.dispatch(new TestUnitResults(broken, false, true, -1));
			client.dispatch(timeout);
			// Waits up to 10 s for the line of the last event; the spool hands events on in the
			// order they were put.
			for (int i = 0; i < 100 && !printed.toString().contains("Test failed!"); i++)
				Thread.sleep(100);
		}
		finally
		{
			System.setOut(stdout);
		}
		String[] lines = {
			"Started executing helloWorldtrue0",
			"Unit update from helloWorldtrue0 (PASSED) started unitID=1",
			"Completed helloWorldtrue0 (PASSED)",
			"Completed wontCompile6 (FAILED)",
			"Test failed! (prileVan.messages.TimeoutExceededException)"};
		for (int i = 0; i < lines.length; i++)
			assertTrue(lines[i], printed.toString().contains(lines[i] + "\n"));
	}
}
