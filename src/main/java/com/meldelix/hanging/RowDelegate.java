package com.meldelix.hanging;

/**
 * Receives row events named after the RowDataSource checks; each call passes the row involved.
 */
public interface RowDelegate {

    /**
     * Called when a row has been selected.
     *
     * @param row The row that has been selected
     */
    public void onRowTapped(ExpandableRowView row);

    /**
     * Called when a row has been expanded
     *
     * @param row The row that has been expanded
     */
    public void onRowExpanded(ExpandableRowView row);

    /**
     * Called when a row has been collapsed
     *
     * @param row The row that has been collapsed
     */
    public void onRowCollapsed(ExpandableRowView row);

    /**
     * Called when a row has been moved.
     *
     * @param row The row that has been moved
     */
    public void onRowMoved(ExpandableRowView row);
}
