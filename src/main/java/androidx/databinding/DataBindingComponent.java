package androidx.databinding;

/**
 * The component interface the data binding compiler generates for an app, written by hand: the
 * app's one data-binding layout uses no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
