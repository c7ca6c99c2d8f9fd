/*
 * Pools view holders by view type for reuse. Holders go into a per-type list capped by a per-type
 * limit and come back out last-in, first-out. All of them are dropped when the adapters change
 * incompatibly and none remain attached.
 */
package com.meldelix.hanging;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class RecycledViewPool
{
  private SparseArray<ArrayList<ChildViewHolder>>  mScrap  = new SparseArray();
  private SparseIntArray mMaxScrap = new SparseIntArray();
  private int mAttachCount = 0;
  
  /**
   * Only the holders are dropped; the per-type limits survive.
   */
  public void clear()
  {
    this.mScrap.clear();
  }
  
  public ChildViewHolder getRecycledView(int viewType)
  {
    ArrayList scrapHeap = (ArrayList)this.mScrap.get(viewType);
    ChildViewHolder holder = null;
    if (scrapHeap != null)
    {
      boolean empty = scrapHeap.isEmpty();
      holder = null;
      if (!empty)
      {
        // It takes the last holder, so the removal does not shift the list.
        int index = -1 + scrapHeap.size();
        holder = (ChildViewHolder)scrapHeap.get(index);
        scrapHeap.remove(index);
      }
    }
    return holder;
  }
  
  public void putRecycledView(ChildViewHolder scrap)
  {
    int viewType = scrap.getItemViewType();
    ArrayList scrapHeap = getScrapHeap(viewType);
    // The limit defaults to 5 in getScrapHeap. With 5 holders stored, 5 > 5 fails, so a sixth
    // holder is dropped without resetInternal.
    if (this.mMaxScrap.get(viewType) > scrapHeap.size())
    {
      scrap.resetInternal();
      scrapHeap.add(scrap);
    }
  }
  
  void onAdapterAttached(RecyclerAdapter adapter)
  {
    this.mAttachCount = (1 + this.mAttachCount);
  }
  
  void onAdapterDetached()
  {
    this.mAttachCount = (-1 + this.mAttachCount);
  }
  
  void onAdaptersChanged(RecyclerAdapter oldAdapter, RecyclerAdapter newAdapter, boolean compatible)
  {
    // Detaching first lets a swap of the only adapter reach zero. The count goes from 1 to 0, the
    // pool clears if the adapters are incompatible, and the attach brings the count back to 1.
    if (oldAdapter != null) {
      onAdapterDetached();
    }
    // drop the scrap once no adapter uses the pool any more
    if ((!compatible) && (this.mAttachCount == 0)) {
      clear();
    }
    if (newAdapter != null) {
      onAdapterAttached(newAdapter);
    }
  }
  
  private ArrayList<ChildViewHolder> getScrapHeap(int viewType)
  {
    ArrayList scrapHeap = (ArrayList)this.mScrap.get(viewType);
    if (scrapHeap == null)
    {
      scrapHeap = new ArrayList();
      this.mScrap.put(viewType, scrapHeap);
      if (this.mMaxScrap.indexOfKey(viewType) < 0) {
        this.mMaxScrap.put(viewType, 5);
      }
    }
    return scrapHeap;
  }
}
