/*
 * Drives Server.queueTest and Server.handle directly while this test reads the clients stage in
 * place of a client. The tests expect one pending submission per student at a time. A newer
 * submission waits and replaces any earlier waiting one, a repeat of a pending ID is dropped, and
 * the waiting one is queued once the pending one completes or fails. A background monitor
 * re-queues a pending submission whose client stayed silent too long.
 */
package prileVan.communicator.server;

import static org.junit.Assert.*;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;
import prileVan.tests.batch.BatchCommand;
import prileVan.tests.batch.BatchTest;
import prileVan.tests.batch.BatchTestUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mr.api.blocks.ScalableFactory;

/**
 * Server.queueTest and its ServerTimeoutMonitor, with this test taking the clients stage.
 */
public class ServerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final LinkedBlockingQueue queued = new LinkedBlockingQueue();
	private Server server;

	@Before
	public void start()
	{
		// Each test gets a fresh spool folder, so files left by an earlier test are never read.
		System.setProperty(ScalableFactory.SPOOL_DIR, tmp.getRoot().getPath());
		server = new Server();
		ScalableFactory.getStage("FireByQuatedex_Clients", true).addHandler(queued::add);
	}

	private static SubmissionObj submission(String id, String student)
	{
		return new SubmissionObj(id, "course", student, "act", "ass");
	}

	/**
	 * A one-unit test whose unit timeout is 10 s.
	 */
	private static BatchTest test(String id, String student)
	{
		SubmissionObj sub = submission(id, student);
		BatchCommand[] check = {new BatchCommand("true", 10000, null, null)};
		BatchTestUnit[] units = {new BatchTestUnit(sub, null, null, check, null, null, false, -1)};
		return new BatchTest(sub, units, 1000, null, null, null, null);
	}

	private List pendingIDs()
	{
		List ids = new ArrayList();
		// Locked because the monitor thread changes the cache at the same time.
		synchronized (server.pendingSubmissionCache)
		{
			for (int i = 0; i < server.pendingSubmissionCache.size(); i++)
				ids.add(((CachedSubmission)server.pendingSubmissionCache.get(i)).submission.get_submission().getSubmissionID());
		}
		return ids;
	}

	private String nextQueuedID() throws InterruptedException
	{
		BatchTest t = (BatchTest)queued.poll(10, TimeUnit.SECONDS);
		return t == null ? null : t.get_submission().getSubmissionID();
	}

	private CachedSubmission pending(int i)
	{
		return (CachedSubmission)server.pendingSubmissionCache.get(i);
	}

	@Test
	public void secondSubmissionOfAnActivityAndStudentWaitsAndARepeatIsDropped() throws Exception
	{
		server.queueTest(test("s1", "ann"));
		server.queueTest(test("s2", "ann"));
		server.queueTest(test("s3", "ann"));
		server.queueTest(test("s1", "ann"));
		server.queueTest(test("s4", "bob"));

		// s2 waited until s3 replaced it, and the second s1 matched the pending s1 and was
		// dropped.
		assertEquals("[s1, s4]", pendingIDs().toString());
		assertEquals(1, server.waitingSubmissions.size());
		assertEquals("s3", ((BatchTest)server.waitingSubmissions.get(0)).get_submission().getSubmissionID());
		assertEquals("s1", nextQueuedID());
		assertEquals("s4", nextQueuedID());
		// 300 ms covers three of the spool's 100 ms polls, so anything else queued would have
		// arrived by now.
		Thread.sleep(300);
		assertTrue(queued.isEmpty());
	}

	@Test
	public void waitingSubmissionIsQueuedWhenThePendingOneCompletesOrFails() throws Exception
	{
		server.queueTest(test("s1", "ann"));
		server.queueTest(test("s2", "ann"));
		// An incomplete result leaves s1 pending; only a complete result releases the waiting s2.
		server.handle(new TestUnitResults(submission("s1", "ann"), true, false, 1));
		assertEquals("[s1]", pendingIDs().toString());

		server.handle(new TestUnitResults(submission("s1", "ann"), false, true, -1));
		assertEquals("[s2]", pendingIDs().toString());
		assertTrue(server.waitingSubmissions.isEmpty());

		server.queueTest(test("s3", "ann"));
		// A TesterException for the pending s2 releases s3 the same way a completed result does.
		server.handle(new TesterException(submission("s2", "ann")));
		assertEquals("[s3]", pendingIDs().toString());
		assertEquals("s1", nextQueuedID());
		assertEquals("s2", nextQueuedID());
		assertEquals("s3", nextQueuedID());
	}

	@Test
	public void monitorResendsASubmissionWhoseClientWentSilent() throws Exception
	{
		server.queueTest(test("s1", "ann"));
		server.queueTest(test("s2", "bob"));
		server.queueTest(test("s3", "cy"));
		for (int i = 0; i < 3; i++)
			nextQueuedID();
		CachedSubmission quiet;
		// s1 is 1 s past its 60 s limit and s2 is 1 s past its 30 s limit, while s3 is still 5 s
		// short of its 30 s limit.
		synchronized (server.pendingSubmissionCache)
		{
			// Before an acknowledgement the limit is 60 s; at a unit, its 10 s timeout plus 20 s.
			pending(0).lastUpdateTime -= 61000;
			pending(1).currentUnit = 0;
			pending(1).lastUpdateTime -= 31000;
			quiet = pending(2);
			quiet.currentUnit = 0;
			quiet.lastUpdateTime -= 25000;
		}

		assertEquals("s1", nextQueuedID());
		assertEquals("s2", nextQueuedID());
		// The monitor gets 1.5 s to resend; s3 must stay pending and unsent.
		Thread.sleep(1500);
		assertTrue(queued.isEmpty());
		// Resent entries move to the end of the cache and are reset to no current unit with a
		// fresh update time.
		assertEquals("[s3, s1, s2]", pendingIDs().toString());
		synchronized (server.pendingSubmissionCache)
		{
			assertSame(quiet, pending(0));
			assertEquals(-1, pending(2).currentUnit);
			assertTrue(System.currentTimeMillis() - pending(2).lastUpdateTime < 10000);
		}
	}
}
