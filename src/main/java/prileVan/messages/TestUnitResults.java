/*
 * Serializable result of one test unit: whether it passed, whether the whole test is complete, and
 * which unit runs next.
 */
package prileVan.messages;

import com.quatedex.tryapp.common.SubmissionObj;

public class TestUnitResults implements java.io.Serializable{
	  private SubmissionObj _submission;
	  private boolean _passed;
	  private boolean _complete;
	  private int _next_unit_id;

	  public TestUnitResults(SubmissionObj submission, boolean passed, boolean complete, int next_unit_id){
		assert(submission!=null);
		// An incomplete result must name a next unit above zero.
		assert(complete || next_unit_id > 0);
	    _submission = submission;
	    _passed = passed;
	    _complete = complete;
	    _next_unit_id = next_unit_id;
      }

      public SubmissionObj get_submission(){return _submission;}
      public boolean passed(){return _passed;}
      public boolean complete(){return _complete;}
      /**
       * Complete results report -1, whatever ID was passed in.
       */
      public int getNextUnitID(){return complete() ? -1 : _next_unit_id;}
}
