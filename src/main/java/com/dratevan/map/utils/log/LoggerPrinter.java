/*
 * Contract for a log sink with one method per level, where warn and error each have an overload
 * that also carries a Throwable.
 */
package com.dratevan.map.utils.log;

interface LoggerPrinter {
  void d(String tag, String msg, Object... messages);
  void i(String tag, String msg, Object... messages);
  void w(String tag, String msg, Object... messages);
  void w(String tag, Throwable tr, String msg, Object... messages);
  void e(String tag, String msg, Object... messages);
  void e(String tag, Throwable tr, String msg, Object... messages);
}
