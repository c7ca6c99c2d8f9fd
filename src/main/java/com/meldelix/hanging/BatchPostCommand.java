/*
 * Describes one POST that sends every event in the owner's map as a JSON body to baseUrl plus
 * "/stats/batch". It reads the owner's fields at call time rather than copying them.
 */
package com.meldelix.hanging;

import com.google.gson.Gson;

/**
 * 
 * Batch Post Command.
 * 
 * This posts multiple analytics data in a single POST request.
 * 
 *
 */
class BatchPostCommand extends TaskParameters
{
  final AnalyticsRemoteCommand owner;

  BatchPostCommand(AnalyticsRemoteCommand analyticsremotecommand)
  {
    super(analyticsremotecommand);
    owner = analyticsremotecommand;
  }

  public String getMethod()
  {
    return "POST";
  }

  public String getUrl()
  {
    return owner.buildUrl(owner.baseUrl, "stats/batch", null);
  }

  public PayloadType getBodyType()
  {
    return PayloadType.JSON;
  }

  public String getBody()
  {
    // Gson turns an empty map into {} and a null map into null.
    return (new Gson()).toJson(owner.events);
  }

  public PayloadType getResponseType()
  {
    return PayloadType.JSON;
  }
}
