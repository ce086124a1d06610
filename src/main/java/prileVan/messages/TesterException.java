/*
 * Exception carrying the submission it concerns; Server forwards it to observers as a test
 * failure, and the monitor then treats that submission as finished.
 */
package prileVan.messages;

import com.quatedex.tryapp.common.SubmissionObj;

public class TesterException extends Exception {
	private SubmissionObj _submission;
	public TesterException(SubmissionObj submission){
		_submission = submission;
	}
	public TesterException(SubmissionObj submission, Exception e){
		super(e);
		_submission = submission;
	}
	/**
	 * Leaves the submission null until set_submission is called.
	 */
	public TesterException(){}
	
	public SubmissionObj get_submission(){return _submission;}
	public void set_submission(SubmissionObj submission){_submission = submission;}
}
