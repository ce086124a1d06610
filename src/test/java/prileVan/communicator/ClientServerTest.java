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
	private static final String[] ENV = {"PATH=.:/usr/bin:/bin"};
	private static final LinkedBlockingQueue events = new LinkedBlockingQueue();
	private static Server server;

	@BeforeClass
	public static void start() throws Exception
	{
		System.setProperty(ScalableFactory.SPOOL_DIR, tmp.newFolder("spool").getPath());
		server = new Server();
		server.registerObserver(new ResultsObserver()
		{
			public void receive_keep_alive(KeepAliveMessage keepAlive) {}
			public void receive_acknowledge(AcknowledgeMessage ack) {events.add(ack);}
			public void receive_unit_results(TestUnitResults results) {events.add(results);}
			public void receive_test_failed(TesterException e) {events.add(e);}
		});
		new Client(tmp.newFolder("working").getPath());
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

	@Test
	public void clientRunsAQueuedTestAndReportsEachUnit() throws Exception
	{
		File submitted = tmp.newFile("input.txt");
		Files.writeString(submitted.toPath(), "hello\n");
		SubmissionObj sub = new SubmissionObj("run1", "course", "student1", "act1", "ass1");
		sub.recordUploadedFile(submitted.getPath());
		BatchTestUnit[] units = {
			new BatchTestUnit(sub, null, null, command("grep -q hello input.txt"), null, null, false, 1),
			new BatchTestUnit(sub, null, command("mkdir sub; cp input.txt sub/new.txt"),
				command("test -s sub/new.txt"), null, null, false, -1)};
		server.queueTest(new BatchTest(sub, units, 1000000, ENV, null, null, tmp.newFolder("save1")));

		assertEquals("run1", ((AcknowledgeMessage)next()).get_submission().getSubmissionID());
		TestUnitResults first = (TestUnitResults)next();
		assertTrue(first.passed());
		assertFalse(first.complete());
		assertEquals(1, first.getNextUnitID());
		TestUnitResults last = (TestUnitResults)next();
		assertTrue(last.passed());
		assertTrue(last.complete());
	}
}
