package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Reference class that defines the default experiment names and a factory
 * for experiment attributes.</p>
 *
 */
public class ExperimentDefaults {


    /**
     * Returns a new mutable list on each call.
     */
    public static List<String> getDefaultExperimentNames() {
        List<String> names = new ArrayList<String>();

        names.add("hwf_branded_hud");
        names.add("hwf_appnexus");

        return names;
    }

    /**
     * A new mutable map is needed because fetchAssignments adds a version entry to it.
     */
    public static Map<String, Object> newAttributes() {
        return new HashMap<String, Object>();
    }

}
