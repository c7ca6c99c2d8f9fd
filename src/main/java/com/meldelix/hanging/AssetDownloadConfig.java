/*
 * Describes the HTTP call an AssetDownloadRequest makes: a GET to that request's url, with no
 * body, whose response is expected as binary data.
 */
package com.meldelix.hanging;

class AssetDownloadConfig extends TaskParameters {

  AssetDownloadConfig(final AssetDownloadRequest request) {
    super(request);
    this.request = request;
  }

  @Override
  public String getMethod() {
    return "GET";
  }

  @Override
  public String getUrl() {
    return request.url;
  }

  @Override
  public PayloadType getBodyType() {
    return PayloadType.None;
  }

  @Override
  public String getBody() {
    return null;
  }

  @Override
  public PayloadType getResponseType() {
    return PayloadType.Binary;
  }

  final AssetDownloadRequest request;
}
