// Stand-in for Lottie's LottieAnimationView (AAR, not linkable here): reads the placeholder JSON
// {"w","h","color","shape":"oval"|"rect"} of a raw resource and shows that solid shape.
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class LottieAnimationView extends ImageView {
    /** The view's LottieDrawable. */
    public final LottieDrawable e = new LottieDrawable();

    public LottieAnimationView(Context context) { this(context, null); }
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("lottie_rawRes")) setAnimation(attrs.getAttributeResourceValue(i, 0));
            else if (name.equals("lottie_autoPlay") && attrs.getAttributeBooleanValue(i, false)) playAnimation();
        }
    }

    public void setAnimation(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            e.setShape("rect".equals(json.optString("shape")) ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
            e.setColor(Color.parseColor(json.optString("color", "#000000")));
            e.setSize(json.optInt("w", 200), json.optInt("h", 200));
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to parse composition", ex);
        }
        setImageDrawable(null);
        setImageDrawable(e);
    }

    /**
     * Only sets the flag that i() reads; unlike the library, nothing moves.
     */
    public void playAnimation() { e.mAnimating = true; }

    /** cancelAnimation() */
    public void a() { e.mAnimating = false; }
}
