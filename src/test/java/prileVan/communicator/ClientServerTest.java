/*
 * Runs a Server and a Client in one JVM, which meet through spool folders under a temporary folder
 * shared by the class, and follows each queued BatchTest through the messages the server's
 * observer receives. The observer puts acknowledgements, unit results and tester failures on one
 * blocking queue that next() reads in arrival order. Both tests share the server, client and
 * working folder, so each one waits for the client to empty that folder.
 */
package prileVan.communicator;

import static org.junit.Assert.*;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.communicator.client.Client;
import prileVan.communicator.server.Server;
import prileVan.interfaces.ResultsObserver;
import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.KeepAliveMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;
import prileVan.messages.TimeoutExceededException;
import prileVan.tests.batch.BatchCommand;
import prileVan.tests.batch.BatchTest;
import prileVan.tests.batch.BatchTestUnit;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mr.api.blocks.ScalableFactory;

/**
 * A Server and a Client in one JVM, joined through the clients stage and the server dispatcher.
 */
public class ClientServerTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Putting . on PATH lets a command find programs in the folder it runs in.
	 */
	private static final String[] ENV = {"PATH=.:/usr/bin:/bin"};
	private static final LinkedBlockingQueue events = new LinkedBlockingQueue();
	private static Server server;
	private static File working;

	@BeforeClass
	public static void start() throws Exception
	{
		// Set before the Server exists, because each spool folder is chosen when its stage or
		// dispatcher is made.
		System.setProperty(ScalableFactory.SPOOL_DIR, tmp.newFolder("spool").getPath());
		server = new Server();
		server.registerObserver(new ResultsObserver()
		{
			public void receive_keep_alive(KeepAliveMessage keepAlive) {}
			public void receive_acknowledge(AcknowledgeMessage ack) {events.add(ack);}
			public void receive_unit_results(TestUnitResults results) {events.add(results);}
			public void receive_test_failed(TesterException e) {events.add(e);}
		});
		working = tmp.newFolder("working");
		new Client(working.getPath());
	}

	static BatchCommand[] command(String command)
	{
		return new BatchCommand[] {new BatchCommand(command, 10000, null, null)};
	}

	private static Object next() throws InterruptedException
	{
		Object event = events.poll(30, TimeUnit.SECONDS);
		assertNotNull("no message from the client", event);
		return event;
	}

	private static void assertWorkingFolderIsCleared() throws InterruptedException
	{
		// Up to 100 polls of 100 ms, about 10 s, since the client may still be clearing the folder
		// after its last message.
		for (int i = 0; i < 100 && working.list().length > 0; i++)
			Thread.sleep(100);
		assertArrayEquals(new String[0], working.list());
	}

	/**
	 * Whether the process runs; a zombie has ended, although ProcessHandle counts it alive.
	 */
	private static boolean running(long pid) throws Exception
	{
		File stat = new File("/proc/" + pid + "/stat");
		if (!stat.exists())
			return false;
		String s = Files.readString(stat.toPath());
		// In /proc/<pid>/stat the state letter follows the last ')', which closes the command
		// name, and one space; Z marks a zombie.
		return s.charAt(s.lastIndexOf(')') + 2) != 'Z';
	}

	@Test
	public void clientRunsAQueuedTestAndReportsEachUnit() throws Exception
	{
		File submitted = tmp.newFile("input.txt");
		Files.writeString(submitted.toPath(), "hello\n");
		SubmissionObj sub = new SubmissionObj("run1", "course", "student1", "act1", "ass1");
		sub.recordUploadedFile(submitted.getPath());
		// The first unit greps the uploaded file and names unit 1 next. The second copies the file
		// into sub/new.txt, checks that it is not empty, and gives -1, so its result completes the
		// test.
		BatchTestUnit[] units = {
			new BatchTestUnit(sub, null, null, command("grep -q hello input.txt"), null, null, false, 1),
			new BatchTestUnit(sub, null, command("mkdir sub; cp input.txt sub/new.txt"),
				command("test -s sub/new.txt"), null, null, false, -1)};
		// A leftover of an earlier run, which the client must clear from the save folder.
		File save = tmp.newFolder("save1");
		new File(save, "sub").mkdir();
		new File(save, "sub/old.txt").createNewFile();
		server.queueTest(new BatchTest(sub, units, 1000000, ENV, null, null, save));

		assertEquals("run1", ((AcknowledgeMessage)next()).get_submission().getSubmissionID());
		TestUnitResults first = (TestUnitResults)next();
		assertTrue(first.passed());
		assertFalse(first.complete());
		assertEquals(1, first.getNextUnitID());
		TestUnitResults last = (TestUnitResults)next();
		assertTrue(last.passed());
		assertTrue(last.complete());

		assertWorkingFolderIsCleared();
		// The save folder should end up holding the upload and a sub folder with only new.txt in
		// it, so old.txt from the earlier run is gone.
		assertEquals("[input.txt, sub]", new java.util.TreeSet(java.util.Arrays.asList(save.list())).toString());
		assertArrayEquals(new String[] {"new.txt"}, new File(save, "sub").list());
	}

	@Test
	public void commandThatOutlivesItsTimeoutIsStoppedAndReported() throws Exception
	{
		SubmissionObj sub = new SubmissionObj("run2", "course", "student2", "act2", "ass2");
		File pid = new File(tmp.getRoot(), "sleep.pid");
		// The shell backgrounds a 60 s sleep, records its PID and waits, so the 1500 ms timeout
		// fires while a child process still runs.
		BatchCommand[] sleeper = {new BatchCommand(
			"mkdir sub; touch sub/f; sleep 60 & echo $! > " + pid + "; wait", 1500, null, null)};
		BatchTestUnit[] units = {new BatchTestUnit(sub, null, sleeper, command("true"), null, null, false, -1)};
		server.queueTest(new BatchTest(sub, units, 1000000, ENV, null, null, tmp.newFolder("save2")));

		assertTrue(next() instanceof AcknowledgeMessage);
		TesterException failure = (TesterException)next();
		assertTrue(failure instanceof TimeoutExceededException);
		assertEquals("run2", failure.get_submission().getSubmissionID());
		// The sleep itself must end, not just its shell; it gets up to 5 s.
		long sleepPid = Long.parseLong(Files.readString(pid.toPath()).trim());
		for (int i = 0; i < 50 && running(sleepPid); i++)
			Thread.sleep(100);
		assertFalse("the command still runs", running(sleepPid));
		assertWorkingFolderIsCleared();
	}
}
