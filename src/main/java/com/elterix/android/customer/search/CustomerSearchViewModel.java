/*
 * Builds a ViewModel that resolves a BookerRepository from Koin at construction and exposes a
 * findCustomersPartialLiveData for observers. Koin must be started before the ViewModel is
 * created, since the lookup runs in the constructor and a failure there aborts creation.
 */
package com.elterix.android.customer.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.api.BookerRepository;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class CustomerSearchViewModel extends ViewModel implements KoinComponent {
   public final BookerRepository bookerRepository;
   public final MutableLiveData findCustomersPartialLiveData;

   public CustomerSearchViewModel() {
      KoinComponent component = this;
      BookerRepository resolved;
      // Resolve from the component's own scope when it has one, otherwise from the root scope
      if (component instanceof KoinScopeComponent) {
         resolved = (BookerRepository) ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);
      } else {
         resolved = (BookerRepository) component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);
      }

      this.bookerRepository = resolved;
      // Starts with no value, so observers receive nothing until something posts or sets one.
      this.findCustomersPartialLiveData = new MutableLiveData();
   }

   /**
    * Returns Koin's context from the default component implementation, which the root-scope branch
    * of the constructor uses.
    */
   @Override
   public final Koin getKoin() {
      return KoinComponent.DefaultImpls.getKoin(this);
   }
}
