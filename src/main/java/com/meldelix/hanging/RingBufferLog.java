/*
 * Process-wide log of the last 200 lines, held in a circular array that is allocated on the first
 * non-null append; once it is full, each append overwrites the oldest slot. appendWithStack stores
 * the line followed by up to 10 frames of the calling thread's stack.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingBufferLog implements LogBuffer
{
	public static LogBuffer getInstance() { return instance; }

	private static final LogBuffer instance = new RingBufferLog();

	/**
	 * -1 until the buffer exists, then the next slot to write, 0 to 199.
	 */
	private int writeIndex = -1;

	private final static int BUFFER_SIZE = 200;
	private String[] buffer;

	private Map<String, String> extras = new HashMap<String, String>();

	@Override
	public void append(String line)
	{
		if (line != null)
		{
			if (buffer == null)
			{
				buffer = new String[BUFFER_SIZE];
				writeIndex = 0;
			}

			if (writeIndex >= 0 && writeIndex < BUFFER_SIZE)
			{
				buffer[writeIndex] = line;

				// After slot 199 the index wraps to 0, so the 201st line replaces the first.
				if (++writeIndex >= BUFFER_SIZE)
				{
					writeIndex = 0;
				}
			}
		}
	}

	@Override
	public void appendWithStack(String line)
	{
		if (line != null)
		{
			if (buffer == null)
			{
				buffer = new String[BUFFER_SIZE];
				writeIndex = 0;
			}

			if (writeIndex >= 0 && writeIndex < BUFFER_SIZE)
			{
				final int MAX_STACK = 10;
				StackTraceElement[] stack = Thread.currentThread().getStackTrace();
				StringBuilder sb = new StringBuilder();

				sb.append(line).append('\n');

				if (stack != null)
				{
					int stackIndex = 0;

					for(StackTraceElement e : stack)
					{
						if (++stackIndex > MAX_STACK)
						{
							break;
						}

						sb.append(e.getFileName()).append(": ").append(e.getMethodName()).append("() line: ").append(e.getLineNumber()).append('\n');
					}
				}

				buffer[writeIndex] = sb.toString();

				if (++writeIndex >= BUFFER_SIZE)
				{
					writeIndex = 0;
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		int result = 0;

		if (buffer != null)
		{
			for (int i = 0; i < BUFFER_SIZE; ++i)
			{
				if (buffer[i] != null)
				{
					++result;
				}
			}
		}

		return result;
	}

	@Override
	public List<String> getEntries()
	{
		// Returns a view backed by the array, in slot order rather than write order, with null for
		// unused slots.
		return buffer == null? new ArrayList<String>(): Arrays.asList(buffer);
	}
}
