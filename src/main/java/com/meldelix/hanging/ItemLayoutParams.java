/*
 * Margin layout parameters that also carry per-item state: a Rect made with each instance, a
 * visible flag starting true, a package-private dirty flag starting false, and a holder that the
 * three query methods rely on for layout position and removed or updated status.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ItemLayoutParams
  extends ViewGroup.MarginLayoutParams
{
  public final Rect bounds = new Rect();
  public ItemHolder holder;
  public boolean visible = true;
  
  boolean dirty = false;
  
  public ItemLayoutParams(int width, int height)
  {
    super(width, height);
  }
  
  public ItemLayoutParams(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ItemLayoutParams(ViewGroup.LayoutParams source)
  {
    super(source);
  }
  
  public ItemLayoutParams(ViewGroup.MarginLayoutParams source)
  {
    super(source);
  }
  
  public ItemLayoutParams(ItemLayoutParams source)
  {
    // Copies only the width and height, not the margins.
    super((ViewGroup.LayoutParams) source);
  }
  
  /**
   * Reads through holder, which no constructor sets, so holder must be assigned before any of
   * these three methods is called.
   */
  public int getViewPosition()
  {
    return this.holder.getLayoutPosition();
  }
  
  public boolean isViewRemoved()
  {
    return this.holder.isRemoved();
  }
  
  public boolean isViewUpdated()
  {
    return this.holder.isUpdated();
  }
}
