/*
 * After a validated purchase is consumed, reports its product id through the parent
 * ConsumeCallback's fragment.
 */
package com.meldelix.hanging;

class ConsumeSuccessCallback implements ConsumeFinishedListener
{
    final ConsumeCallback parent;

    ConsumeSuccessCallback(ConsumeCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, ErrorInfo result)
    {
        parent.fragment.showMessage(purchase.getProductId());
    }
}
