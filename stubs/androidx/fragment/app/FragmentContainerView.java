// Stand-in for AndroidX Fragment's FragmentContainerView (AAR, not linkable here).
package androidx.fragment.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {
    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = null, tag = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String n = attrs.getAttributeName(i);
            if ("name".equals(n) || "class".equals(n)) name = attrs.getAttributeValue(i);
            else if ("tag".equals(n)) tag = attrs.getAttributeValue(i);
        }
        Context c = context;
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        // Returns silently without a name or a FragmentActivity and never checks the id, where
        // AndroidX throws for android:name with no id or outside a FragmentActivity.
        if (name == null || !(c instanceof FragmentActivity)) return;
        try {
            Fragment f = (Fragment) Class.forName(name).getDeclaredConstructor().newInstance();
            f.onInflate(context, attrs, null);
            ((FragmentActivity) c).getSupportFragmentManager().add(f, this, getId(), tag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
