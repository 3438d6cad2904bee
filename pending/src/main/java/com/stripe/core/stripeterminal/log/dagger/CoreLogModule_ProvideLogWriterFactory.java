/*
 * Supplies the LogWriter from CoreLogModule.INSTANCE.provideLogWriter, which takes no inputs.
 * create() always returns the one shared factory held by InstanceHolder. get() calls into the
 * module again on every call and throws if the writer is null.
 */
package com.stripe.core.stripeterminal.log.dagger;

import com.stripe.core.stripeterminal.log.writer.LogWriter;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoreLogModule_ProvideLogWriterFactory implements a_2 {
  @Override
  public LogWriter get() {
    return provideLogWriter();
  }

  public static CoreLogModule_ProvideLogWriterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogWriter provideLogWriter() {
    LogWriter writer = CoreLogModule.INSTANCE.provideLogWriter();
    Objects.requireNonNull(writer, "Cannot return null from a non-@Nullable @Provides method");
    return writer;
  }

  /**
   * The nested holder defers building the shared factory until create() first reads INSTANCE,
   * relying on the JVM's lazy, thread-safe class initialization.
   */
  public static final class InstanceHolder {
    private static final CoreLogModule_ProvideLogWriterFactory INSTANCE = new CoreLogModule_ProvideLogWriterFactory();

    private InstanceHolder() {}
  }
}
