package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

public class ImageOverrides {

    private final static ImageOverrides instance = new ImageOverrides();

    public static ImageOverrides getInstance(){
        return instance;
    }

    private ImageOverrides(){
    }

    /**
     * Maps an image key to an override resource id. -1 is the sentinel for "no override".
     */
    private Map<ImageKey, Integer> overrides = new HashMap<>();

    /**
     * Storing -1 is indistinguishable from "unset" for getOverride and getOverrideOrDefault, yet
     * hasOverride still reports true.
     */
    public void setOverride(ImageKey imageKey,  int stringResId){
        overrides.put(imageKey, stringResId);
    }

    /**
     * Returns -1 when no override is stored for the key.
     */
    public int getOverride(ImageKey imageKey){
        Integer overriddenValue = overrides.get(imageKey);

        if(overriddenValue == null)
            overriddenValue = -1;

        return overriddenValue.intValue();
    }

    /**
     * Method to get an image override or default image value if there is no override set
     *
     * @param imageKey An {@link ImageKey} referring to the image which we want and override for
     * @param defaultValue The value which will be returned of no override is set
     * @return The override value, else the default value
     */
    @Deprecated
    public int getOverrideOrDefault(ImageKey imageKey, int defaultValue){
        // A null key skips the lookup and returns defaultValue unchanged. For example,
        // getOverrideOrDefault(null, 7) returns 7.
        if(imageKey != null){
            Integer overriddenValue = getOverride(imageKey);

            if(overriddenValue != -1)
                defaultValue = overriddenValue.intValue();
        }

        return defaultValue;
    }

    public boolean hasOverride(ImageKey imageKey){
        return overrides.containsKey(imageKey);
    }
}
