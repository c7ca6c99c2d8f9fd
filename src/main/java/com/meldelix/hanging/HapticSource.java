/*
 * Supplies haptic data to the playback thread: the whole resource, chunks by timecode,
 * availability checks, seeking and closing.
 */
package com.meldelix.hanging;

public interface HapticSource {

    byte[] getHapticData();

    byte[] getChunk(int timecode) throws HapticDataException;

    boolean hasData(int timecode);

    int getIndexAt(long timecode);

    long getTimeAt(long index);

    void close();

    void seek(int timecode);

    int getSampleCount();
}
