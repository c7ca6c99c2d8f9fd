package com.meldelix.hanging;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Cache that saves its entries using soft references, thereby allowing the garbage collector to remove entries when under memory pressure (but only then).
 * 
 *
 * @param <K> Type of key.
 * @param <V> Type of value.
 */
public class SoftReferenceCache<K,V> 
{
	private final Map<K, SoftReference<V>> entries = new HashMap<K, SoftReference<V>>();

	/**
	 * Removes every entry whose value was collected. Keys are gathered first because removing
	 * while iterating the entry set would throw ConcurrentModificationException.
	 */
	private void purgeCleared() {
		Set<K> objectsToRemove = new HashSet<K>();

		synchronized (entries) {			
			for (Map.Entry<K, SoftReference<V>> item : entries.entrySet()) {
				if (item.getValue().get() == null) {
					objectsToRemove.add(item.getKey());
				}
			}

			for (K key : objectsToRemove) {
				entries.remove(key);
			}
		}
	}

	/**
	 * Gets an entry from the cache, with the same semantics as a Map.
	 * @param key The key for which to retrieve the value.
	 * @return If not null, the value for the key. Else null.
	 */
	public V get(Object key) {
		V result = null;
        SoftReference<V> ref;
        synchronized (entries) {
        	ref = entries.get(key);
        }

        if (ref == null) {
        	result = null; // object was never in the cache
        } else {
        	result = ref.get();
        	if (result == null) { // object was in the cache but has been GCed
        		// Sweeps all cleared entries, not just this key; null is returned either way.
        		purgeCleared();
        	}
        }
        return result;
	}

	/**
	 * Adds an entry to the cache.
	 * @param key The key. Not null.
	 * @param value The value.
	 * @return The previous value of the entry or null.
	 */
	public V put(K key, V value) {
		V result = null;
        // The replaced reference is kept so the old value can be returned.
        SoftReference<V> ref;
        
        synchronized (entries) {
        	// A null value is stored as a reference that reads null, so it looks absent and a
        	// later sweep removes it.
        	ref = entries.put(key, new SoftReference<V>(value));
        }

        if (ref == null) {
            result = null; // object was never in the cache
        } else {
            result = ref.get();
            if (result == null) { // object was in the cache but has been GCed
                purgeCleared();
            }
        }
        return result;
	}

	/**
	 * Removes an entry from the cache.
	 * @param key The key whose entry to remove.
	 * @return The value that was previously bound to the key.
	 */
	public V remove(Object key) {
		SoftReference<V> ref;
		
		synchronized (entries) {
			ref = entries.remove(key);
		}

        // Null both when the key is absent and when its value was already collected.
        return ref == null ? null : ref.get();
	}
}
