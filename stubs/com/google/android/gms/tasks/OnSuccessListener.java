package com.google.android.gms.tasks;

/**
 * Stand-in for the success callback of a Google Play services task
 * (com.google.android.gms.tasks.OnSuccessListener).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
