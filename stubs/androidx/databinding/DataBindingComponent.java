// Stand-in for the DataBindingComponent interface that Android's data-binding compiler generates
// into each app (there is no such compiler in this build). The app declares no binding adapters
// that need a component, so, as generated for such an app, it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
