/*
 * Holds a memory-mapped buffer and its size; the public constructor ignores its token argument.
 */
package com.meldelix.hanging;

import java.nio.MappedByteBuffer;

public class MappedFileRegion {
        public MappedByteBuffer buffer;
        public int size;

        private MappedFileRegion() {
        }

        public MappedFileRegion(MappedFileRegionToken token) {
            this();
        }
    }
