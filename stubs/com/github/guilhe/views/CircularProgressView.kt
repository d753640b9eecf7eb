// Stand-in for guilhe's CircularProgressView (not linkable here): a ring filled to progress of 100.
package com.github.guilhe.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

open class CircularProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0
    /**
     * Colour and stroke width are fixed, and layout attributes are ignored, unlike the library.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 10 * resources.displayMetrics.density; color = Color.GREEN
    }

    override fun onDraw(canvas: Canvas) {
        val s = paint.strokeWidth / 2
        val box = RectF(s, s, width - s, height - s)
        paint.alpha = 60
        canvas.drawArc(box, 0f, 360f, false, paint)
        paint.alpha = 255
        canvas.drawArc(box, -90f, 3.6f * progress, false, paint)
    }

    companion object {
        /** setProgress(progress) with the default arguments. */
        @JvmStatic fun d(view: CircularProgressView, progress: Int) {
            view.progress = progress.coerceIn(0, 100)
            view.invalidate()
        }
    }
}
