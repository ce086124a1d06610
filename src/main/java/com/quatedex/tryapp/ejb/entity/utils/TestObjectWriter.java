package com.quatedex.tryapp.ejb.entity.utils;

import com.quatedex.tryapp.common.HiddenTestObject;
import com.quatedex.tryapp.common.RequiredTestObject;
import com.quatedex.tryapp.common.TestObject;
import com.quatedex.tryapp.common.exceptions.TryIOException;

import java.io.File;

/**
 * Writes a test object into a directory. The caller of saveTest hands the writer in; each
 * TestObject class calls the overload of its own type.
 */
public interface TestObjectWriter
{
	public void writeTestObject(TestObject test, File dir) throws TryIOException;
	public void writeTestObject(RequiredTestObject test, File dir) throws TryIOException;
	public void writeTestObject(HiddenTestObject test, File dir) throws TryIOException;
}
