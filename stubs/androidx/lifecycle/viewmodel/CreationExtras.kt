// Stand-in for AndroidX lifecycle-viewmodel's CreationExtras (AAR, not linkable here).
package androidx.lifecycle.viewmodel

abstract class CreationExtras {
    object Empty : CreationExtras()
}
