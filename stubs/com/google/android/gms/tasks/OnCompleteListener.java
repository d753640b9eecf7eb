// Stand-in for GMS Tasks OnCompleteListener (AAR, not linkable here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
