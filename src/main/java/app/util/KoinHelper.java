package app.util;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Gives Java code access to Koin through {@link KoinComponent}.
 */
public final class KoinHelper implements KoinComponent {
  public KoinHelper() {
  }

  /**
   * Retrieve the {@link Koin} instance backed by {@link KoinComponent}
   *
   * @return Koin instance
   */
  @Override
  public final Koin getKoin() {
    // Java classes do not inherit Kotlin interface defaults here, so the DefaultImpls helper is
    // called explicitly.
    return KoinComponent.DefaultImpls.getKoin(this);
  }

}
