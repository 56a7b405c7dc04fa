// Stand-in for the support-era data-binding runtime's android.databinding.DataBindingComponent:
// generated per app to hold binding adapters; empty when the app defines none.
package android.databinding;

public interface DataBindingComponent {
}
