/*
 * Rejection handler that drops a refused task silently: it neither runs nor throws.
 */
package com.meldelix.hanging;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class DiscardingRejectionHandler implements RejectedExecutionHandler
{
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

	}
}
