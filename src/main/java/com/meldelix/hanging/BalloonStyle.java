package com.meldelix.hanging;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Visual style of one balloon: a shape file and its fill color, plus optional pattern and decal
 * layers, each with an alpha.
 */
public class BalloonStyle {

    private final String shape;
    private final int shapeColor;
    private final String pattern;
    private final int patternAlpha;
    private final String decal;
    private final int decalAlpha;

    /**
     * Without data the fill is black. With data but no shape_color, the "-1" fallback parsed as
     * hex gives white.
     */
    public BalloonStyle(JSONObject data) {
        if (data != null) {
            shape = data.optString("shape",null);
            // Parse hex colors into color integers. If a value is missing, use white.
            shapeColor = Integer.parseInt(data.optString("shape_color", String.valueOf(Color.WHITE)), 16);
            pattern = data.optString("pattern", null);
            // Alphas default to 255, fully opaque, and are not range-checked.
            patternAlpha = data.optInt("pattern_alpha",255);
            decal = data.optString("decal", null);
            decalAlpha = data.optInt("decal_alpha",255);
        } else {
            shape = null;
            shapeColor = Color.BLACK;
            pattern = null;
            patternAlpha = 255;
            decal = null;
            decalAlpha = 255;
        }
    }

    /**
     * Returns the balloon shape filename
     */
    public String getShape() { return shape; }

    /**
     * Returns the balloon shape fill color
     */
    public int getShapeColor() { return shapeColor; }

    /** Returns the balloon pattern filename **/
    public String getPattern() { return pattern; }

    /** Returns the balloon pattern alpha blend */
    public int getPatternAlpha() { return patternAlpha; }

    /** Returns the balloon decal filename **/
    public String getDecal() { return decal; }

    /** Returns the balloon decal alpha blend */
    public int getDecalAlpha() { return decalAlpha; }

}
