package com.bralerix.android.util;

import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Timer class that repeats a (TimerTask) Task at a geometrically increasing interval.  Continues attempts until the Task is successful.
 */
public class ExpBackoffTimer
    {
    /**
     * Registry of named timers; cancelling a named timer removes it, so a later lookup creates a
     * fresh one.
     */
    private static final String TAG = "ExpBackoffTimer";
    private static final Map<String, ExpBackoffTimer> namedTimers = new ConcurrentHashMap<String, ExpBackoffTimer>();
	private Task task;
	private int delay = 1000;
	private boolean cancelled;
	private final Timer timer = new Timer();
	private String timerName;
	private boolean armed;
	private boolean autoScheduleRetries = true;
	
	public ExpBackoffTimer()
	    {
	    super();
	    }

  public ExpBackoffTimer( Task task )
    {
    this();
    retry( task );
    }

  /**
   * Returns the shared timer registered under the given name, creating it if it does not exist.
   * @param pTimerName
   */
  public static ExpBackoffTimer getNamedTimer( String pTimerName )
    {
    return getNamedTimer( pTimerName, true );
    }
  
  /**
   * Returns the shared timer registered under the given name.
   * @param pTimerName
   * @param pAllowCreate - True if this method can create a timer if it does not already exist.
   */  
  public static ExpBackoffTimer getNamedTimer( String pTimerName, boolean pAllowCreate )
    {
    // Get and put are not atomic, so two concurrent callers can each create a timer for the same
    // name.
    ExpBackoffTimer timer = namedTimers.get( pTimerName );
    if( timer == null && pAllowCreate )
      {
      timer = new ExpBackoffTimer();
      timer.timerName = pTimerName;
      namedTimers.put( pTimerName, timer );
      }
    return timer;
    }
  
  /**
   * Starts a timer that retries the task at geometrically increasing intervals.
   * @param task A task to repeat until successful.  A return value of true indicates success.
   */
  public void retry( Task task )
    {
    Objects.requireNonNull( task, "Task cannot be null." );
    this.task = task;
    scheduleNextAttempt();
    }
  
	/**
	 * Convenience method that delegates to cancel().
	 */
	public void finish() 
	  {
	  cancel();	  
	  }

	public void cancel()
	  {
	  // A cancelled java.util.Timer rejects further scheduling, so this instance cannot be reused.
	  timer.cancel();
	  cancelled = true;
	  if( timerName != null )
	    {
	    namedTimers.remove( timerName );
	    }
	  }

	private void scheduleNextAttempt()
	  {
	  // At most one attempt is pending; repeated retry calls while armed are ignored.
	  if( !armed )
	    {
	    armed = true;
	    timer.schedule( new DelegateTimerTask(), delay );
	    // The delay doubles after each scheduling: 1s, 2s, 4s, 8s and so on.
	    delay *= 2;
	    }
	  }

  public boolean isAutoScheduleRetries()
    {
    return autoScheduleRetries;
    }

  /**
   * If true, then run will automatically call {@link #finish()}.  If false, the client must call one of the {@link #finish()} method or {@link #cancel()}.
   */
  public void setAutoScheduleRetries( boolean autoScheduleRetries )
    {
    this.autoScheduleRetries = autoScheduleRetries;
    }

  /**
   * Returns whether the Timer has been cancelled.
   */
  public boolean isCancelled()
    {
    return cancelled;
    }

  private class DelegateTimerTask extends TimerTask
    {
    @Override
    public void run()
      {
      // Cleared before running the task so that the task itself, or the retry below, can schedule
      // the next attempt.
      armed = false;
      // Run the task
      boolean success = task.run();
      // Determine if we should schedule more retries
      if( autoScheduleRetries )
        {
        // Success or cancellation stops the timer. When autoScheduleRetries is false, nothing is
        // rescheduled here and the client must call retry or finish.
        if( success || cancelled )
          {
          finish();
          }
        else
          {
          if( Log.isLoggable( TAG, 4 ) )
            {
            Log.i( TAG, "Scheduling next iteration of timer. delay=" + delay + ",timerName=" + timerName );
            }
          scheduleNextAttempt();
          }
        }
      }
    }
	
	/**
	 * A task with boolean success value.
	 * @see {@link ExpBackoffTimer}
	 *
	 */
	public static interface Task
		{
		/**
		 * The task to execute.
		 * @return True if the task that just ran was successful.
		 */
		boolean run();
		}
}
