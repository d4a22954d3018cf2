/*
 * Builds the description Google Analytics records for an uncaught exception. It starts with a
 * header, then gives the device model and the thread name, then the full printed stack trace, with
 * each line ending in CRLF.
 */
package com.obmebex.lib.analytics;

import android.os.Build;

import com.google.android.gms.analytics.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常解析器
 */
public class UncaughtExceptionParser implements ExceptionParser {

	@Override
	public String getDescription(String threadName, Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		String trace = sw.toString();
		String device = "device:" + Build.MODEL + "\r\n";
		String thread = "thread:" + threadName + "\r\n";
		String exception = "exception:\r\n";
		return "Uncaught Exception\r\n" + device + thread + exception + trace;
	}

}
