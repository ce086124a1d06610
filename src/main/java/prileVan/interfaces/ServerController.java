/*
 * Server entry points for queuing a submission test and adding or removing result observers.
 */
package prileVan.interfaces;

public interface ServerController {
  public void queueTest(SubmissionTest t);
  public void detachObserver(ResultsObserver r);
  public void registerObserver(ResultsObserver r);
}
