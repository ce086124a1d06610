/*
 * A serializable test for one submission, run by a client through execute, with a per-unit timeout
 * to which the server's monitor adds slack.
 */
package prileVan.interfaces;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.messages.MaxDirectorySizeExceededException;
import prileVan.messages.TimeoutExceededException;
import prileVan.messages.UnknownException;

import java.io.File;

public interface SubmissionTest extends java.io.Serializable{
    public SubmissionObj get_submission();
    public long getUnitTimeout(int unitID);
    public void execute(ClientController controller) 
		throws TimeoutExceededException,
			   MaxDirectorySizeExceededException,
		       UnknownException;
    public File getSaveDir();
}
