/*
 * Requeues pending submissions whose client has gone quiet too long. As a server observer it
 * refreshes each entry's timestamp and unit on keep-alives, acknowledgements and unit results. On
 * completion or failure it removes the entry and promotes a waiting test for the same activity and
 * student. A low-priority thread scans the pending list once a second, under the list's lock.
 */
package prileVan.communicator.server;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.interfaces.ResultsObserver;
import prileVan.interfaces.SubmissionTest;
import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.KeepAliveMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;

public class ServerTimeoutMonitor implements ResultsObserver, Runnable{
	private Server _server;
	/**
	 * Slack in milliseconds added to a unit's own timeout before its client is treated as lost.
	 */
	private static final long ALLOWABLE_LAG = 20000;
	public ServerTimeoutMonitor(Server server){
		assert(server != null);
		_server = server;
		_server.registerObserver(this);
		Thread t = new Thread(this);
		t.start();
	}

    public void receive_keep_alive(KeepAliveMessage keepAlive){
		assert(keepAlive != null);
		 System.out.println("keepAlive for " + keepAlive.get_submissions().length);
		for(int i=0;i<keepAlive.get_submissions().length;i++){
			SubmissionObj sub = keepAlive.get_submissions()[i];
			// Unit -1 puts each listed entry back under the 60-second limit.
			startingNewUnit(sub,-1);
		}

	}

	public void receive_acknowledge(AcknowledgeMessage ack){
		assert(ack != null);
		// An acknowledgement starts unit 0, switching the entry to the per-unit timeout.
		startingNewUnit(ack.get_submission(),0);
	}

	public void receive_unit_results(TestUnitResults r){
		assert(r != null);
		if (r.complete())
		  testComplete(r.get_submission());
		else
		  startingNewUnit(r.get_submission(),r.getNextUnitID());
	}

	public void receive_test_failed(TesterException e){
		assert(e != null);
		testComplete(e.get_submission());
	}

	private void testComplete(SubmissionObj sub){
		assert(sub!=null);
		synchronized(_server.pendingSubmissionCache){
			for(int i=0;i<_server.pendingSubmissionCache.size();i++){
				CachedSubmission cache = (CachedSubmission)_server.pendingSubmissionCache.get(i);
				// Matches by submission ID only, clearing the pair's pending entry so queueTest
				// can accept the promoted test.
				if(cache.submission.get_submission().getSubmissionID().equals(sub.getSubmissionID())){
					_server.pendingSubmissionCache.remove(cache);
				}
			}
			for(int i=0;i<_server.waitingSubmissions.size();i++){
				SubmissionTest test = (SubmissionTest)_server.waitingSubmissions.get(i);
				if (test.get_submission().getActivityID().equals(sub.getActivityID()) &&
					test.get_submission().getStudentUsername().equals(sub.getStudentUsername())){
					_server.waitingSubmissions.remove(i);
					// queueTest takes the same lock again, which Java monitors allow on the
					// holding thread.
					_server.queueTest(test);
					return;
				}
			}

		}
	}

	private void startingNewUnit(SubmissionObj sub, int newUnit){
		 assert(sub!=null);

		 synchronized(_server.pendingSubmissionCache){
			 for(int i=0;i<_server.pendingSubmissionCache.size();i++){
				CachedSubmission cache = (CachedSubmission)_server.pendingSubmissionCache.get(i);
				if(cache.submission.get_submission().getSubmissionID().equals(sub.getSubmissionID())){
					cache.currentUnit = newUnit;
					cache.lastUpdateTime = System.currentTimeMillis();
				}
			 }
		 }
	}

	/**
	 * If a waiting test has this submission's ID, it goes to queueTest and the entry stays.
	 * Otherwise the entry is removed and its test requeued, which gives it a fresh timestamp and
	 * unit -1.
	 */
	private void resend(CachedSubmission cache){
		for(int i=0;i<_server.waitingSubmissions.size();i++){
				SubmissionTest test = (SubmissionTest)_server.waitingSubmissions.get(i);
				if (test.get_submission().getSubmissionID().equals(cache.submission.get_submission().getSubmissionID())){
					_server.queueTest(test);
					return;
				}
		 }
        _server.pendingSubmissionCache.remove(cache);
		_server.queueTest(cache.submission);
	}

	public void run(){
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		while(true){
			 try {Thread.sleep(1000);} catch (InterruptedException e) {}
			 synchronized(_server.pendingSubmissionCache){
				for(int i=0;i<_server.pendingSubmissionCache.size();i++){
					CachedSubmission cache = (CachedSubmission)_server.pendingSubmissionCache.get(i);

					if (cache.currentUnit>=0){
						long elapsedTime = System.currentTimeMillis() - cache.lastUpdateTime;
						// For example, a unit timeout of 30000 ms resends after more than 50000 ms
						// without an update.
						if (elapsedTime > (cache.submission.getUnitTimeout(cache.currentUnit)+ALLOWABLE_LAG)){
							//Resend command to other clients
							System.err.println("Client dropped mid-test, resending " + cache.submission.get_submission().getSubmissionID() );
							resend(cache);
						}
					}
					else{
						long elapsedTime = System.currentTimeMillis() - cache.lastUpdateTime;
						// With no unit running, more than 60 seconds of silence triggers a resend.
						if (elapsedTime > (60000)){
							//Resend command to other clients
							System.err.println("Client dropped, resending test " + cache.submission.get_submission().getSubmissionID() );
							resend(cache);
						}
					}
				}
			 }
		 }
	}


}
