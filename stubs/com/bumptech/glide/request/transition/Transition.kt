// Stand-in for Glide's Transition (not linkable here): never passed (no animations).
package com.bumptech.glide.request.transition

interface Transition<R>
