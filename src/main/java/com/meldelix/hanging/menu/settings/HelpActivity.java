/*
 * Points the shared web screen at the help page as its first address.
 */
package com.meldelix.hanging.menu.settings;

public class HelpActivity extends BaseWebActivity
{
  @Override
  protected String getInitialUri()
  {
    return "http://help.example/support/help.html";
  }
}
