/*
 * A binding with no fields or variables; it only passes the splash root view to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Data binding of the SDK splash layout (0x7F0D0067); it binds no variables. */
public class SplashBinding extends ViewDataBinding {
    public SplashBinding(View root) {
        super(root);
    }
}
