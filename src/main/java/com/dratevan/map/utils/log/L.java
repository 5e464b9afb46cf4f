/*
 * Static logging front end that drops any call with a null or empty tag, passes the message
 * through AndroidUtils.notNull and forwards it to one shared LogcatPrinter. The printer formats
 * the message with String.format only when arguments were given, then writes to Android's Log at
 * the matching level, passing the Throwable along in the overloads that take one.
 */
package com.dratevan.map.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.dratevan.map.utils.AndroidUtils;

public class L {
  /**
   * One printer serves every call, so replacing this instance redirects all levels at once.
   */
  private static final LoggerPrinter sPrinter = new LogcatPrinter();

  public static void d(String tag, String msg, Object... args) {
    // An empty tag makes the call a silent no-op instead of reaching Log.
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    sPrinter.d(tag, AndroidUtils.notNull(msg), args);
  }

  public static void i(String tag, String msg, Object... args) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    sPrinter.i(tag, AndroidUtils.notNull(msg), args);
  }

  public static void w(String tag, String msg, Object... args) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    sPrinter.w(tag, AndroidUtils.notNull(msg), args);
  }

  public static void w(String tag, Throwable tr, String msg, Object... args) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    sPrinter.w(tag, tr, AndroidUtils.notNull(msg), args);
  }

  public static void e(String tag, String msg, Object... args) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    sPrinter.e(tag, AndroidUtils.notNull(msg), args);
  }

  public static void e(String tag, Throwable tr, String msg, Object... args) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    sPrinter.e(tag, tr, AndroidUtils.notNull(msg), args);
  }

  private static String buildMessage(String msg, Object... messages) {
    // Without arguments the message is logged verbatim, so text such as "100% done" is not parsed
    // as a format string; with arguments, "%d items" and 3 gives "3 items".
    if (!AndroidUtils.isNullOrEmpty(messages)) {
      msg = String.format(msg, messages);
    }
    return msg;
  }

  private static class LogcatPrinter implements LoggerPrinter {

    @Override
    public void d(String tag, String msg, Object... messages) {
      Log.d(tag, buildMessage(msg, messages));
    }

    @Override
    public void i(String tag, String msg, Object... messages) {
      Log.i(tag, buildMessage(msg, messages));
    }

    @Override
    public void w(String tag, String msg, Object... messages) {
      Log.w(tag, buildMessage(msg, messages));
    }

    @Override
    public void w(String tag, Throwable tr, String msg, Object... messages) {
      Log.w(tag, buildMessage(msg, messages), tr);
    }

    @Override
    public void e(String tag, String msg, Object... messages) {
      Log.e(tag, buildMessage(msg, messages));
    }

    @Override
    public void e(String tag, Throwable tr, String msg, Object... messages) {
      Log.e(tag, buildMessage(msg, messages), tr);
    }
  }
}
