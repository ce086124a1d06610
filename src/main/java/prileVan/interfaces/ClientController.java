/*
 * Lets a running test post each unit's results and find its working directory.
 */
package prileVan.interfaces;

import prileVan.messages.TestUnitResults;

import java.io.File;

public interface ClientController{
	public void post_unit_results(TestUnitResults results);
	public File get_working_directory();
}
