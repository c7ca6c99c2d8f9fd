/*
 * Consume listener used after a PreconditionFailed server answer; it takes no action when
 * consumption finishes.
 */
package com.meldelix.hanging;

class ConsumeErrorCallback implements ConsumeFinishedListener
{
    final ConsumeCallback parent;

    ConsumeErrorCallback(ConsumeCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, ErrorInfo result)
    {
    }
}
