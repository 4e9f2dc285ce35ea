/*
 * Wraps android.util.Log with methods that tag each message with the caller's simple class name
 * and prefix it with the caller's method name. Every public logging method passes its level to
 * log, which reads the current thread's stack to find the caller and compares the level with the
 * fixed LOGLEVEL.
 */
package com.zendanor.remoteapp;

import android.util.Log;

public class LogUtil {
	private static final int LOG_LEVEL_NONE = 0;
	private static final int LOG_LEVEL_ERR = 1;
	private static final int LOG_LEVEL_WARN = 2;
	private static final int LOG_LEVEL_INFO = 3;
	private static final int LOG_LEVEL_DBG = 4;
	private static final int LOG_LEVEL_VERBOSE = 5;

	/**
	 * log prints a message only when its level is at or below this value. At 0, levels 1 to 5 all
	 * give a positive difference, so nothing is printed.
	 */
	private static final int LOGLEVEL = LOG_LEVEL_NONE;

	/**
	 * Stack index taken as the frame of the code that called e, w, i, d or v.
	 */
	private static final int STARTINDEX = 4;

	private static final StackTraceElement NULL_STACKTRACEELEMENT =
			new StackTraceElement("", "", "", 0);

	private LogUtil() {
	}

	public static void e(String msg) {
		log(LOG_LEVEL_ERR, msg, null);
	}

	public static void e(String msg, Throwable tr) {
		log(LOG_LEVEL_ERR, msg, tr);
	}

	public static void w(String msg) {
		log(LOG_LEVEL_WARN, msg, null);
	}

	public static void w(String msg, Throwable tr) {
		log(LOG_LEVEL_WARN, msg, tr);
	}

	public static void i(String msg) {
		log(LOG_LEVEL_INFO, msg, null);
	}

	public static void d(String msg) {
		log(LOG_LEVEL_DBG, msg, null);
	}

	public static void v(String msg) {
		log(LOG_LEVEL_VERBOSE, msg, null);
	}

	public static void IN() {
	}

	public static void OUT() {
	}

	private static void log(int level, String msg, Throwable tr) {
		StackTraceElement stackTraceElement;

		StackTraceElement[] stackList = Thread.currentThread().getStackTrace();

		// With five or more frames, index 4 exists. Otherwise the empty element is used, giving an
		// empty tag and method name.
		if (stackList.length > 4) {

			stackTraceElement = stackList[STARTINDEX];

		} else {

			stackTraceElement = NULL_STACKTRACEELEMENT;
		}

		String className = extractClassName(stackTraceElement.getClassName());
		String methodName = stackTraceElement.getMethodName();

		String fullMsg = null;
		// For example, debug level 4 against LOGLEVEL 0 gives 4, which is above 0, so the message
		// is dropped.
		int ret = level - LOGLEVEL;

		if (ret <= 0) {

			fullMsg = "[" + methodName + "] : " + msg;

			switch (level) {
				case LOG_LEVEL_ERR:

					if (tr == null) {

						Log.e(className, fullMsg);

					} else {

						Log.e(className, fullMsg, tr);

					}
					break;
				case LOG_LEVEL_WARN:

					if (tr == null) {

						Log.w(className, fullMsg);

					} else {

						Log.w(className, fullMsg, tr);

					}
					break;
				case LOG_LEVEL_INFO:

					Log.i(className, fullMsg);
					break;
				case LOG_LEVEL_DBG:

					Log.d(className, fullMsg);
					break;
				case LOG_LEVEL_VERBOSE:

					Log.v(className, fullMsg);
					break;
				// Any level outside 1 to 5 is silently ignored even when it passes the threshold.
				default:
					break;
			}
		}
	}

	/**
	 * Keeps the text after the last dot, so "a.b.Outer$Inner" becomes "Outer$Inner"; a name
	 * without a dot is returned whole.
	 */
	private static String extractClassName(String className) {
		int pos = className.lastIndexOf('.');
		if (pos < 0) {
			return className;
		}
		return className.substring(pos + 1); // Remove package name
	}
}
