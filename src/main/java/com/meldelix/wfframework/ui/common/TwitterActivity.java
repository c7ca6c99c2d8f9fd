/*
 * Hosts the Twitter fragment created by FragmentFactory2 and passes none of the intent extras to
 * it.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FragmentHostActivity;

public class TwitterActivity extends FragmentHostActivity
{
    @Override  
    protected BaseFragment createFragment()  
    {  
        BaseFragment twitterFragment = FragmentFactory2.getInstance().createTwitterFragment();
        
        return twitterFragment;
    }      
}
