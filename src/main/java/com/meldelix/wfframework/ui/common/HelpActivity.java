/*
 * Hosts the factory's help fragment and, on each pause, logs how long the screen was visible since
 * the most recent resume.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FragmentHostActivity;
import com.meldelix.hanging.ServiceLocator;

public class HelpActivity extends FragmentHostActivity
{
    /**
     * Reset on each resume, so each pause logs only the latest visible period.
     */
    private long startTimeMillis;

    @Override
    protected void onPause()
    {
        super.onPause();
        
        // Example: resumed at 10,000 ms and paused at 55,000 ms logs a value of 45,000
        // milliseconds.
        ServiceLocator.getAnalytics().logEventWithValue("time_in_help_screen", System.currentTimeMillis() - startTimeMillis);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected BaseFragment createFragment()
    {
        BaseFragment fragment = FragmentFactory2.getInstance().createHelpFragment();
        
        return fragment;
    }
}
