package com.meldelix.hanging;

import org.apache.http.HttpRequest;

/**
 * RequestDecorator allows us to modify the HTTP Request before sending across the network.
 * 
 */
public interface RequestDecorator {

  /**
   * Allows a user to update the HTTP request.
   * The method can be used to add custom headers and update any other aspect of the HTTP Request.
   * 
   * @param request HTTP request object to be updated.
   */
  public void decorate(HttpRequest request);
    
}
