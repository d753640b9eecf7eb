/*
 * Lists ChargeAnimModel entries as rows that show a name and a playing Lottie animation. It also
 * carries the NavController, activity and list that ItemClickListener reads when a row is tapped.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.model.ChargeAnimModel
import androidx.navigation.NavController
import com.calnonex.battery.charging.animation.R

class ChargeAnimAdapter(
    val navController: NavController,
    val appCompatActivity: AppCompatActivity,
    val chargeAnimModelList: List<ChargeAnimModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * ItemClickListener sets this true only while its navigation call runs, and ignores clicks
     * while it is true.
     */
    var navigating = false

    // Inflate item layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_anim, parent, false)

        return AnimItemViewHolder(this, view)
    }

    // Bind data: set text + animation
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as AnimItemViewHolder
        val model = chargeAnimModelList[position]

        val resId = model.animResId

        // Reloads only when the holder's cached resource differs. A holder that last showed
        // resource R and is bound to R again keeps its running animation; one bound to S loads S,
        // plays it and caches S.
        if (item.animResId == null || item.animResId != resId) {
            item.animView.setAnimation(resId)
            item.animView.playAnimation()
            item.animResId = resId
        }

        // Bind title
        item.title.text = model.name
    }

    // Return item count
    override fun getItemCount(): Int {
        return chargeAnimModelList.size
    }
}
