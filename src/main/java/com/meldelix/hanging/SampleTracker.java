package com.meldelix.hanging;

/**
 * Counts events per window of just over one second and keeps the min, max and average of the
 * per-window counts.
 */
public abstract class SampleTracker {
    /**
     * Key used for the tracked event
     */
    protected int key;

    /**
     * Windowed event count
     */
    protected int count;

    /**
     * Last counted window start
     */
    protected long windowStart;

    /**
     * State of event tracker
     */
    protected boolean active;

    /**
     * Last sample time
     */
    protected long lastTime;

    /**
     * Minimum value of windowed event counting
     */
    protected int min;

    /**
     * Maximum value of windowed event counting
     */
    protected int max;

    /**
     * Number of samples
     */
    protected long sampleCount;

    /**
     * Sum of all windowed event counts
     */
    protected long sum;

    protected void reset() {
        count = 0;
        lastTime = 0;
        min = 0;
        max = 0;
        sampleCount = 0;
        sum = 0;
        // Inactive also clears windowStart, so the next activation opens a fresh window.
        setActive(false);
    }

    /**
     * Activation/deactivation of sampling. Samples are only counted between an active/inactive toggle.
     * @param on on/off
     */
    protected void setActive(boolean on) {
        active = on;
        if (!active) {
            windowStart = 0;
            count = 0;
        }
    }

    /**
     * Returns average of all windowed samples
     * @return sample average
     */
    protected long getAverage() {
        // Integer division: a sum of 7 over 2 windows gives 3. The result is 0 until a window has
        // closed.
        return sampleCount > 0 ? sum / sampleCount : 0;
    }

    /**
     * Callback for tracked event end of sampling window
     */
    public abstract void onWindowEnd();

    void sample() {
        if (active) {

            // A windowStart of 0 means no window is open. The first sample after activation opens
            // one.
            if (windowStart == 0) {
                windowStart = System.currentTimeMillis();
                count = 0;
            }

            lastTime = System.currentTimeMillis();
            // A window closes only on the first sample more than 1000 ms after it opened, so idle
            // gaps add no zero-count windows. That sample starts the next window with count 1.
            if (lastTime - windowStart > 1000) {
                // The first closed window sets both min and max.
                if (sampleCount == 0)
                    min = max = count;
                else {
                    if (max < count)
                        max = count;
                    if (min > count)
                        min = count;
                }
                sum += count;
                ++sampleCount;
                windowStart = lastTime;
                count = 0;
            }

            ++count;
        }
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Key=").append(key).append(" ");
        buffer.append("Avg=").append(getAverage()).append(" ");
        buffer.append("Min=").append(min).append(" ");
        buffer.append("Max=").append(max);
        return buffer.toString();
    }
}
