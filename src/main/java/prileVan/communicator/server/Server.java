/*
 * Accepts submission tests, queues at most one pending test per activity and student pair, and
 * hands queued tests to the client stage. A newer submission for a pending pair waits in a list
 * and replaces any earlier waiting one, while a repeat of the pending submission ID is dropped.
 * Messages arriving through the server dispatcher go to every registered observer. The timeout
 * monitor created in the constructor is one such observer, and it shares both lists, guarded by
 * the pending list's lock.
 */
package prileVan.communicator.server;

import prileVan.interfaces.ResultsObserver;
import prileVan.interfaces.ServerController;
import prileVan.interfaces.SubmissionTest;
import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.KeepAliveMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;

import java.util.ArrayList;

import org.mr.api.blocks.ScalableDispatcher;
import org.mr.api.blocks.ScalableFactory;
import org.mr.api.blocks.ScalableHandler;
import org.mr.api.blocks.ScalableStage;

public class Server implements ScalableHandler, ServerController
{
	private ArrayList observers;
	/**
	 * CachedSubmission entries for tests sent to clients and not yet finished; its monitor also
	 * guards waitingSubmissions.
	 */
	public ArrayList pendingSubmissionCache;
	/**
	 * SubmissionTest objects held back while a test for the same activity and student is pending.
	 */
	public ArrayList waitingSubmissions;
	private ScalableStage clientStage;
	private ScalableDispatcher serverDispatcher;
    public Server(){
		pendingSubmissionCache = new ArrayList();
		observers = new ArrayList();
		waitingSubmissions = new ArrayList();
		// Must follow the list setup, because the monitor registers itself as an observer and
		// starts a thread that reads pendingSubmissionCache.
		new ServerTimeoutMonitor(this);
		clientStage = ScalableFactory.getStage("FireByQuatedex_Clients", true);
		serverDispatcher = ScalableFactory.getDispatcher("FireByQuatedex_Server",true);
		// Incoming client messages reach handle through this dispatcher.
		serverDispatcher.addHandler(this);

	}

	// This is where new submissions enter!
	public void queueTest(SubmissionTest t){
		assert(t != null);
		CachedSubmission cache = new CachedSubmission(t);

        synchronized(pendingSubmissionCache)
        {
		    for(int i=0;i<pendingSubmissionCache.size();i++){
				CachedSubmission checkSub = (CachedSubmission)pendingSubmissionCache.get(i);
				// A pending entry for the same activity and student blocks queuing of t.
				if (checkSub.submission.get_submission().getActivityID().equals(t.get_submission().getActivityID())
						&& checkSub.submission.get_submission().getStudentUsername().equals(t.get_submission().getStudentUsername())){
					// A different submission ID is a newer attempt and waits; the same ID is a
					// duplicate and is dropped.
					if (!checkSub.submission.get_submission().getSubmissionID().equals(t.get_submission().getSubmissionID())){
						//Waitlist
						for(int wi=0;wi<waitingSubmissions.size();wi++){
							SubmissionTest waitTest = (SubmissionTest)waitingSubmissions.get(wi);
							if (waitTest.get_submission().getActivityID().equals(t.get_submission().getActivityID())
								&& waitTest.get_submission().getStudentUsername().equals(t.get_submission().getStudentUsername())){
								waitingSubmissions.remove(wi);
							}
						}
						waitingSubmissions.add(t);
						System.out.println(t.get_submission().toString()+" waitlisted.");
						return;
					}
					else{
						//Drop
						System.out.println(t.get_submission().toString()+" dropped.");
						return;
					}
				}
			}
			//Queue It
			pendingSubmissionCache.add(cache);
			clientStage.queue(t);
            System.out.println(t.get_submission().toString()+" queued.");
		}


	}

	/**
	 * Casts the event to one of four message types, then calls the matching receive method on each
	 * observer in list order; an unknown event reaches no observer.
	 */
	public void handle(Object event){
        assert(event!=null);
		KeepAliveMessage alive = null;
		AcknowledgeMessage ack = null;
		TestUnitResults r =  null;
		TesterException e = null;

		if (event instanceof KeepAliveMessage)
			  alive = (KeepAliveMessage)event;
		else if (event instanceof AcknowledgeMessage)
			  ack = (AcknowledgeMessage)event;
		else if (event instanceof TestUnitResults)
			  r = (TestUnitResults)event;
		else if (event instanceof TesterException)
			  e = (TesterException)event;
		else{
		      System.err.println("ERROR: Unknown command! (ignored) " + event.toString());
		}

	    for(int i=0;i<observers.size();i++){
		   ResultsObserver o = (ResultsObserver)observers.get(i);
		   if (alive!=null){
		       o.receive_keep_alive(alive);
		   }
		   else if (ack != null){
			   o.receive_acknowledge(ack);
		   }
		   else if (r != null){
			   o.receive_unit_results(r);
		   }
		   else if (e != null){
			   o.receive_test_failed(e);
		   }
	    }

	}

	public void registerObserver(ResultsObserver o){
		 System.out.println( o.toString() + " is observing test results.");
		 if(o!=null) observers.add(o);
	}




	public void detachObserver(ResultsObserver o){
       System.out.println( o.toString() + " dropped");
       if (o!=null) observers.remove(o);
	}
}
