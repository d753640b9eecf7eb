// Stand-in for androidx.databinding.ViewDataBinding: a binding holds its root view.
package androidx.databinding;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** The bindings here have no observable fields, so nothing to attach. */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }
}
