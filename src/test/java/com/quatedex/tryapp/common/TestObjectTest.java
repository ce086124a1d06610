/*
 * Checks two behaviours of TestObject: its dependant files are keyed by file name, and saveTest
 * reaches the TestObjectWriter overload that matches the object's runtime class rather than its
 * declared type.
 */
package com.quatedex.tryapp.common;

import static org.junit.Assert.*;

import com.quatedex.tryapp.ejb.entity.utils.TestObjectWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class TestObjectTest
{
	@Test
	public void setDependantFileKeepsOnlyTheLastFileOfAName()
	{
		TestObject t = new TestObject(new String[] {"make"}, null, null, null);
		File ax = new File("a/x.txt");
		File bx = new File("b/x.txt");
		File ay = new File("a/y.txt");
		// ax and bx share the name x.txt, so the later bx replaces ax, leaving bx and ay.
		t.setDependantFile(new File[] {ax, ay, bx});
		assertEquals(new HashSet(List.of(bx, ay)), t.getDependantFileSet());
	}

	@Test
	public void saveTestReachesTheWriterOfItsOwnType() throws Exception
	{
		final List written = new ArrayList();
		TestObjectWriter writer = new TestObjectWriter()
		{
			public void writeTestObject(TestObject test, File dir) {written.add("TestObject");}
			public void writeTestObject(RequiredTestObject test, File dir) {written.add("RequiredTestObject");}
			public void writeTestObject(HiddenTestObject test, File dir) {written.add("HiddenTestObject");}
		};
		// All three are held as TestObject, so a choice made on the declared type alone would
		// record TestObject three times.
		TestObject[] tests = {
			new TestObject(null, null, null, null),
			new RequiredTestObject(null, null, null, null),
			new HiddenTestObject(null, null, null, null)};
		for (int i = 0; i < tests.length; i++)
			tests[i].saveTest(writer, new File("."));
		assertEquals(List.of("TestObject", "RequiredTestObject", "HiddenTestObject"), written);
	}
}
