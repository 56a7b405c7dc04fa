// Stand-in for the support-era data-binding runtime's android.databinding.ViewDataBinding: the base
// of a generated binding, holding the root view of the bound layout.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;

    /**
     * localFieldCount is ignored here; the library sizes its field-observer array from it.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.mRoot = root;
    }
}
