/*
 * Serializable message listing live submissions; the monitor refreshes each one and resets its
 * unit to -1.
 */
package prileVan.messages;

import com.quatedex.tryapp.common.SubmissionObj;

public class KeepAliveMessage implements java.io.Serializable{
	private SubmissionObj[] _submissions;
	
	public KeepAliveMessage(SubmissionObj[] submissions){
		assert(submissions!=null);
		_submissions = submissions;
	}
	
	public SubmissionObj[] get_submissions(){return _submissions;}
}
