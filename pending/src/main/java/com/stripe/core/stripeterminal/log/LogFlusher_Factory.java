/*
 * Builds a LogFlusher from a millisecond delay and a LogUploader, both obtained from providers
 * stored at construction; every get() calls the two providers again and returns a new flusher.
 */
package com.stripe.core.stripeterminal.log;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LogFlusher_Factory implements a_2 {
  private final Provider<Long> delayMsProvider;

  private final Provider<LogUploader> logUploaderProvider;

  public LogFlusher_Factory(Provider<Long> delayMsProvider,
      Provider<LogUploader> logUploaderProvider) {
    this.delayMsProvider = delayMsProvider;
    this.logUploaderProvider = logUploaderProvider;
  }

  public static LogFlusher_Factory create(Provider<Long> delayMsProvider,
      Provider<LogUploader> logUploaderProvider) {
    return new LogFlusher_Factory(delayMsProvider, logUploaderProvider);
  }

  /**
   * Callers already holding both values can use newInstance directly; its primitive long parameter
   * means no null delay can reach the LogFlusher constructor.
   */
  public static LogFlusher newInstance(long delayMs, LogUploader logUploader) {
    return new LogFlusher(delayMs, logUploader);
  }

  @Override
  public LogFlusher get() {
    // The Long from delayMsProvider is unboxed here, so a null delay throws NullPointerException
    // before any LogFlusher is built.
    return newInstance(delayMsProvider.get(), logUploaderProvider.get());
  }
}
