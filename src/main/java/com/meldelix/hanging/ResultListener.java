/*
 * Callback contract that receives a ChildViewHolder as its result.
 */
package com.meldelix.hanging;

public interface ResultListener {
    void onResult(ChildViewHolder childViewHolder);
}
