package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.general.GWFWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment showing one web page in a GWFWebView. Subclasses give the URL and the headers sent
 * with it (getQueryParams; null sends none). When the page asks to close ("app:close"), the
 * delegate is told through NavigationListener.onWebClosed. Back steps back in the page history
 * first.
 */
public abstract class BaseWebFragment extends BaseFragment implements RequestParamsSource, WebViewCallback {

    private GWFWebView webView;

    protected int getLayoutId() {
        return LayoutResourceIds.web_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        webView = (GWFWebView) rootView.findViewById(ViewIds.gwf_web_view);
        webView.setDataSource(this);
        webView.setDelegate(this);
        webView.loadDataSourceUrl();
        return rootView;
    }

    /**
     * The current user's authorization header, as the game server's requests carry it; empty when
     * no user is signed in.
     */
    protected Map<String, String> getDefaultQueryParams() {
        final Map<String, String> params = new HashMap<String, String>();
        final WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        if (user != null && user.getEncodedAuthentication() != null) {
            params.put("Authorization", user.getEncodedAuthentication());
        }
        return params;
    }

    @Override
    protected NavigationListener getDelegate() {
        final BaseDelegate delegate = super.getDelegate();
        return delegate instanceof NavigationListener ? (NavigationListener) delegate : null;
    }

    @Override
    public void onCloseRequested(GWFWebView webView) {
        if (getDelegate() != null) {
            getDelegate().onWebClosed(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        return webView != null && webView.goBack();
    }
}
