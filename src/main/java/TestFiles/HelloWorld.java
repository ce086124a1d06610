import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * Sample submission for the Simulator; the program's argument names the member that runs.
 */
public class HelloWorld
{
	public HelloWorld() 
	{
	}

	public void SayHello()
	{
		System.out.println("Hello World!");
	}

	public void WhatsMyName()
	{
		System.out.println("My name is HelloWorld.");
	}

	public void NeverDie()
	{
		for(;;)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	/**
	 * Writes 6,000,000 bytes into the current folder, more than the simulator's 5*MB limit.
	 */
	public void WasteSpace() throws IOException
	{
		FileOutputStream out = new FileOutputStream("wasteSpace.txt");
		out.write(new byte[6000000]);
		out.close();
	}

	/**
	 * Runs the member that the argument names, SayHello when there is none.
	 */
	public static void main(String argv[]) throws Exception
	{
		String member = argv.length > 0 ? argv[0] : "SayHello";
		HelloWorld.class.getMethod(member).invoke(new HelloWorld());
	}
}
