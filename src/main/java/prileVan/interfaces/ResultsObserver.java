/*
 * Receives the four message kinds Server dispatches; Server calls the matching method on every
 * registered observer.
 */
package prileVan.interfaces;

import prileVan.messages.AcknowledgeMessage;
import prileVan.messages.KeepAliveMessage;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TesterException;

public interface ResultsObserver {
	  public void receive_keep_alive(KeepAliveMessage keepAlive);
	  public void receive_acknowledge(AcknowledgeMessage ack);
	  public void receive_unit_results(TestUnitResults results);
	  public void receive_test_failed(TesterException e);
}
