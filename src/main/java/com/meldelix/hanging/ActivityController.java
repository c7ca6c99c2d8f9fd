package com.meldelix.hanging;

/**
 * The controller an activity may create for itself in BaseFragmentActivity.createController.
 */
public interface ActivityController
{
}
