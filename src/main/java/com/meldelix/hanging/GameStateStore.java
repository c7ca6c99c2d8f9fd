/*
 * Keeps one change record per ChildViewHolder, made of bit flags plus up to two ItemValue
 * payloads, and separately maps long ids to holders. Callers set records through markDirty,
 * putResult, putSecondary and putPending, and may take the pending value early with takePending.
 * dispatchChanges then turns each record's flag combination into at most one GameActionListener
 * callback and empties the record map. Records come from RecycledEntry.obtain and go back through
 * RecycledEntry.recycle.
 */
package com.meldelix.hanging;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

public class GameStateStore
{
  /**
   * Holds at most one record per holder; the put and mark methods create it on first use.
   */
  final ArrayMap<ChildViewHolder, RecycledEntry> states = new ArrayMap<ChildViewHolder, RecycledEntry>();

  /**
   * getKey looks holders up here by id, while removeKey searches it by holder identity.
   */
  final LongSparseArray<ChildViewHolder> keysById = new LongSparseArray<ChildViewHolder>();

  public ItemValue takePending( final ChildViewHolder key )
  {
    ItemValue value = null;
    final int index = this.states.indexOfKey( key );
    if ( index >= 0 ) {
      final RecycledEntry entry = this.states.valueAt( index );
      // Only the pending bit is tested; IGNORE_FLAG is 0, so "!= IGNORE_FLAG" means the bit is
      // set.
      if ( entry != null && ( entry.value & PENDING_FLAG ) != IGNORE_FLAG ) {
        entry.value &= ~PENDING_FLAG;
        value = entry.first;
        // Drops the record once no flag remains. For example, 0x4 becomes 0 and is recycled, while
        // 0x5 becomes 0x1 and stays as a dirty record.
        if ( entry.value == IGNORE_FLAG ) {
          this.states.removeAt( index );
          RecycledEntry.recycle( entry );
        }
      }
    }
    return value;
  }

  void markDirty( final ChildViewHolder key )
  {
    RecycledEntry entry = this.states.get( key );
    if ( entry == null ) {
      entry = RecycledEntry.obtain();
      this.states.put( key, entry );
    }
    entry.value |= DIRTY_FLAG;
  }

  void clearDirty( final ChildViewHolder key )
  {
    final RecycledEntry entry = this.states.get( key );
    if ( entry != null ) {
      entry.value &= ~DIRTY_FLAG;
    }
  }

  void removeKey( final ChildViewHolder key )
  {
    // Scans from the end comparing references and removes only the first match, so a holder stored
    // under two ids keeps its other mapping.
    for ( int ii = this.keysById.size() - 1; ii >= 0; --ii ) {
      if ( key == this.keysById.valueAt( ii ) ) {
        this.keysById.removeAt( ii );
        break;
      }
    }
    final RecycledEntry entry = this.states.remove( key );
    if ( entry != null ) {
      RecycledEntry.recycle( entry );
    }
  }

  public boolean hasPending( final ChildViewHolder key )
  {
    final RecycledEntry entry = this.states.get( key );
    return entry != null && ( entry.value & PENDING_FLAG ) != IGNORE_FLAG;
  }

  public void clear()
  {
    this.states.clear();
    this.keysById.clear();
  }

  public void recycle()
  {
    // Calls the static RecycledEntry.clearPool, so it affects every user of RecycledEntry, not
    // only this store.
    RecycledEntry.clearPool();
  }

  public void putKey( final long id, final ChildViewHolder key )
  {
    this.keysById.put( id, key );
  }

  public ChildViewHolder getKey( final long id )
  {
    return this.keysById.get( id );
  }

  public void putResult( final ChildViewHolder key, final ItemValue value )
  {
    RecycledEntry entry = states.get( key );
    if ( entry == null ) {
      entry = RecycledEntry.obtain();
      states.put( key, entry );
    }
    entry.value |= RESULT_FLAG;
    entry.first = value;
  }

  public void putSecondary( final ChildViewHolder key, final ItemValue secondary )
  {
    RecycledEntry entry = states.get( key );
    if ( entry == null ) {
      entry = RecycledEntry.obtain();
      states.put( key, entry );
    }
    entry.second = secondary;
    entry.value |= SECONDARY_FLAG;
  }

  public void putPending( final ChildViewHolder key, final ItemValue value )
  {
    RecycledEntry entry = states.get( key );
    if ( entry == null ) {
      entry = RecycledEntry.obtain();
      states.put( key, entry );
    }
    // Shares the first slot with putResult, so whichever of the two runs last supplies the value
    // that is dispatched or returned by takePending.
    entry.first = value;
    entry.value |= PENDING_FLAG;
  }

  public void dispatchChanges( final GameActionListener listener )
  {
    // Walks backwards so that removeAt does not shift the indices still to visit. The record map
    // is empty afterwards, and keysById is left untouched.
    for ( int ii = this.states.size() - 1; ii >= 0; --ii ) {
      final ChildViewHolder key = this.states.keyAt( ii );
      final RecycledEntry entry = this.states.removeAt( ii );
      // The checks run in order and the first match wins. 0x3 or 0x7 gives onInit, and any other
      // value with the dirty bit gives onPieceMoved with both payloads.
      if ( ( entry.value & ( DIRTY_FLAG | FIRST_STATE_FLAG ) ) == ( DIRTY_FLAG | FIRST_STATE_FLAG ) ) {
        listener.onInit( key );
      }
      else if ( ( entry.value & DIRTY_FLAG ) != IGNORE_FLAG ) {
        listener.onPieceMoved( key, entry.first, entry.second );
      }
      else if ( ( entry.value & 0xE ) == 0xE ) {
        listener.onPieceCaptured( key, entry.first, entry.second );
      }
      else if ( ( entry.value & ( SECONDARY_FLAG | PENDING_FLAG ) ) == ( SECONDARY_FLAG | PENDING_FLAG ) ) {
        listener.onTurnChanged( key, entry.first, entry.second );
      }
      else if ( ( entry.value & PENDING_FLAG ) != IGNORE_FLAG ) {
        listener.onPieceMoved( key, entry.first, null );
      }
      else if ( ( entry.value & SECONDARY_FLAG ) != IGNORE_FLAG ) {
        listener.onPieceCaptured( key, entry.first, entry.second );
      }
      else if ( ( entry.value & RESULT_FLAG ) != IGNORE_FLAG ) {
      }
      // The record returns to the pool after its callback; listeners receive only the holder and
      // payloads, never the record itself.
      RecycledEntry.recycle( entry );
    }
  }

  private static final int DIRTY_FLAG = 0x1;
  private static final int RESULT_FLAG = 0x2;
  private static final int IGNORE_FLAG = 0x0;
  private static final int PENDING_FLAG = 0x4;
  private static final int SECONDARY_FLAG = 0x8;
  /**
   * Equals 0x3, the result and dirty bits together.
   */
  private static final int FIRST_STATE_FLAG = RESULT_FLAG | DIRTY_FLAG;
}
