package com.google.android.gms.tasks;

/**
 * Stand-in for the completion callback of a Google Play services task
 * (com.google.android.gms.tasks.OnCompleteListener).
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
