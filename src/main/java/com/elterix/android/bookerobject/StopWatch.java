/*
 * Measures elapsed wall-clock time between a start and a stop instant held as Joda DateTime
 * values. Reset, Start and Stop return the same instance so calls can be chained. Start while
 * already running and Stop while already stopped are ignored, so a second Start does not move the
 * start instant.
 */
package com.elterix.android.bookerobject;

import org.joda.time.DateTime;

public class StopWatch {

	private DateTime timerStart = null;
	private DateTime timerStop = null;
	private boolean running = false;
	
	public StopWatch()
	{
		// Both fields share one instant, so a fresh watch reports exactly 0 until started.
		timerStart = timerStop = new DateTime();
		running = false;
	}
	
	public StopWatch Reset()
	{
		timerStart = new DateTime();
		timerStop = new DateTime();
		running = false;
		
		return this;
	}
	
	public StopWatch Start()
	{
		if (!running)
		{
			timerStart = new DateTime();
			running = true;
		}
		return this;
	}
	
	public StopWatch Stop()
	{
		if (running)
		{
			timerStop = new DateTime();
			running = false;
		}
		return this;
	}
	
	/**
	 * While running, measures from start up to now; after Stop, up to the stop instant.
	 */
	public long ellapseTime()
	{
		if (timerStart != null)
		{
			if (running)
			{
				return new DateTime().getMillis() - timerStart.getMillis();
			}
			else
			{
				if (timerStop == null) return 0;
				
				return timerStop.getMillis() - timerStart.getMillis();
			}
		}
		else
			return 0;
	}
	
/**
 * Uses whole-second timestamps, e.g. start 3600 and stop 3725 give 125.
 */
public long ellapseTimeSeconds()
{
	if (timerStart != null)
	{
		if (running)
		{
			return new DateTime().getMillis() / 1000 - timerStart.getMillis() / 1000;
		}
		else
		{
			if (timerStop == null) return 0;
			return timerStop.getMillis() / 1000 - timerStart.getMillis() / 1000;
		}
	}
	else
		return 0;
}
	
}
