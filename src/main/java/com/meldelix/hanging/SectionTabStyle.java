/*
 * Three tab layouts for a section: none, left or right.
 */
package com.meldelix.hanging;

public enum SectionTabStyle
{
    NoTabs, LeftTab, RightTab
    
}
