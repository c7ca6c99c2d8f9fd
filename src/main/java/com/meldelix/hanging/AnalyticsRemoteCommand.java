/*
 * Sends the whole events map to the server in one request. createParameters supplies a
 * BatchPostCommand, which reads events and baseUrl back from this object when it builds the URL
 * and body. prepareRequest sets device and app headers on the request it is given, then applies
 * the optional RequestDecorator. Response content is discarded: both JSON parse hooks return null,
 * and the error hooks and onResponseReceived do nothing. onPostExecute only logs when errorCode is
 * non-zero.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Remote Analytics Command
 * 
 * Posts batched analytics events to the stats server.
 *
 */
public class AnalyticsRemoteCommand extends NetworkTask
{
  /**
   * Stored as given, not copied, so a change made to the map after construction still shows up
   * when BatchPostCommand.getBody serializes it.
   */
  Map<String, List<Map<String, String>>> events;
  String baseUrl;
  /**
   * May be null; prepareRequest then applies only the default headers.
   */
  private RequestDecorator requestDecorator;

  protected Object parseJsonArray(JSONArray jsonarray)
  {
    return parseJsonArray2(jsonarray);
  }

  protected Object parseJsonObject(JSONObject jsonobject)
  {
    return parseJsonObject2(jsonobject);
  }

  protected void onResponseReceived(HttpResponse httpresponse)
  {
  }

  protected AnalyticsRemoteCommand(Context context, String s, Map<String, List<Map<String, String>>> map, RequestDecorator custom)
  {
    super(context);
    events = map;
    baseUrl = s;
    requestDecorator = custom;
  }

  private static String devicePlatform()
  {
    String s;
    if(DeviceInfo.isTablet())
    {
      s = "AndroidHD";
    } else
    {
      s = "Android";
    }
    return s;
  }

  protected void prepareRequest(HttpRequest httprequest)
  {
    // Config name and "Android/" are joined with no separator, so config name "Game" and version
    // "1.2" give "GameAndroid/1.2", while X-Product below gives "Game/1.2".
    httprequest.setHeader("User-Agent", (new StringBuilder()).append(ServiceLocator.getConfigStore().getConfigName()).append("Android/").append(ServiceLocator.getConfigStore().getVersionName()).toString());
    httprequest.setHeader("Device-OS", DeviceInfo.getOsVersion().replace(" ", "%20"));
    httprequest.setHeader("Device-Id", DeviceInfo.getDeviceId(context));
    // Only spaces are escaped, so "Nexus 5" becomes "Nexus%205" and other characters pass through
    // unchanged.
    httprequest.setHeader("Device-Model", DeviceInfo.getDeviceModel().replace(" ", "%20"));
    httprequest.setHeader("Device-Platform", devicePlatform());
    httprequest.setHeader("X-Product", (new StringBuilder()).append(ServiceLocator.getConfigStore().getConfigName()).append("/").append(ServiceLocator.getConfigStore().getVersionName()).toString());
    httprequest.setHeader("Cache-Control", "no-cache");
    httprequest.setHeader("Pragma", "no-cache");
    
    //applying the custom decorator
    if(null!=requestDecorator)
    {
        requestDecorator.decorate(httprequest);
    }
    
  }

  protected Void parseJsonObject2(JSONObject jsonobject)
  {
    return null;
  }

  protected Void parseJsonArray2(JSONArray jsonarray)
  {
    return null;
  }

  protected void handleJsonObjectError(JSONObject jsonobject)
  {
  }

  protected void handleJsonArrayError(JSONArray jsonarray)
  {
  }

  /**
   * With a null map no query string is added. The base is not trimmed, so a base ending in "/"
   * gives a double slash before s1.
   */
  protected String buildUrl(String s, String s1, Map<String, String> map)
  {
    StringBuilder builder;
    builder = new StringBuilder(s);
    builder.append("/").append(s1);
    if(map != null)
    {
      builder.append("?").append(URLEncodedUtils.format(NameValuePairs.fromMap(map), "UTF-8"));
    }
    return builder.toString();
  }

  protected TaskParameters createParameters()
  {
    return new BatchPostCommand(this);
  }

  public void onPreExecute()
  {
  }

  public void onPostExecute()
  {
    // errorCode and errorMessage are inherited fields. A failure is only logged; nothing here
    // retries or keeps the events.
    if(errorCode != 0)
    {
      Logger.error("AnalyticsRemoteServiceCommand", (new StringBuilder()).append("Error posting the analytics to the server: ").append(errorMessage).toString());
    }
  }

  public void onCleanup()
  {
  }
}
