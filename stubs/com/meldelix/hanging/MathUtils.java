package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's float math helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static float atan2(float y, float x) {
        return (float) Math.atan2(y, x);
    }

    public static float toDegrees(float radians) {
        return (float) Math.toDegrees(radians);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
