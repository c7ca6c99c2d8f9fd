/*
 * Supplies a request URL and its query parameters as name-value pairs.
 */
package com.meldelix.hanging;

import java.util.Map;

public interface RequestParamsSource
{

    public String getUrl();

    public Map<String, String> getQueryParams();

}
