/*
 * Initializes the Reporter from getInstance when it is non-null; any Exception from the lookup or
 * from init is logged through ErrorLogger instead of being thrown.
 */
package startup;

import android.content.Context;

import reporting.Reporter;

import logging.ErrorLogger;

public class StartupHelper
{
	public static void start(Context contex)
	{
		try
		{
			Reporter reporter = Reporter.getInstance();
			if (reporter != null)
			{
				reporter.init();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}
}
