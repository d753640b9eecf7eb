package app.databinding;

import android.view.View;

import Z.f_2;

/** Data binding of the SDK splash layout (0x7F0D0067); it binds no variables. */
public class SplashBinding extends f_2 {
    public SplashBinding(View root) {
        super(root);
    }
}
