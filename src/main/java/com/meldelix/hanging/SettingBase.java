package com.meldelix.hanging;

/**
 * Base class for the settings passed to {@link Analytics#start2}.
 */
public abstract class SettingBase {

}
