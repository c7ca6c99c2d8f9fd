package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.FragmentHostActivity;

public class UserAccountSupportActivity extends FragmentHostActivity
{
    @Override  
    protected BaseFragment createFragment()  
    {
        // Hosts the factory's support fragment; the intent's extras are not set as its arguments.
        BaseFragment supportFragment = FragmentFactory2.getInstance().createUserAccountSupportFragment();
        
        return supportFragment;
    }
}
