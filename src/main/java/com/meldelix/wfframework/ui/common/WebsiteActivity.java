package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FragmentHostActivity;

public class WebsiteActivity extends FragmentHostActivity
{
	@Override  
    protected BaseFragment createFragment()  
    {  
       // Hosts the factory's website fragment; the intent's extras are not set as its arguments.
       BaseFragment websiteFragment = FragmentFactory2.getInstance().createWebsiteFragment();
       
       return websiteFragment;
    }
   }
