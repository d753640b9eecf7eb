/*
 * Shows each ChargeAnimModel as a Lottie preview with no title and sends taps to ItemClickListener
 * in mode 1, which navigates from previewFragment with the model's name. Each bind sets the
 * animation and starts it; holders release their animation views when they are detached or
 * recycled.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieDrawable as AnimatedDrawable
import app.model.ChargeAnimModel
import androidx.navigation.NavController
import com.calnonex.battery.charging.animation.R

class LottiePreviewAdapter(
    val navController: NavController,
    appCompatActivity: AppCompatActivity,
    val models: ArrayList<ChargeAnimModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * ItemClickListener reads this and sets it around its navigation call; clicks are ignored
     * while it is true.
     */
    var busy = false

    // Inflate item layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_anim, parent, false)

        return PreviewViewHolder(this, view)
    }

    // Bind data to view
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val previewHolder = holder as PreviewViewHolder
        val model = models[position]

        val animResId = model.animResId
        val animView = previewHolder.animView

        // Unlike ChargeAnimAdapter, this sets the animation on every bind and keeps no cache of
        // the last resource.
        animView.setAnimation(animResId)

        if (!animView.e.i()) {
            animView.playAnimation()
        }

        // A new listener on each bind captures this position's model, so a click acts on the model
        // last bound to the holder.
        previewHolder.itemView.setOnClickListener(
            ItemClickListener(previewHolder.adapter, model, 1)
        )
    }

    // Stop the animation when the view detaches
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val holderView = holder as PreviewViewHolder
        super.onViewDetachedFromWindow(holderView)

        holderView.animView.a()
    }

    // Clean up resources when view is recycled
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val holderView = holder as PreviewViewHolder
        super.onViewRecycled(holderView)

        val view = holderView.animView

        view.a()
        // The drawable is read before it is detached so its composition can still be cleared
        // below; only a LottieDrawable has a composition to clear.
        val drawable = view.drawable
        view.setImageDrawable(null)

        val animatedDrawable =
            if (drawable is AnimatedDrawable) drawable else null

        if (animatedDrawable != null) {
            animatedDrawable.clearComposition()
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }
}
