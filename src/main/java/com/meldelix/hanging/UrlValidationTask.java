/*
 * Runnable that checks a URL with an HTTP HEAD request and passes the status code to its
 * UrlValidator. Waiters can synchronize on this task and wait; reportResult stores the code and
 * wakes them.
 */
package com.meldelix.hanging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlValidationTask implements Runnable {
		public final UrlValidator owner;
		private URL url;

		public UrlValidationTask(UrlValidator owner, String urlStr) throws MalformedURLException {
			this.owner = owner;
			url = new URL(urlStr);
		}

		private void reportResult(int scode) {
			synchronized (this) {
				UrlValidator.setResponseCode(owner, scode);
				this.notifyAll();
			}
		}

		@Override
		public void run() {
			// The finally block always reports this value, so 500 is sent when the connection
			// throws; connect and read each time out after 10 seconds.
			int code = 500;
			try {
				HttpURLConnection conn;
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				conn.setRequestMethod("HEAD");
				code = conn.getResponseCode();
			} catch (IOException e) {
				DebugLogger.debug("ValidateURL", e.getMessage());
			} finally {
				reportResult(code);
			}
		}
	}
