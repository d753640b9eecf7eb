/*
 * Holds one category's display name, optional thumbnail bitmap and reward-ad flag.
 */
package app.category

import android.graphics.Bitmap

data class Category(
    val name : String,
    val thumbnail :Bitmap?,
    val isShowRewardAd:Boolean
)
