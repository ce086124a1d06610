/*
 * Wraps any other exception raised while testing a submission as its cause.
 */
package prileVan.messages;

import com.quatedex.tryapp.common.SubmissionObj;

public class UnknownException extends TesterException {
	public UnknownException(SubmissionObj submission, Exception e){super(submission,e);}
}
