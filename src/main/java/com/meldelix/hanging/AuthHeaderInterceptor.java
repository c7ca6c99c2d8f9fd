package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import org.apache.http.HttpRequest;

/**
 * Applies the current user's authentication header to requests that call services.
 * 
 * 
 */
public class AuthHeaderInterceptor implements RequestDecorator
{
  /**
   * Add the current user's authentication, the access token and the user agent to the request.
   * 
   * @param request HTTP request being decorated.
   */
  @Override
  public void decorate(HttpRequest request)
  {
    WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();
    // Authorization is set only for a signed-in user with encoded authentication. Otherwise any
    // existing header is left as it was.
    if (currentUser != null && currentUser.getEncodedAuthentication() != null)
    {
      request.setHeader("Authorization", currentUser.getEncodedAuthentication());
    }

    if (ServiceLocator.getFacebookFacade().isReady())
    {
      request.setHeader("X-Access-Token", ServiceLocator.getFacebookFacade().getAccessToken2());
    }

    // Always set. For example, client name "Client", variant "Store" and version "3.1" give
    // "ClientStore/3.1".
    request.setHeader("User-Agent", ServiceLocator.getConfigStore().getConfigName() + GameApplication.getStoreVariantFor(GameApplication.getInstance()).name() + "/" + 
        ServiceLocator.getConfigStore().getVersionCode());
  }
}
