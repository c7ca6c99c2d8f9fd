/*
 * Two-method interface; implementations receive an android View in both onAttach and onDetach.
 */
package com.meldelix.hanging;

import android.view.View;

public interface ViewHandler {

    void onAttach(View v);
    void onDetach(View v);
}
