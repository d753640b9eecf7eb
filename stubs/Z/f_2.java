// Stand-in for androidx.databinding.ViewDataBinding (R8 name Z.f_2): a binding holds its root view.
package Z;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;

public abstract class f_2 {
    private final View root;

    protected f_2(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** setLifecycleOwner: the bindings here have no observable fields, so nothing to attach. */
    public void O(LifecycleOwner owner) {
    }
}
