/*
 * Wraps a Runnable so that its execute body runs under a thread name built by Util.format from a
 * pattern and arguments, and the previous name is restored in finally even when execute throws.
 */
package net;

import okhttp3.internal.Util;

/** Runs its work with the current thread temporarily renamed. */
public abstract class NamedTask implements Runnable
{

  protected final String threadName;

  public NamedTask(String name, Object... object)
  {
    threadName = Util.format(name, object);
  }

  protected abstract void execute();

  @Override
  public final void run()
  {
    final String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName(threadName);
    try
    {
      execute();
    }
    finally
    {
      Thread.currentThread().setName(oldName);
    }
  }
}
