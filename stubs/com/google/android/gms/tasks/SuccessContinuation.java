// Stand-in for GMS Tasks SuccessContinuation (AAR, not linkable here).
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
