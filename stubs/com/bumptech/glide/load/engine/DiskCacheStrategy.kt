// Stand-in for Glide's DiskCacheStrategy (not linkable here): nothing is cached.
package com.bumptech.glide.load.engine

class DiskCacheStrategy private constructor() {
    companion object {
        @JvmField val NONE = DiskCacheStrategy()
    }
}
