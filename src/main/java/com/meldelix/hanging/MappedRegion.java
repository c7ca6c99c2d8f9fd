/*
 * Holds a memory-mapped buffer and its size; the public constructor ignores its token argument.
 */
package com.meldelix.hanging;

import java.nio.MappedByteBuffer;

public class MappedRegion {
        public MappedByteBuffer buffer;
        public int size;

        private MappedRegion() {
        }

        public MappedRegion(MappedRegionToken token) {
            this();
        }
    }
