package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FragmentHostActivity;

public class WebsiteActivity extends FragmentHostActivity
{
	@Override  
    protected BaseFragment createFragment()  
    {  
       // Hosts the factory's payment fragment; the intent's extras are not set as its arguments.
       BaseFragment paymentFragment = FragmentFactory2.getInstance().createPaymentFragment();
       
       return paymentFragment;
    }
   }
