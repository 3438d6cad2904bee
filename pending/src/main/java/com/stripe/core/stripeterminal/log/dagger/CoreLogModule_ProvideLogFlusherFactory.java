/*
 * Supplies a LogFlusher by delegating to CoreLogModule.INSTANCE.provideLogFlusher with a delay in
 * milliseconds and a LogUploader. Each get() resolves both providers and routes the values through
 * the static provideLogFlusher, which refuses a null result.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.LogFlusher;
import com.stripe.core.stripeterminal.log.LogUploader;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoreLogModule_ProvideLogFlusherFactory implements a_2 {
  private final Provider<Long> delayMsProvider;

  private final Provider<LogUploader> logUploaderProvider;

  public CoreLogModule_ProvideLogFlusherFactory(Provider<Long> delayMsProvider,
      Provider<LogUploader> logUploaderProvider) {
    this.delayMsProvider = delayMsProvider;
    this.logUploaderProvider = logUploaderProvider;
  }

  public static CoreLogModule_ProvideLogFlusherFactory create(Provider<Long> delayMsProvider,
      Provider<LogUploader> logUploaderProvider) {
    return new CoreLogModule_ProvideLogFlusherFactory(delayMsProvider, logUploaderProvider);
  }

  /**
   * The Long from delayMsProvider is unboxed to long when get() passes it here, so a null Long
   * throws NullPointerException before the module is reached.
   */
  public static LogFlusher provideLogFlusher(long delayMs, LogUploader logUploader) {
    LogFlusher flusher = CoreLogModule.INSTANCE.provideLogFlusher(delayMs, logUploader);
    // A null flusher from the module throws NullPointerException with this message, so get() never
    // returns null.
    Objects.requireNonNull(flusher, "Cannot return null from a non-@Nullable @Provides method");
    return flusher;
  }

  @Override
  public LogFlusher get() {
    return provideLogFlusher(delayMsProvider.get(), logUploaderProvider.get());
  }
}
