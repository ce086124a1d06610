package prileVan.communicator.client;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.interfaces.ClientController;
import prileVan.interfaces.SubmissionTest;
import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;
import prileVan.messages.UnknownException;
import prileVan.tests.batch.BatchCommand;
import prileVan.tests.batch.BatchReturnType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.List;

import org.mr.api.blocks.ScalableDispatcher;
import org.mr.api.blocks.ScalableFactory;
import org.mr.api.blocks.ScalableHandler;
import org.mr.api.blocks.ScalableStage;

/**
 * Handles interfacing with the server by pulling SubmissionTest job requests
 * and running them.
 *
 *
 */
public class Client implements ScalableHandler, ClientController, Runnable{
    private ScalableStage clientStage;
    public  ScalableDispatcher serverDispatcher;
    private File workingDir;
    public ArrayList currentTests;

    /**
     * Creates a Client Conroller referencing workingDir as the place to execute Builds and Tests. <BR>
     * Will set up Clients Stage.
     */
    public Client(String workingDirName){
        // These checks run only when assertions are enabled; otherwise a bad directory is not
        // caught here.
        workingDir = new File(workingDirName);
        assert workingDir.exists();
        assert workingDir.isDirectory();
        assert workingDir.canRead();
        assert workingDir.canWrite();

        currentTests = new ArrayList();

        // Registers this object with the clients stage, so incoming jobs reach handle(). Results,
        // acknowledgements and errors go out through serverDispatcher.
        clientStage = ScalableFactory.getStage("FireByQuatedex_Clients",true);
        clientStage.addHandler(this);

        serverDispatcher = ScalableFactory.getDispatcher("FireByQuatedex_Server",true);

        // The worker thread and the keepalive thread start before the constructor returns.
        Thread t = new Thread(this);
        t.start();

        new PendingSubmissionKeepAlive(this);
    }

    /**
     * Place the submissionTest into the the queue to be executed by Client.run().
     *
     * If somthing goes wrong with the execute thread and informative failure
     * message is broadcasted to the JMSServer via Clients Dispatcher.
     * @param submissionTest instance of SubmissionTest.
     */
    public void handle(Object submissionTest) {
        System.out.println("handle called");
        assert(submissionTest != null);
        assert(submissionTest instanceof SubmissionTest);
        // Only queues the job. Every access to currentTests locks the list, because the worker and
        // keepalive threads read it too.
        synchronized (currentTests)
        {
            currentTests.add(submissionTest);
        }
    }

    /**
     * Clears the contents of a direcotry<BR>
     */
    private void clearDir(File dir) {
        // Subdirectories, not the ones that a link leads to, are emptied first, since File.delete
        // fails on a non-empty one.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (Files.isDirectory(files[i].toPath(), LinkOption.NOFOLLOW_LINKS)) clearDir(files[i]);
            files[i].delete();
        }
    }

    /**
     * Copies of the Submitted Files for run from the Submission Dir over to the Work Dir
     */
    private void copySubmission(SubmissionObj s)
             throws Exception{
        assert (s != null);
        List files = s.getSubmittedFiles();
        for(int i=0; i<files.size(); i++){
            File f = new File((String)files.get(i));
            // Only the file name is kept, so submitted files with the same name in different
            // directories overwrite one another.
            File fOut = new File(workingDir.getAbsolutePath()+"/"+f.getName());
            copyFile(f, fOut);
        }
    }

    /**
     * Move all Files in Working dir to the Submission Dir
     */
    private void moveWorkingDirTo(File dir){
        assert(dir != null);
        // The save directory is created if needed and emptied, so that it ends up holding only
        // this run's output.
        dir.mkdirs();
        clearDir(dir);
        // Runs in workingDir, drops the *.fire files, then moves everything else. The destination
        // is quoted so that spaces or quotes in it stay one argument. Failures are only printed.
        BatchCommand move = new BatchCommand("rm -f *.fire; mv -f * " + shellQuote(dir.getAbsolutePath()), 5000, null, null);
        try{
           move.execute(null, workingDir, 1024000000, BatchReturnType.exitCode);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Quotes a value so that the shell passes it on as a single literal argument.
     */
    private static String shellQuote(String value){
        // Example: /tmp/a'b becomes '/tmp/a'\''b'. The quote is closed, an escaped quote is added,
        // and the quote is reopened.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Copies the contents of the file in to the file out.
     */
    private void copyFile(File in, File out)
                throws Exception{
        // Both channels are closed when opening or the transfer fails, too.
        try (FileChannel sourceChannel = new FileInputStream(in).getChannel();
             FileChannel destinationChannel = new FileOutputStream(out).getChannel()) {
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        }
   }

    /**
     * Sends the Results for a particular Test/compile act.
     */
    public void post_unit_results(TestUnitResults r) {
        assert(r != null);
        System.out.println("Sending unit results");
        serverDispatcher.dispatch(r);
    }

    /**
     * Send an acknowledgment to the server letting it know that a particular job that
     * had been pending is about to be done.
     */
    public void send_acknowledge(AcknowledgeMessage ack) {
        assert(ack != null);
        System.out.println("Sending acknowledge");
        serverDispatcher.dispatch(ack);
    }

    /**
     * Creates a Client to process requests from the ScalableStage
     */
    public static void main(String[] args)
                    throws Exception{
        assert(args.length == 1);
        // Everything after the first '=' is the directory. Without '=', indexOf gives -1, so the
        // whole argument is used.
        new Client(
                args[0].substring(args[0].indexOf('=')+1));
    }
    
    /**
     * Returns the working directory of this client.
     */     
    public File get_working_directory(){
        return workingDir;
    }

    /**
     * Processes the queued SubmissionTest requests one at a time.
     */
    public void run() {
        // Takes the oldest job under the lock and runs it outside the lock, so handle() and the
        // keepalive are not blocked during a long test.
        for (;;) {
            SubmissionTest test = null;
            synchronized (currentTests) {
                if (currentTests.size() > 0) {
                    test = (SubmissionTest) currentTests.get(0);
                    currentTests.remove(0);
                }
            }
            if (test != null) {
                assert (test.get_submission() != null);
                System.out.println("Processing job from " + test.get_submission().getStudentUsername());
                // The acknowledgement goes out before any work begins.
                AcknowledgeMessage ack = new AcknowledgeMessage(test.get_submission());
                send_acknowledge(ack);

                try {
                    // The working directory is cleared before and after every job, so one job's
                    // leftovers never reach the next.
                    clearDir(workingDir);
                    copySubmission(test.get_submission());

                    test.execute(this);
                    // Output is moved to the save directory only when execute returns normally.
                    moveWorkingDirTo(test.getSaveDir());
                } catch (TesterException e) {
                    System.out.println("Sending exception " + e.toString());
                    serverDispatcher.dispatch(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    serverDispatcher.dispatch(new UnknownException(test.get_submission(), e));
                } finally {
                    clearDir(workingDir);
                }
            } else {
                try {
                    // When the queue is empty, it polls once a second.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {}
            }
        }
    }
}
