/*
 * Abstract row view that stores a RowDataSource and a RowDelegate set from outside and hands them
 * to subclasses, which implement refreshLayout and bindRow.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class ExpandableRowView extends RelativeLayout {

    /**
     * Both stay null until their setters run.
     */
    private RowDataSource dataSource;
    private RowDelegate delegate;

    public ExpandableRowView(Context context) {
        super(context);
    }

    public void setDelegate(RowDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDataSource(RowDataSource dataSource) {
        this.dataSource = dataSource;
    }

    protected RowDataSource getDataSource() {
        return dataSource;
    }

    protected RowDelegate getDelegate() {
        return delegate;
    }

    public abstract void refreshLayout();

    public abstract void bindRow();
}
