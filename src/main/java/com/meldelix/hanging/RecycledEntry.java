/*
 * Pooled holder of an int and two ItemValue references, reused through a shared pool of up to 20
 * idle instances. obtain allocates when the pool is empty. recycle clears the fields before
 * releasing, and clearPool drains the pool.
 */
package com.meldelix.hanging;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;

class RecycledEntry
{
	private RecycledEntry() {}
	
	int value;
	ItemValue first;
	ItemValue second;
	
	static Pool<RecycledEntry> pool = new SimplePool<RecycledEntry>( 20 );
	
	static RecycledEntry obtain()
	{
		RecycledEntry result = pool.acquire();
		if ( result == null )
		{
			result = new RecycledEntry();
		}
		return result;
	}
	
	static void recycle( RecycledEntry value )
	{
		value.value = 0;
		value.first = null;
		value.second = null;
		pool.release( value );
	}
	
	static void clearPool()
	{
		while ( pool.acquire() != null );
	}
}
