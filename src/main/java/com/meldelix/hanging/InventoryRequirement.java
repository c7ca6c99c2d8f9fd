package com.meldelix.hanging;

import org.json.JSONObject;

/**
 * A condition that checks for an increase of a specified inventory item. It may check for an increase of the item up to
 * a certain amount ("total") or a constant increase ("this").
 *
 * Example Conditions: <br>
 *
 * <pre>
 * increase purple hearts by 5
 * <code>
{
description: "Increase purple hearts by '5'.",
count: 5,
  resource: "purpleHearts",
  method: "this",
  type: "Inventory"
}
</code>
 * </pre>
 *
 * -- OR --
 *
 * <pre>
 * have 10 red bulls or more
 * <code>
{
description: "Have '10' or more red hearts.",
count: 10,
  resource: "redBulls",
  method: "total",
  type: "Inventory"
}
&lt;/code&gt;
</pre>
 */
public class InventoryRequirement extends MissionRequirement
{
    /** The resource to be checked. */
    private String resource;

    /** The method used. */
    private String method;

    /**
     * Factory method
     *
     * @param data
     *        - data
     *
     * @return requirement if data matches else null
     */
    public static InventoryRequirement createRequirement(String data)
    {
        if ("Inventory".equals(data))
        {
            return new InventoryRequirement();
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates an inventory event with the given parameters.
     */
    public static InventoryEvent createEvent(String item, int count)
    {
        return new InventoryEvent(item, count);
    }

    /**
     * Hide default constructor.
     */
    private InventoryRequirement()
    {
    }

    /**
     * Loads resource and method from json mission definition.
     */
    @Override
    public void load(JSONObject requirement)
    {
        super.load(requirement);
        // The resource is matched against events without regard to case.
        resource = requirement.optString("resource");
        method = requirement.optString("method");
    }

    /**
     * Checks for events of type {@link InventoryEvent}. If an event corresponding with the required resource arrives,
     * the progress will either be set to the item count sent with the payload ("total") or increased by it (any other
     * method).
     */
    @Override
    public boolean onEvent(MissionEvent event)
    {
        // Check for event data set
        boolean inventoryResourceChanged = false;

        // Worked example with target 10: under "total", events of 7 and then 4 set progress to 7
        // and then 4, so it can go down. Under any other method they add up to 11, which
        // getProgress reports as 10.
        if (!isDone() && matchesOwner(event) && resource != null && method != null)
        {
            InventoryEvent evt = (InventoryEvent)event;
            // Returns true on any resource match, even when progress does not change, so
            // MissionManager turns the mission in.
            inventoryResourceChanged = resource.equalsIgnoreCase(evt.resource);

            if (inventoryResourceChanged)
            {
                // Only "total", in any case, sets progress. Every other method adds. A negative
                // count adds nothing, or sets progress to 0.
                if (method.equalsIgnoreCase("total"))
                {
                    setProgress(evt.count);
                }
                else
                {
                    // method is "this"
                    addProgress(evt.count);
                }
            }
        }

        return inventoryResourceChanged;
    }
}
