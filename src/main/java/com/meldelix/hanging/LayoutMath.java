/*
 * Static helpers that turn the window of laid-out children into scrollbar offset, extent and range
 * values. Each helper returns 0 when there are no children, no items, or a missing first or last
 * child. With smooth scrolling off, the values count items. With smooth scrolling on, they are
 * pixel estimates based on the average decorated size of one visible item.
 */
package com.meldelix.hanging;

import android.view.View;

public class LayoutMath {
  public static int computeScrollOffset(LayoutState state, OrientationHelper orientationHelper,
      View firstChild, View lastChild, LayoutHost layoutManager, boolean smoothScrollbarEnabled,
      boolean reverseLayout) {
    if ((layoutManager.getChildCount() == 0) || (state.getItemCount() == 0)
        || (firstChild == null) || (lastChild == null)) {
      return 0;
    }
    // Min and max make the result the same whichever of firstChild or lastChild holds the lower
    // adapter position.
    int minPosition =
        Math.min(layoutManager.getPosition(firstChild), layoutManager.getPosition(lastChild));
    int maxPosition =
        Math.max(layoutManager.getPosition(firstChild), layoutManager.getPosition(lastChild));
    // Counts the items before the visible window. In reverse layout the count starts from the end:
    // with 50 items and a max position of 29, the result is 50 - 29 - 1 = 20. Otherwise it is the
    // min position, and both branches are clamped at 0.
    int itemsBefore =
        reverseLayout ? Math.max(0, state.getItemCount() - maxPosition - 1) : Math.max(0,
            minPosition);

    if (smoothScrollbarEnabled) {
      int laidOutArea =
          Math.abs((orientationHelper.getDecoratedEnd(lastChild) - orientationHelper
              .getDecoratedStart(firstChild)));
      int itemRange =
          Math.abs((layoutManager.getPosition(firstChild) - layoutManager.getPosition(lastChild))) + 1;
      // Example: a 400 px span over positions 10 to 14 (5 items) gives 80 px per row. With
      // itemsBefore of 10 that is 800, plus getEndAfterPadding minus the first child's decorated
      // start, rounded to an int.
      float avgSizePerRow = (float) laidOutArea / itemRange;

      return Math.round((itemsBefore * avgSizePerRow + (orientationHelper.getEndAfterPadding() - orientationHelper
          .getDecoratedStart(firstChild))));
    }
    return itemsBefore;
  }

  public static int computeScrollExtent(LayoutState state, OrientationHelper orientationHelper,
      View firstChild, View lastChild, LayoutHost layoutManager, boolean smoothScrollbarEnabled) {
    if ((layoutManager.getChildCount() == 0) || (state.getItemCount() == 0)
        || (firstChild == null) || (lastChild == null)) {
      return 0;
    }
    if (!smoothScrollbarEnabled) {
      // Inclusive item count of the visible window: positions 3 and 7 give 5.
      return Math.abs(layoutManager.getPosition(firstChild) - layoutManager.getPosition(lastChild))
          + 1;
    }

    // The pixel span from the first child's decorated start to the last child's decorated end.
    int extend =
        orientationHelper.getDecoratedEnd(lastChild)
            - orientationHelper.getDecoratedStart(firstChild);

    // The span is capped at getEnd(), so children spanning 1,200 with an end of 1,000 give 1,000.
    return Math.min(orientationHelper.getEnd(), extend);
  }

  public static int computeScrollRange(LayoutState state, OrientationHelper orientationHelper,
      View firstChild, View lastChild, LayoutHost layoutManager, boolean smoothScrollbarEnabled) {
    if ((layoutManager.getChildCount() == 0) || (state.getItemCount() == 0)
        || (firstChild == null) || (lastChild == null)) {
      return 0;
    }

    if (!smoothScrollbarEnabled) {
      return state.getItemCount();
    }

    int laidOutArea =
        orientationHelper.getDecoratedEnd(lastChild)
            - orientationHelper.getDecoratedStart(firstChild);
    int itemRange =
        Math.abs((layoutManager.getPosition(firstChild) - layoutManager.getPosition(lastChild))) + 1;

    float avgSizePerRow = (float) laidOutArea / itemRange;

    // Estimated total length: 80 px per row times 50 items gives 4,000, and the int cast truncates
    // any fraction.
    return (int) (avgSizePerRow * state.getItemCount());
  }
}
