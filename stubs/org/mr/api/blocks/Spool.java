/*
 * Stand-in for the MantaRay messaging library (org.mr.api.blocks), which no registry serves.
 * The folder behind a stage or dispatcher: each event is Java-serialized into a file of its
 * own, named so that files sort in the order they were put. A handler's thread claims each file
 * by an atomic rename, so every event reaches exactly one handler in any process.
 */
package org.mr.api.blocks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

class Spool
{
	private static final AtomicLong counter = new AtomicLong();
	private static final long pid = ProcessHandle.current().pid();
	private final File dir;

	Spool(String name)
	{
		String base = System.getProperty(ScalableFactory.SPOOL_DIR,
			new File(System.getProperty("java.io.tmpdir"), "blocks-spool").getPath());
		dir = new File(base, name);
		dir.mkdirs();
	}

	void put(Object event)
	{
		String name = String.format("%013d-%012d-%d", System.currentTimeMillis(), counter.getAndIncrement(), pid);
		File written = new File(dir, name + ".tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(written)))
		{
			out.writeObject(event);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		if (!written.renameTo(new File(dir, name + ".event")))
			throw new UncheckedIOException(new IOException("Could not spool " + written));
	}

	/**
	 * Starts a background thread that hands the events of this folder to the handler.
	 */
	public void addHandler(ScalableHandler handler)
	{
		Thread t = new Thread(() -> {
			for (;;)
			{
				takeAll(handler);
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}, "spool " + dir.getName());
		t.setDaemon(true);
		t.start();
	}

	private void takeAll(ScalableHandler handler)
	{
		String[] names = dir.list((d, n) -> n.endsWith(".event"));
		if (names == null)
			return;
		Arrays.sort(names);
		for (String name : names)
		{
			File claimed = new File(dir, name + "." + pid + "-" + Thread.currentThread().getId());
			// Another handler renamed it first.
			if (!new File(dir, name).renameTo(claimed))
				continue;
			try
			{
				Object event;
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(claimed)))
				{
					event = in.readObject();
				}
				claimed.delete();
				handler.handle(event);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
