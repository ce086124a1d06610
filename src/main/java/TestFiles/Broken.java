/**
 * Sample submission for the Simulator that javac rejects.
 */
public class Broken 
{
	public Broken() {
	}	
	class won{
		won()
		{
		}
	}
	this won't compile
}
