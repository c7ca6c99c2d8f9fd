/*
 * Shows the Terms of Service fragment and reports the user's answer as this activity's result:
 * accepted gives RESULT_OK and failed gives RESULT_CANCELED. The activity finishes in either case.
 * It builds its own content view in onCreate before calling initFragment.
 */
package com.meldelix.wfframework.ui.common;

import android.os.Bundle;
import android.view.View;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.TermsOfServiceFragment;
import com.meldelix.hanging.TermsOfServiceFragmentDelegate;

/**
 * Activity shows the Terms of Service.
 */
public class TermsOfServiceActivity extends BaseActivity implements TermsOfServiceFragmentDelegate
{
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final View view = createContentView();
        setContentView(view);
        
        // initFragment runs only after the content view has been set.
        initFragment();
    }
    
    @Override  
    protected BaseFragment createFragment()  
    {
        BaseFragment fragment = FragmentFactory2.getInstance().createTermsOfServiceFragment();
        
        return fragment;
    }

    @Override
    public void onTermsAccepted(TermsOfServiceFragment fragment)
    {
        // A caller that started this activity for a result receives this code in its activity
        // result callback.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTermsFailed(TermsOfServiceFragment fragment)
    {
        setResult(RESULT_CANCELED);
        finish();
    }
}
