/*
 * Streams bytes through Base64 encoding or decoding on the way to a wrapped stream, chosen by
 * option bit 1, with bit 8 adding line breaks when encoding. Bytes collect in buffer until a full
 * group is ready, then Base64 converts 3 bytes to 4 characters or 4 characters to up to 3 bytes;
 * flushBuffer or close writes a final partial group.
 */
package com.meldelix.hanging;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private boolean encode;
    private int position;
    private byte[] buffer;
    private int bufferLength;
    private int lineLength;
    private boolean breakLines;
    private byte[] b4;
    private boolean suspendEncoding;
    private int options;
    private byte[] decodabet;

    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        breakLines = (options & 8) != 0;
        encode = (options & 1) != 0;
        // Encoding gathers 3 raw bytes per group and decoding gathers 4 characters; b4 is the
        // reused 4-byte array passed to the Base64 calls.
        bufferLength = encode ? 3 : 4;
        buffer = new byte[bufferLength];
        position = 0;
        lineLength = 0;
        suspendEncoding = false;
        b4 = new byte[4];
        this.options = options;
        decodabet = Base64.getAlphabet(options);
    }

    public void write(int theByte) throws IOException {
        if (suspendEncoding) {
            this.out.write(theByte);
            return;
        }

        if (encode) {
            buffer[position++] = (byte)theByte;
            if (position >= bufferLength) {
                out.write(Base64.encode3to4(b4, buffer, bufferLength, options));
                lineLength += 4;

                // Each group adds 4 characters, so a newline follows every 19th group, after 76
                // characters.
                if (breakLines && lineLength >= 76) {
                    out.write('\n');
                    lineLength = 0;
                }
                position = 0;
            }
        } else {
            // values above -5 are valid characters, -5 is white space
            if (decodabet[theByte & 0x7f] > -5) {
                buffer[position++] = (byte)theByte;
                if (position >= bufferLength) {
                    int len = Base64.decode4to3(buffer, 0, b4, 0, options);
                    out.write(b4, 0, len);
                    position = 0;
                }
            } else if (decodabet[theByte & 0x7f] != -5) {
                throw new IOException("Invalid character in Base64 data.");
            }
        }
    }

    public void write(byte[] theBytes, int off, int len) throws IOException {
        if (suspendEncoding) {
            this.out.write(theBytes, off, len);
            return;
        }

        for (int i = 0; i < len; i++) {
            write(theBytes[off + i]);
        }
    }

    public void flushBuffer() throws IOException {
        // A partial encode group is written with its real length of 1 or 2 bytes, while 1 to 3
        // leftover decode characters fail.
        if (position > 0) {
            if (encode) {
                out.write(Base64.encode3to4(b4, buffer, position, options));
                position = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }
    }

    public void close() throws IOException {
        flushBuffer();
        super.close();
        buffer = null;
        out = null;
    }
}
