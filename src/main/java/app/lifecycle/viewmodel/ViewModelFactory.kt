/*
 * Builds ViewModels from a fixed set of initializers, each one tied to a class. create runs the
 * initializer whose class equals the requested class and passes it the given extras.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer

internal class ViewModelFactory(
  private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(
    modelClass: Class<T>,
    extras: CreationExtras
  ): T {
    var viewModel: T? = null

    // The loop does not stop at the first match, so if two initializers share a class, the last
    // one wins.
    initializers.forEach { initializer ->
      if (initializer.clazz == modelClass) {
        @Suppress("UNCHECKED_CAST")
        viewModel = initializer.initializer.invoke(extras) as? T
      }
    }

    // When no initializer matches, viewModel stays null and the call throws with the class name.
    return viewModel
      ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
  }
}
