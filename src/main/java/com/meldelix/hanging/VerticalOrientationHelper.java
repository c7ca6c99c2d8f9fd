/*
 * Maps OrientationHelper's axis-neutral queries onto the vertical axis of a LayoutHost. Offsets
 * move children vertically, and main-axis measurements use heights with top and bottom margins,
 * while the cross-axis measurement uses widths with side margins.
 */
package com.meldelix.hanging;

import android.view.View;

final class VerticalOrientationHelper extends OrientationHelper {
    VerticalOrientationHelper(LayoutHost layoutHost) {
        super(layoutHost);
    }

    @Override
    public void offsetChildren(int amount) {
        this.host.offsetChildrenVertical(amount);
    }

    @Override
    public int getStartAfterPadding() {
        return this.host.getHeight() - this.host.getPaddingBottom();
    }

    @Override
    public int getEndAfterPadding() {
        return this.host.getPaddingTop();
    }

    @Override
    public int getEnd() {
        return (this.host.getHeight() - this.host.getPaddingTop()) - this.host.getPaddingBottom();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        // Full vertical footprint: a decorated height of 100 px with an 8 px top margin and a 12
        // px bottom margin gives 120.
        return this.host.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
        return this.host.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        // Reaches past the decorated bottom by the bottom margin, mirroring getDecoratedStart,
        // which subtracts the top margin.
        return this.host.getDecoratedBottom(view) + ((ItemLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        return this.host.getDecoratedTop(view) - ((ItemLayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public int getTotalSpace() {
        return this.host.getPaddingBottom();
    }

    @Override
    public int getEndPadding() {
        return this.host.getHeight();
    }
}
