/*
 * Lets a caller build a Message2 from a code, two ints and an object, then send it.
 */
package com.meldelix.hanging;

interface MessageHub {
    public Message2 obtainMessage(int what, int arg1, int arg2, Object obj);
    public void sendMessage(Message2 message);
}
