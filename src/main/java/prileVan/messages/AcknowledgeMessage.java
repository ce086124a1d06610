/*
 * Serializable message naming one submission; the timeout monitor treats it as the start of unit
 * 0.
 */
package prileVan.messages;

import com.quatedex.tryapp.common.SubmissionObj;

public class AcknowledgeMessage implements java.io.Serializable {
    private SubmissionObj _submission;
    public AcknowledgeMessage(SubmissionObj submission){
    	assert(submission!=null);
    	_submission = submission;
    }
    public SubmissionObj get_submission(){return _submission;}
}
