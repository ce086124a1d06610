package prileVan.tests.batch;

/**
 * A class that represents the return type of a BatchCommand.
 *
 */

public final class BatchReturnType 
{
	// private constructor: only the constants below can exist.
	private BatchReturnType() {}

	/**
	 * BatchCommand.execute compares these by identity to choose its return value.
	 */
	public static final BatchReturnType exitCode = new BatchReturnType();
	public static final BatchReturnType stdOut = new BatchReturnType();
	public static final BatchReturnType errOut = new BatchReturnType();
}
