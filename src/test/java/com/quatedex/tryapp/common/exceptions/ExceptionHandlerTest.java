/*
 * Captures standard output while ExceptionHandler.logException runs. It checks that the log names
 * the catching object's class, the exception class and message, and the cause, whose own entry
 * opens a nested START ERROR FOUND block.
 */
package com.quatedex.tryapp.common.exceptions;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExceptionHandlerTest
{
	@Test
	public void logNamesTheCatcherTheMessageAndTheCause()
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			ExceptionHandler.logException(new TryIOException("disk full", new IllegalStateException("no space")), this);
		}
		finally
		{
			// Restored in finally, so a failing log call does not leave later tests writing into
			// the buffer.
			System.setOut(stdout);
		}
		String log = printed.toString();
		assertTrue(log, log.contains("caught by: " + ExceptionHandlerTest.class));
		assertTrue(log, log.contains("The Error was an: " + TryIOException.class));
		assertTrue(log, log.contains("The Error had a message: disk full"));
		assertTrue(log, log.contains("The Source of the error was: java.lang.IllegalStateException: no space"));
		assertTrue(log, log.contains("The Source's Error was : [START ERROR FOUND:"
			+ "\nThe Error was an: " + IllegalStateException.class));
	}
}
