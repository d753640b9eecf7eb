// Stand-in for Glide's RequestOptions (not linkable here).
package com.bumptech.glide.request

import com.bumptech.glide.load.engine.DiskCacheStrategy

class RequestOptions {
    internal var placeholderId = 0
    internal var errorId = 0

    fun placeholder(resourceId: Int) = apply { placeholderId = resourceId }
    fun error(resourceId: Int) = apply { errorId = resourceId }
    /**
     * Both are ignored here: loads never time out and nothing is cached.
     */
    fun timeout(timeoutMs: Int) = this
    fun diskCacheStrategy(strategy: DiskCacheStrategy) = this
}
