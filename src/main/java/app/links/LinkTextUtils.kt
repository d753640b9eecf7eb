/*
 * Turns plain text into TextView content with tappable link labels, each of which opens its URL
 * through a view intent.
 */
package app.links

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.zendavia.jedy_core_sdk.data.models.LinkClickModel

object LinkTextUtils {
    /** Shows [text] with each link label in it made clickable; a tap opens the link's URL. */
    fun TextView.setLinkClickableText(text: String, clickableLinks: Array<LinkClickModel>) {
        val spannable = SpannableString(text)
        for (link in clickableLinks) {
            // Only the first occurrence of a label is linked. With text "Read Terms" and label
            // "Terms", the span runs from 5 to 10; a label that does not appear in the text is
            // skipped.
            val start = text.indexOf(link.text)
            if (start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A missing handler for the URL is caught, so the tap does nothing instead of
                    // crashing.
                    try {
                        widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.linkUrl)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }, start, start + link.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.text = spannable
        // Without LinkMovementMethod the spans are drawn but taps never reach them.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
