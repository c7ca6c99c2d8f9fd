package com.meldelix.hanging;

/**
 * Plain data holder that adds public priority, type and label to SettingBase.
 */
public class Setting extends SettingBase
{
  
  public int priority;
  public int type;
  
  public String label;
   
}
