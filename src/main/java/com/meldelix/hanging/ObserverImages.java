/*
 * Image keys for the observer's eyeball, pupil and blinking-eyes images.
 */
package com.meldelix.hanging;

public enum ObserverImages implements ImageKey {
    ObserverEyeball,
    ObserverPupil,
    ObserverBlinkingEyes
}
