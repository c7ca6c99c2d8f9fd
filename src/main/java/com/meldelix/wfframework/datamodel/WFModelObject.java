/*
 * Base class for model objects: it keeps a local primary key, where 0 means unset, and each
 * subclass supplies an abstract server id.
 */
package com.meldelix.wfframework.datamodel;

public abstract class WFModelObject {
    private int mPrimaryKey;
    
    public WFModelObject() {
    }
    
    public WFModelObject(int primaryKey) {
        mPrimaryKey = primaryKey;
    }
    
    public abstract long getServerId();
    
    public void setPrimaryKey(int primaryKey) {
        // Once a key is set it can only be set to the same value again; e.g. with key 12, setting
        // 12 passes, while 13 or 0 throws.
        if (mPrimaryKey != 0 && mPrimaryKey != primaryKey) {
            throw new IllegalArgumentException(String.format("Primary Key (%d) is already set on this object.  It cannot be changed to %d.", mPrimaryKey, primaryKey));
        }
        
        mPrimaryKey = primaryKey;
    }
    
    public int getPrimaryKey() {
        return mPrimaryKey;
    }
}
