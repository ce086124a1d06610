/*
 * Runs one submission's test: pre commands, then units in order until one reports that it
 * completes the test, then post commands. All of them run in the controller's working directory
 * with one environment and one directory-size limit. Limit exceptions are tagged with the
 * submission and rethrown, and any other failure, IOException included, is wrapped in an
 * UnknownException for that submission.
 */
package prileVan.tests.batch;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.interfaces.ClientController;
import prileVan.interfaces.SubmissionTest;
import prileVan.messages.MaxDirectorySizeExceededException;
import prileVan.messages.TimeoutExceededException;
import prileVan.messages.UnknownException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class BatchTest implements SubmissionTest, Serializable
{

	private SubmissionObj _submission;
	private BatchTestUnit[] _units;
	private long _max_directory_b;
	private String[] _environment;
	private BatchCommand[] _pre_command;
	private BatchCommand[] _post_command;
	private File _saveDir;


	public BatchTest(
		SubmissionObj submission, BatchTestUnit[] units,
		long max_directory_b,String[] environment,
		 BatchCommand[] pre_command,  BatchCommand[] post_command, File saveDir)
	{

		assert submission != null;
		assert units != null;
		assert units.length > 0;
		assert max_directory_b > 0;

		_submission = submission;
		_units = units;
		_max_directory_b = max_directory_b;
		_environment = environment;

		// Null command lists become empty arrays so execute can loop without null checks.
		if(pre_command != null)
			_pre_command = pre_command;
		else
			_pre_command = new BatchCommand[0];

		if(post_command != null)
			_post_command = post_command;
		else
			_post_command = new BatchCommand[0];

		_saveDir = saveDir;
	}


	public SubmissionObj get_submission()
	{
		return _submission;
	}


	public File getSaveDir()
	{
		return _saveDir;
	}

	/**
	 * Sum of every command timeout in the unit, both post-command lists included; for unit 1 of
	 * Simulator.helloWorld that is 10000 + 5000 + 5000 = 20000 ms.
	 */
	public long getUnitTimeout(int unitID)
	{
		assert unitID>=0;
		assert unitID < _units.length;

		return _units[unitID].get_timeout_ms();
	}

	public void execute(ClientController results_controller) throws
		TimeoutExceededException, MaxDirectorySizeExceededException, UnknownException
	{
		assert results_controller != null;

		try{

			for(int i =0; i< _pre_command.length; i++)
			{
				// Exit codes of pre and post commands are not checked; only an exception stops the
				// test.
				_pre_command[i].execute(_environment,
						results_controller.get_working_directory(),_max_directory_b,BatchReturnType.exitCode);
			}
			for(int i = 0; i < _units.length; i++)
			{
				// A unit returns true when its next unit ID is -1 or it failed without
				// continue_on_fail; after the break the post commands still run.
				boolean terminate = _units[i].execute(results_controller,_environment,results_controller.get_working_directory(),
					_max_directory_b);
				if(terminate)
					break;
			}
			for(int i =0; i< _post_command.length; i++)
			{
				_post_command[i].execute(_environment,
						results_controller.get_working_directory(), _max_directory_b,BatchReturnType.exitCode);
			}
		}
		catch(TimeoutExceededException e)
		{
			e.set_submission(_submission);
			throw e;
		}
		catch(MaxDirectorySizeExceededException e)
		{
			e.set_submission(_submission);
			throw e;
		}
		catch(IOException io_ex)
		{
			throw new UnknownException(_submission, io_ex);
		}
		catch(Exception ex)
		{
			throw new UnknownException(_submission, ex);
		}
	}

}
