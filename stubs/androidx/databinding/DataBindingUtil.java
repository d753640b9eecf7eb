// Stand-in for androidx.databinding.DataBindingUtil: inflates a layout and builds its binding class, found
// as in generated data binding (<package>.databinding.<LayoutNameInCamelCase>Binding, leading words of the
// layout name may be dropped: sdk_splash -> SplashBinding), through its constructor (View root).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private static final String[] PACKAGES = {"app", "com.zendavia.jedy_core_sdk", "com.calnonex.battery.charging.animation"};

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) root = parent.getChildAt(parent.getChildCount() - 1);
        String layout = inflater.getContext().getResources().getResourceEntryName(layoutId);
        String[] words = layout.split("_");
        // AndroidX looks a binding up by layout id through its generated mapper, but this tries
        // names: for sdk_splash, SdkSplashBinding in every package before any SplashBinding.
        for (int first = 0; first < words.length; first++) {
            StringBuilder name = new StringBuilder();
            for (int i = first; i < words.length; i++) {
                if (!words[i].isEmpty()) name.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
            }
            for (String pkg : PACKAGES) {
                try {
                    return (T) Class.forName(pkg + ".databinding." + name + "Binding").getConstructor(View.class).newInstance(root);
                } catch (ClassNotFoundException e) {
                    // try the next name
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalStateException("No binding class for layout " + layout);
    }
}
