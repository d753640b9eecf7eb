/*
 * Removes a picked slider image from the adapter's file list.
 */
package app.slider

import android.view.View
import app.ui.adapters.MixedListAdapter
import java.io.File

/** Remove button of a slider image row: deletes the picked image file and drops its row. */
class ImageClickListener(private val adapter: MixedListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        @Suppress("UNCHECKED_CAST")
        val files = adapter.fragmentOrFiles as ArrayList<File>
        // The position is fixed when the listener is built, so it is checked against the current
        // list; an out-of-range position makes the click a no-op.
        if (position !in files.indices) return
        files.removeAt(position).delete()
        adapter.notifyDataSetChanged()
    }
}
