/*
 * Shows a WebViewFragment whose arguments are this activity's intent extras.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentHostActivity;
import com.meldelix.hanging.WebViewFragment;

/**
 * This is a generic activity that displays a WebView.
 */
public class GenericWebViewActivity extends FragmentHostActivity 
{
    @Override  
    protected BaseFragment createFragment()  
    {  
       WebViewFragment fragment = new WebViewFragment();  
       // The fragment takes the starting intent's extras, so the caller's extras decide what it
       // shows.
       fragment.setArguments(getIntent().getExtras());
       
       return fragment; 
    }  
}
