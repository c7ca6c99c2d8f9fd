/*
 * Launch activity for the hanging app that keeps the framework MainActivity's startup unchanged.
 */
package com.meldelix.hanging.ui.launch;

import android.os.Bundle;

import com.meldelix.wfframework.ui.launch.MainActivity;

public class HangingMainActivity extends MainActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
