/*
 * Runs one shell command in a working directory under a time limit and a cap on the total size of
 * the files in that directory. It returns the exit code, standard output or error output, as
 * chosen by a BatchReturnType. execute writes the command into command.sh.fire, makes it
 * executable, starts it through sh, then polls until the process ends, copying output to optional
 * files along the way. Passing either limit kills the process and its descendants and throws.
 * Commands sharing a working directory overwrite each other's script, so they must run there one
 * at a time.
 */
package prileVan.tests.batch;

import prileVan.messages.MaxDirectorySizeExceededException;
import prileVan.messages.TimeoutExceededException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * Holds information about a single batch command.
 *
 */
public class BatchCommand implements Serializable 
{
	private String _command;
	private String _stdOutputFilename;
	private String _errOutputFilename;
	/**
	 * Wall-clock limit in milliseconds, also summed by BatchTestUnit.get_timeout_ms.
	 */
	private long _timeout_ms;

	public BatchCommand(String command, long timeout_ms, String stdOutFilename, String errOutFilename)
	{
		assert command != null;
		assert command.trim().length() > 0;
		assert timeout_ms > 0;

		_command = command;
		_timeout_ms = timeout_ms;
		_stdOutputFilename = stdOutFilename;
		_errOutputFilename = errOutFilename;
	}


	public Object execute(String[] environment, File working_directory, long max_directory_b, BatchReturnType return_type) throws TimeoutExceededException, MaxDirectorySizeExceededException,IOException 
	{
		assert working_directory.exists();
		assert working_directory.isDirectory();
		assert working_directory.canRead();
		assert working_directory.canWrite();
		assert max_directory_b >0;

		// The clock starts before the script is written, so writing it and the chmod count against
		// _timeout_ms.
		long start_time = System.currentTimeMillis();
		if(working_directory.length() > max_directory_b)
			throw new MaxDirectorySizeExceededException();

		createCommandFile(working_directory, _command);

		// waitFor ensures the mode is set before the script starts; an interrupt during the wait
		// is ignored.
		Process chmod = Runtime.getRuntime().exec("chmod 700 command.sh.fire", environment, working_directory);
		try {
			chmod.waitFor();
		} catch (InterruptedException e) {
		}
		// The script is named by its path in the working directory, so it is found whatever PATH
		// the environment holds.
		Process p = Runtime.getRuntime().exec("/usr/bin/sh -c ./command.sh.fire", environment, working_directory);

		BufferedInputStream stdOutStream = new BufferedInputStream(p.getInputStream());
		BufferedInputStream errOutStream = new BufferedInputStream(p.getErrorStream());

		String stdOutString = "";
		String errOutString = "";

		FileOutputStream stdOutputStream = null;
		FileOutputStream errOutputStream = null;

		// The output files are closed however the command ends.
		try
		{
			// Output files are created or truncated inside the working directory, so they count
			// toward max_directory_b while the command runs.
			if(_stdOutputFilename!=null)
				stdOutputStream = new FileOutputStream(working_directory.getAbsolutePath()+"/"+_stdOutputFilename);
			if(_errOutputFilename!=null)
				errOutputStream = new FileOutputStream(working_directory.getAbsolutePath()+"/"+_errOutputFilename);


			// Busy poll with no sleep, where Thread.yield only lets other threads run; size is
			// checked before time, so when both are exceeded the size exception wins.
			while(true)
			{
				Thread.yield();

				if(findDirectorySize(working_directory) > max_directory_b)
				{
					// kill process...
					p.descendants().forEach(ProcessHandle::destroy);
					// Processes started by the script are destroyed too, not just the sh process.
					p.destroy();
					throw new MaxDirectorySizeExceededException();
				}
				else if((System.currentTimeMillis() - start_time) > _timeout_ms)
				{
					// kill process...
					p.descendants().forEach(ProcessHandle::destroy);
					p.destroy();
					throw new TimeoutExceededException();
				}
				else
				{
					// Read before the pipes are drained, so that what the process wrote just before it
					// ended is never left unread.
					boolean ended = !p.isAlive();
					while(stdOutStream.available() > 0)
					{
						// Each byte becomes one char, so multi-byte characters come out as several
						// chars; only the stream chosen by return_type is also gathered in a
						// String.
						char c = (char)stdOutStream.read();
						if(stdOutputStream!=null)
							stdOutputStream.write(c);
						if(return_type == BatchReturnType.stdOut)
							stdOutString +=c;
					}
					while(errOutStream.available()>0)
					{
						char c = (char)errOutStream.read();
						if(errOutputStream!=null)
							errOutputStream.write(c);
						if(return_type == BatchReturnType.errOut)
							errOutString+=c;
					}
					// A process still running keeps the loop going.
					if(ended)
					{
						// Reached only after the final drain, so the returned text holds
						// everything the process wrote.
						int exitCode = p.exitValue();
						if(return_type == BatchReturnType.exitCode)
							return new Integer(exitCode);
						else if(return_type == BatchReturnType.stdOut)
							return stdOutString;
						else if(return_type == BatchReturnType.errOut)
							return errOutString;
					}
				}

			}
		}
		finally
		{
			if(stdOutputStream!=null)
				stdOutputStream.close();
			if(errOutputStream!=null)
				errOutputStream.close();
		}
	}
	/**
	 * Recursive sum of file lengths; a directory adds only what its contents add.
	 */
	private long findDirectorySize(File dir)
	{
		long size = 0;
		if(dir.isDirectory())
		{
			File[] files = dir.listFiles();
			for(int i =0; i< files.length; i++)
			{
				File f = files[i];
				size+=findDirectorySize(f);
			}
		}
		else
		{
			size = dir.length();
		}
		return size;
	}
	/**
	 * Overwrites any previous script. An IOException is thrown, so that no stale or partly
	 * written script is run.
	 */
	private void createCommandFile(File working_dir, String command) throws IOException
	{
		BufferedWriter writer = null;
		try
		{
		 	// Fixed name that execute relies on for both the chmod and the sh call.
		 	File out = new File(working_dir.getAbsolutePath()+"/command.sh.fire");

         		writer = new BufferedWriter(new FileWriter(out));
         		writer.write(command);
         		writer.flush();

		}
		finally
		{
		   try
		   {
		      if ( writer != null)
		      writer.close( );
		   }
		   catch ( IOException e)
		   {
		   }
		}

	}
	public long get_timeout_ms()
	{
		return _timeout_ms;
	}

	public static void main(String[] args)
	{
		// Manual check: compiles in a fixed directory with a 10000 ms timeout and a 10000-byte
		// directory limit, then prints the exit code.
		BatchCommand cmd =  new BatchCommand("javac *.java", 10000, "stdOut.txt", "errOut.txt");
		String[] environment = new String[1];
		environment[0] ="PATH=.:/usr/java/bin";

		try
		{
			File working_dir = new File("/home/example_user/PrileVan/Homes/ChokeTestClient/working_dir/");
			Object result = cmd.execute(environment, working_dir, 10000, BatchReturnType.exitCode);
			System.out.println(result.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		System.out.println("exiting...");
	}

}
