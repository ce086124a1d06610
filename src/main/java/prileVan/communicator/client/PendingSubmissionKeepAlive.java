/*
 * A background thread snapshots the client's queued tests every 30 seconds and sends their
 * submissions to the server in one KeepAliveMessage. It locks the Client's currentTests list,
 * which Client.handle and Client.run also lock, so the snapshot never sees a half-done add or
 * remove.
 */
package prileVan.communicator.client;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.interfaces.SubmissionTest;
import prileVan.messages.KeepAliveMessage;

/**
 * Periodically tells the server which submissions are still queued on the client.
 */
public class PendingSubmissionKeepAlive implements Runnable{
    private Client _client;

    /**
     * The thread starts here, so currentTests and serverDispatcher must already be set on the
     * client.
     */
    public PendingSubmissionKeepAlive(Client client){
        _client = client;
        Thread t = new Thread(this);
        t.start();
    }

    public void run(){
        while(true){
            SubmissionObj[] submissions = null;

            // Only the copy runs under the lock; dispatch comes after, so sending never holds up
            // the queue.
            synchronized(_client.currentTests){
                if(_client.currentTests.size() > 0){
                    submissions = new SubmissionObj[_client.currentTests.size()];
                    for(int i = 0; i < _client.currentTests.size(); i++){
                        SubmissionObj sub = ((SubmissionTest)_client.
                                             currentTests.get(i)).get_submission();
                        submissions[i] = sub;
                    }
                }
            }

            if(submissions != null && submissions.length > 0){
                System.out.println("Sending keepalive for " + submissions.length);
                KeepAliveMessage keepAlive = new KeepAliveMessage(submissions);
                _client.serverDispatcher.dispatch(keepAlive);
            }
            else{
                System.out.println("idle");
            }

            try{
                // An interrupt only cuts the wait short; the loop never ends.
                Thread.sleep(30000);
            }catch(InterruptedException ie){}
        }
    }
}
