package TestFiles;

/** 
 * Test class that fails to compile; every member throws.
 */
public class HelloWorld
{
	public HelloWorld() 
	{
		// Every member here, main included, throws an Error unconditionally, so nothing in this
		// class returns normally.
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package TestFiles\n");
	}

	public void SayHello()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void WhatsMyName()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void NeverDie()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void WasteSpace()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Running this class as a program ends at once with an Error.
	 */
	public static void main(String argv[])
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
