package prileVan.tests.batch;

import com.quatedex.tryapp.common.SubmissionObj;

import prileVan.interfaces.ClientController;
import prileVan.messages.MaxDirectorySizeExceededException;
import prileVan.messages.TestUnitResults;
import prileVan.messages.TimeoutExceededException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * A class to hold the information about a single batch test.
 *
 */

public class BatchTestUnit implements Serializable 
{

	private SubmissionObj _submission;
	private BatchCommand[] _pre_commands;
	/**
	 * -1 marks the last unit of the test.
	 */
	private int _next_unit_id;


	// The body of the test.
	// The exit codes of these commands are not checked.
	private BatchCommand[] _commands;


	// A set of commands that are executed to determine if the test was successfull.
	// This is done by taking an Integer exit code returned from a Unix process.
	// Unix processes that complete successfully normally return a 0.
	// If any of these commands return a non-zero result, the test unit as a whole is
	// deemed to have failed.
	private BatchCommand[] _check_pass_commands;


	// Any number of commands to be executed after the _commands
	// are executed, but only if all of the _check_pass_commands pass.
	private BatchCommand[] _pass_post_commands;


	// Same as previous, but only executed if any of the _check_pass_commands fail.
	private BatchCommand[] _fail_post_commands;

	// True if the following units are still to be run after this unit fails.
	private boolean _continue_on_fail;


	/**
	 * check_pass_commands must be non-empty. Every other null command array becomes empty.
	 */
	public BatchTestUnit(
		SubmissionObj submission, BatchCommand[] pre_commands, BatchCommand[] commands,
		BatchCommand[] check_pass_commands,
		BatchCommand[] pass_post_commands, BatchCommand[] fail_post_commands, boolean continue_on_fail,
	int next_unit_id)
	{
		assert submission != null;
		assert check_pass_commands != null;
		assert check_pass_commands.length > 0;

		_submission = submission;

		if(pre_commands == null)
			_pre_commands = new BatchCommand[0];
		else
			_pre_commands = pre_commands;
		if(commands == null)
			_commands = new BatchCommand[0];
		else
			_commands = commands;
		_check_pass_commands = check_pass_commands;

		if(pass_post_commands == null)
			_pass_post_commands = new BatchCommand[0];
		else
			_pass_post_commands = pass_post_commands;
		if(fail_post_commands == null)
			_fail_post_commands = new BatchCommand[0];
		else
			_fail_post_commands = fail_post_commands;
		_continue_on_fail = continue_on_fail;

		_next_unit_id = next_unit_id;
	}


	/**
	 * Executes the test unit, and updates the results controller at the end of the unit's execution.
	 * Returns true if the test is complete and no further units are to be run, otherwise false.
	 */

	public boolean execute(
		ClientController results_controller,
		String[] environment, File working_directory, long max_directory_b)
		throws TimeoutExceededException, MaxDirectorySizeExceededException,IOException
		{

		assert results_controller != null;
		assert working_directory.exists();
		assert working_directory.isDirectory();
		assert working_directory.canRead();
		assert working_directory.canWrite();
		assert max_directory_b > 0;

		// Exit codes of the pre commands and body commands are ignored, but their timeout, size
		// and IO exceptions propagate.
		for(int i=0; i<_pre_commands.length; i++)
			_pre_commands[i].execute(environment, working_directory, max_directory_b,BatchReturnType.exitCode);

		for(int i=0; i<_commands.length; i++)
			_commands[i].execute(environment, working_directory,max_directory_b, BatchReturnType.exitCode);

		boolean passed = true;
		if(_check_pass_commands != null)
			for(int i=0; i<_check_pass_commands.length; i++)
			{
				// once a check has failed, the remaining checks are not run
				passed = passed && (((Integer)_check_pass_commands[i].execute(environment, working_directory,max_directory_b, BatchReturnType.exitCode)).intValue() == 0);
			}

		// For example, a failed unit with next_unit_id 1 and continue_on_fail false is complete.
		// The same unit passing is not.
		boolean complete = (_next_unit_id == -1 || (!passed && !_continue_on_fail));
		// Results are posted before the post commands run. A post command that later throws does
		// not undo the posted result.
		TestUnitResults results = new TestUnitResults(_submission, passed,complete, _next_unit_id);
		results_controller.post_unit_results(results);

		if(passed)
		{
			for(int i=0; i<_pass_post_commands.length; i++)
				_pass_post_commands[i].execute(environment, working_directory, max_directory_b,BatchReturnType.exitCode);
		}
		else
		{
			for(int i=0; i<_fail_post_commands.length; i++)
				_fail_post_commands[i].execute(environment, working_directory,max_directory_b, BatchReturnType.exitCode);
		}

		return complete;
	}


	/**
	 * Counts both pass and fail post commands even though only one set runs. For example,
	 * helloWorld unit 1 is 10,000 + 5,000 + 5,000 = 20,000 ms.
	 */
	public long get_timeout_ms()
	{
		long timeout = 0;

		for(int i=0; i<_pre_commands.length; i++)
			timeout+=_pre_commands[i].get_timeout_ms();

		for(int i=0; i<_commands.length; i++)
			timeout+=_commands[i].get_timeout_ms();

		if(_check_pass_commands != null)
			for(int i=0; i<_check_pass_commands.length; i++)
			{
				timeout+=_check_pass_commands[i].get_timeout_ms();
			}

		for(int i=0; i<_pass_post_commands.length; i++)
			timeout+=_pass_post_commands[i].get_timeout_ms();

		for(int i=0; i<_fail_post_commands.length; i++)
			timeout+=_fail_post_commands[i].get_timeout_ms();

		assert timeout > 0;
		return timeout;
	}

}
