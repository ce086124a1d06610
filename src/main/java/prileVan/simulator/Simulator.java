/*
 * Builds five fixed BatchTest jobs, queues them on a Server and acts as that Server's results
 * observer, printing each acknowledgement, unit result and failure to standard output. The
 * constructor registers the observer before any test is queued, RunTests queues the jobs in a set
 * order, and main does this once and then sleeps for a second. Each job has two units. The first
 * is a javac unit that ends the test if compilation fails, and the second has a next unit ID of
 * -1, which marks the test complete. Submission IDs and user names draw on one static counter
 * shared by all Simulator instances.
 */
package prileVan.simulator;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.communicator.server.Server;
import prileVan.interfaces.ResultsObserver;
import prileVan.interfaces.ServerController;
import prileVan.interfaces.SubmissionTest;
import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.KeepAliveMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;
import prileVan.tests.batch.BatchCommand;
import prileVan.tests.batch.BatchTest;
import prileVan.tests.batch.BatchTestUnit;

import java.io.File;

public class Simulator
	implements ResultsObserver
{
	private ServerController distributor;
	/**
	 * Handed to each command's process as its whole environment, so program names in the commands
	 * are looked up only through this PATH, starting with the working directory.
	 */
	private static final String[] environment =
		new String[]
		{
			"PATH=.:/usr/java/bin:/usr/local/gnu/bin/"
		};
	/**
	 * Static, so it keeps counting across calls and instances; helloWorld, neverEnd and
	 * wontCompile take two values per call and wasteSpace one, so one RunTests uses 0 to 8.
	 */
	private static int idCount = 0;
	/**
	 * Directory-size unit in bytes: 1024000, so 5*MB is 5120000.
	 */
	private static final long MB = 1024000;
	/**
	 * Milliseconds per second for command timeouts: 30*S is 30000 ms.
	 */
	private static final long S = 1000;


	public Simulator()
	{
		distributor = new Server();
		// Registered in the constructor so the observer is in place before RunTests can queue any
		// test.
		distributor.registerObserver(this);
	}

	public void receive_keep_alive(KeepAliveMessage keepAlive)
	{
		// keep-alive messages need no handling here
	}

	public void receive_acknowledge(AcknowledgeMessage ack)
	{
		System.out.println("Started executing "+ack.get_submission().toString());
	}


	public void receive_unit_results(TestUnitResults r)
	{
		// complete() carries the same flag that stops BatchTest's unit loop, so only a test's
		// final report takes this branch; earlier reports also print the next unit ID.
		if(r.complete())
			System.out.println("Completed "+r.get_submission().toString()+(r.passed()?" (PASSED)":" (FAILED)"));
		else
			System.out.println("Unit update from "+r.get_submission().toString()+(r.passed()?" (PASSED)":" (FAILED)")+" started unitID="+r.getNextUnitID());
	}

	public void receive_test_failed(TesterException e)
	{
		System.out.println("Test failed! ("+e+")");
	}

	/**
	 * Each factory call advances idCount, so the IDs depend on this call order.
	 */
	public void RunTests()
	{
		distributor.queueTest(helloWorld(true));  // 10 secs
		distributor.queueTest(helloWorld(false)); // 10 secs
		distributor.queueTest(neverEnd());        // 20 secs
		distributor.queueTest(wontCompile());
		distributor.queueTest(wasteSpace());
	}

	public SubmissionTest helloWorld(boolean pass)
	{
		// Operands are evaluated left to right, so the first call with pass true gives ID
		// Simulator:helloWorldtrue0 and user test_user1, leaving idCount at 2.
		SubmissionObj submission = new SubmissionObj("Simulator:helloWorld"+pass+(idCount++), "courseID", "test_user"+(idCount++), "actID", "assID");
		submission.recordUploadedFile("/home/example_user/PrileVan/Source/TestFiles/HelloWorld.java");
		// These names match the files the diff checks below compare against.
		submission.recordUploadedFile("/home/example_user/PrileVan/Source/TestFiles/expectedStdOut.txt");
		submission.recordUploadedFile("/home/example_user/PrileVan/Source/TestFiles/expectedErrOut.txt");

		BatchTestUnit[] units = new BatchTestUnit[2];

		BatchCommand[] passCommand = new BatchCommand[1];
		// Unit 0 uses the compile as its only pass check; a non-zero javac exit fails the unit
		// and, with continue_on_fail false, ends the test.
		passCommand[0] = new BatchCommand("javac *.java",30*S, null, null);
		units[0] = new BatchTestUnit(submission, null, null,
			passCommand, null, null, false, 1);

		BatchCommand[] execute = new BatchCommand[1];
		String command = "java HelloWorld";
		// pass only chooses the command line; whether the unit passes is decided by the diff exit
		// codes below.
		if(!pass)
			command += " WhatsMyName";
		// Output goes to stdOut.txt and errOut.txt in the working directory, where the diffs read
		// it, and these files count toward the MB directory limit.
		execute[0] = new BatchCommand(command,10*S, "stdOut.txt", "errOut.txt");
		// The run is a body command whose exit code is ignored; the unit passes only if both diffs
		// exit with 0, which diff does only for identical files.
		BatchCommand[] diff = new BatchCommand[2];
		diff[0] = new BatchCommand("diff stdOut.txt expectedStdOut.txt",5*S, "stdDiffResults.txt", null);
		diff[1] = new BatchCommand("diff errOut.txt expectedErrOut.txt",5*S, "errDiffResults.txt", null);
		// Next unit ID -1 makes this unit's result complete whether it passed or not.
		units[1] = new BatchTestUnit(submission,null, execute, diff, null, null, false, -1);

		File saveDir = new File("/home/example_user/PrileVan/Source/TestFiles/SubmissionResults/"+submission.getSubmissionID());

		// Working directory capped at MB bytes, with no pre or post commands.
		BatchTest test = new BatchTest(submission,units,MB,environment,null,null, saveDir);
		return test;
	}

	public SubmissionTest neverEnd()
	{
		SubmissionObj submission = new SubmissionObj("Simulator:neverEnd"+(idCount++), "courseID", "test_user"+(idCount++), "actID", "assID");
		submission.recordUploadedFile("/home/example_user/PrileVan/Source/TestFiles/HelloWorld.java");

		BatchTestUnit[] units = new BatchTestUnit[2];

		BatchCommand[] passCommand = new BatchCommand[1];
		passCommand[0] = new BatchCommand("javac *.java",30*S, null, null);
		units[0] = new BatchTestUnit(submission, null, null,
			passCommand, null, null, false, 1);

		BatchCommand[] execute = new BatchCommand[1];
		String command = "java HelloWorld NeverDie";
		// Here the run itself is the pass check, so the unit passes only on exit code 0 within
		// 20*S = 20000 ms; past that BatchCommand kills the process tree and throws
		// TimeoutExceededException.
		execute[0] = new BatchCommand(command,20*S, null, null);
		units[1] = new BatchTestUnit(submission,null, null, execute, null, null, false, -1);


		File saveDir = new File("/home/example_user/PrileVan/Source/TestFiles/SubmissionResults/"+submission.getSubmissionID());

		BatchTest test = new BatchTest(submission,units,MB,environment,null,null, saveDir);
		return test;
	}

	public SubmissionTest wontCompile()
	{
		SubmissionObj submission = new SubmissionObj("Simulator:wontCompile"+(idCount++), "courseID", "test_user"+(idCount++), "actID", "assID");
		submission.recordUploadedFile("/home/example_user/PrileVan/Source/TestFiles/Broken.java");

		BatchTestUnit[] units = new BatchTestUnit[2];

		BatchCommand[] passCommand = new BatchCommand[1];
		passCommand[0] = new BatchCommand("javac *.java",30*S, null, null);
		units[0] = new BatchTestUnit(submission, null, null,
			passCommand, null, null, false, 1);

		BatchCommand[] execute = new BatchCommand[1];
		String command = "java Broken";
		execute[0] = new BatchCommand(command,10*S, null, null);
		// This unit runs only if javac exits with 0 in unit 0.
		units[1] = new BatchTestUnit(submission,null, null, execute, null, null, false, -1);


		File saveDir = new File("/home/example_user/PrileVan/Source/TestFiles/SubmissionResults/"+submission.getSubmissionID());

		BatchTest test = new BatchTest(submission,units,MB,environment,null,null, saveDir);
		return test;
	}

	public SubmissionTest wasteSpace()
	{
		// This user name takes no counter value, so each call advances idCount by one.
		SubmissionObj submission = new SubmissionObj("Simulator:wasteSpace"+(idCount++), "courseID", "test_user", "actID", "assID");
		submission.recordUploadedFile("/home/example_user/PrileVan/Source/TestFiles/HelloWorld.java");

		BatchTestUnit[] units = new BatchTestUnit[2];

		BatchCommand[] passCommand = new BatchCommand[1];
		passCommand[0] = new BatchCommand("javac *.java",30*S, null, null);
		units[0] = new BatchTestUnit(submission, null, null,
			passCommand, null, null, false, 1);

		BatchCommand[] execute = new BatchCommand[1];
		String command = "java HelloWorld WasteSpace";
		// 10*S*1000 = 10000000 ms, far above the other tests, so the 5*MB directory limit is the
		// tighter bound here.
		execute[0] = new BatchCommand(command,10*S*1000, null, null);
		units[1] = new BatchTestUnit(submission,null, null, execute, null, null, false, -1);


		File saveDir = new File("/home/example_user/PrileVan/Source/TestFiles/SubmissionResults/"+submission.getSubmissionID());

		// 5*MB = 5120000 bytes; BatchCommand throws MaxDirectorySizeExceededException once the
		// working directory's files add up to more.
		BatchTest test = new BatchTest(submission,units,5*MB,environment,null,null, saveDir);
		return test;
	}

	public static void main(String[] args)
	{
		Simulator s = new Simulator();
		// Runs once: one batch of five tests, then a one-second sleep, after which main returns.
		for(int i=0;i<1;i++)
		{
			s.RunTests();
			try
			{
			Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
			}
		}
	}
}
