/*
 * Yes-or-no checks a row view asks before being selected, expanded, collapsed or moved.
 */
package com.meldelix.hanging;

public interface RowDataSource {
    boolean canSelect(ExpandableRowView row);
    boolean canExpand(ExpandableRowView row);
    boolean canCollapse(ExpandableRowView row);
    boolean canMove(ExpandableRowView row);
}
