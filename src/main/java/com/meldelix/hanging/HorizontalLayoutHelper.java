/*
 * Answers horizontal layout measurements for the host given to the constructor, reading widths,
 * paddings and decorated edges from a_3. Child extents and edges include margins, so a child's
 * start is getDecoratedLeft minus leftMargin. a(int) shifts all children sideways by the amount
 * given.
 */
package com.meldelix.hanging;

import android.view.View;

final class HorizontalLayoutHelper extends al
{
  HorizontalLayoutHelper(be host)
  {
    super(host);
  }

  @Override
  public int c()
  {
    return this.a_3.getWidth() - this.a_3.getPaddingRight();
  }

  @Override
  public int d()
  {
    return this.a_3.getWidth();
  }

  @Override
  public void a(int amount)
  {
    this.a_3.offsetChildrenHorizontal(amount);
  }

  @Override
  public int b()
  {
    return this.a_3.getPaddingLeft();
  }

  @Override
  public int c(View view)
  {
    bg layoutParams = (bg)view.getLayoutParams();
    return this.a_3.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
  }

  @Override
  public int d(View view)
  {
    bg layoutParams = (bg)view.getLayoutParams();
    return this.a_3.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
  }

  @Override
  public int b(View view)
  {
    bg layoutParams = (bg)view.getLayoutParams();
    return this.a_3.getDecoratedRight(view) + layoutParams.rightMargin;
  }

  @Override
  public int a(View view)
  {
    bg layoutParams = (bg)view.getLayoutParams();
    return this.a_3.getDecoratedLeft(view) - layoutParams.leftMargin;
  }

  @Override
  public int e()
  {
    // Width inside both paddings; for example, width 400 with paddings 16 and 24 gives 360.
    return this.a_3.getWidth() - this.a_3.getPaddingLeft() - this.a_3.getPaddingRight();
  }

  @Override
  public int f()
  {
    return this.a_3.getPaddingRight();
  }
}
