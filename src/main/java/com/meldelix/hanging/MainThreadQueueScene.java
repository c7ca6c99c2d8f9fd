/*
 * A sprite that lets other threads queue work for the Android main thread. enqueue adds a runnable
 * under a lock on the queue. Each draw copies everything queued so far, empties the queue while
 * still holding the lock, and posts each non-null runnable to a main-looper Handler in FIFO order.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public abstract class MainThreadQueueScene extends Sprite {
	private final Queue<Runnable> pendingRunnables = new LinkedList<Runnable>();
	
	public MainThreadQueueScene(float x, float y, TextureRegion textureRegion, Renderer renderer) {
		super(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, renderer);
	}
	
	protected void enqueue(Runnable runnable) {
		synchronized(pendingRunnables) {
			pendingRunnables.add(runnable);
		}
	}
	
	@Override
	protected void onDraw(SurfaceContext context, SceneCamera layerManager) {
		super.onDraw(context, layerManager);
		
		if (pendingRunnables.size() > 0) {
			Queue<Runnable> localQueue;
			synchronized(pendingRunnables) {
				// Copying inside the lock and posting outside it keeps enqueue from waiting on the
				// Handler posts.
				localQueue = new LinkedList<Runnable>(pendingRunnables);
				pendingRunnables.clear();
			}
			
			Handler handler = new Handler(Looper.getMainLooper());
			for (Runnable r: localQueue) {
				if (r != null) {
					handler.post(r);
				}
			}
		}
	}
}
