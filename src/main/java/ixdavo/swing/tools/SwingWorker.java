package ixdavo.swing.tools;

import javax.swing.SwingUtilities;

/**
 * Runs construct on a new thread and then finished on the event-dispatching thread. Nothing
 * runs until start is called.
 */
public abstract class SwingWorker
{
	public SwingWorker()
	{
		super();
	}

	/**
	 * Runs on the worker thread; the result is not kept.
	 */
	public abstract Object construct();

	/**
	 * Runs on the event-dispatching thread after construct has returned.
	 */
	public void finished()
	{

	}

	/**
	 * Each call starts a new thread, so calling it twice runs the work twice.
	 */
	public void start()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// If construct throws, finished is never called and the thread just ends.
				construct();
				// Queued only after construct returns, so finished always sees the work done.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						finished();
					}
				});
			}
		}).start();
	}
}
