/*
 * Builds a ViewModel whose constructor takes a BookerRepository from Koin and creates the LiveData
 * holders for errors and data. Because the lookup runs in the constructor, Koin must already be
 * started when the ViewModel is created. Otherwise construction fails before any field is usable.
 */
package com.elterix.android.customer.billing;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.api.BookerRepository;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class CustomerPaymentViewModel extends ViewModel implements KoinComponent {
   /**
    * Created at the end of the constructor, after the repository is resolved, whereas dataLiveData
    * is created by its field initializer before the constructor body runs.
    */
   public final MutableLiveData errorLiveData;
   public final MutableLiveData dataLiveData = new MutableLiveData();
   public boolean initialized;
   public final BookerRepository repository;

   public CustomerPaymentViewModel() {
      KoinComponent component = this;
      BookerRepository resolved;
      // Resolve from the component's own scope when it has one, otherwise from the root scope
      if (component instanceof KoinScopeComponent) {
         resolved = (BookerRepository) ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);
      } else {
         resolved = (BookerRepository) component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(BookerRepository.class), null, null);
      }

      this.repository = resolved;
      this.errorLiveData = new MutableLiveData();
      new MutableLiveData();
   }

   /**
    * Supplies the context that the root-scope branch of the constructor reads through, using
    * Koin's default component implementation.
    */
   @Override
   public final Koin getKoin() {
      return KoinComponent.DefaultImpls.getKoin(this);
   }
}
