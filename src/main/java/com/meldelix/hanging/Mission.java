package com.meldelix.hanging;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android implementation of a Mission. Holds a list of MissionRequirements.
 *
 * Progress is kept by the requirements, but Missions reveals the aggregate progress to other components.
 */
public class Mission
{
    /** The internal id of the mission. */
    private int missionId;

    /** The internal name. */
    private String name;

    /** The display title. */
    private String title;

    /** The mission description. */
    private String description;

    /** The coin reward. */
    private int reward;

    /** The mission's coin price. */
    private int price;

    /** The coin product id. */
    private String coinProduct;

    /**
     * This will contain a set of the requirements which are required. The mission is complete when all requirements are
     * met.
     */
    private List<MissionRequirement> requirements;

    /** The details string optionally contained in the mission definition. */
    private String details = null;

    /** Returns the mission id. */
    public int getId()
    {
        return missionId;
    }

    /** Returns the internal name of the mission. */
    public String getName()
    {
        return name;
    }

    /** Returns the display title of the mission. */
    public String getTitle()
    {
        return title;
    }

    /** Returns the description of the mission. */
    public String getDescription()
    {
        // Passes through MissionTracker, which replaces the text for mission 15 and needs its
        // context set first.
        MissionTracker tracker = MissionTracker.getInstance();
        return tracker.filterDescription(missionId, description);
    }

    /** Returns the reward in coins. */
    public int getReward()
    {
        return reward;
    }

    /** Returns the mission's buyout price in coins. */
    public int getPrice()
    {
        return price;
    }

    /** Returns a list of the requirements for this mission. */
    public List<MissionRequirement> getRequirements()
    {
        return requirements;
    }

    /**
     * Creates an object of type Mission with the given properties.
     */
    public Mission(int id,
        String name,
        String title,
        String description,
        int reward,
        int price,
        String coinProduct,
        JSONArray requirementsJson,
        JSONArray requirementStateJson,
        String details)
    {
        this.missionId = id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.reward = reward;
        this.price = price;
        this.coinProduct = coinProduct;
        // Server state is applied right after parsing, so a new mission starts from the server's
        // progress and completion flags.
        this.requirements = ServiceLocator2.getApiResponseParser().parseRequirements(requirementsJson);
        applyServerProgress(this.requirements, requirementStateJson);
        this.details = details;
    }

    /**
     * Calculate the progress as a sum of the progress of all requirements.
     */
    public int getProgress()
    {
        // Each requirement adds at most its target. Example: targets 3 and 5 with raw progress 4
        // and 2 give 3 + 2 = 5, out of getTargetTotal 8.
        int sum = 0;

        if (requirements != null)
        {
            for (MissionRequirement requirement : requirements)
            {
                if (requirement != null)
                {
                    sum += requirement.getProgress();
                }
            }
        }

        return sum;
    }

    /**
     * Returns the sum of all countable targets.
     */
    public int getTargetTotal()
    {
        int sum = 0;

        if (requirements != null)
        {
            for (MissionRequirement requirement : requirements)
            {
                if (requirement != null)
                {
                    sum += requirement.getTarget();
                }
            }
        }

        return sum;
    }

    /**
     * A mission is completed when all requirements are completed.
     */
    public boolean isCompleted()
    {
        // Null requirements are skipped, so they count as done. An empty list gives true; a null
        // list gives false.
        if (requirements != null)
        {
            for (MissionRequirement requirement : requirements)
            {
                if (requirement != null && !requirement.isDone())
                {
                    return false;
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Updates the mission requirements' completion states with the response from the server.
     */
    private static void applyServerProgress(List<MissionRequirement> requirements, JSONArray updates)
    {
        // Updates are matched by position: update i applies to requirement i. Updates beyond the
        // requirement count are ignored.
        if (updates != null && updates.length() > 0 && requirements != null)
        {
            for (int i = 0; i < requirements.size(); i++)
            {
                JSONObject update = updates.optJSONObject(i);
                requirements.get(i).applyServerState(update);
            }
        }
    }

    /**
     * Returns a json string containing updates for each mission condition. Completed conditions do not contain a
     * progress value, partial ones do. The length of the array is equal to the number of missions conditions of this
     * mission.
     */
    public String getRequirementsJson()
    {
        JSONArray json = new JSONArray();

        // One entry per requirement in list order, the same layout that applyServerProgress reads
        // back.
        for (int i = 0; i < requirements.size(); i++)
        {
            json.put(requirements.get(i).toJson());
        }

        return json.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer s = new StringBuffer(10);
        s.append("Id: ").append(missionId).append('\n');
        s.append("Name: ").append(name).append('\n');
        s.append("Title: ").append(title).append('\n');
        s.append("Description: ").append(description).append('\n');
        s.append("Reward: ").append(reward).append('\n');
        s.append("Price: ").append(price).append('\n');
        s.append("Coin Product: ").append(coinProduct).append('\n');
        s.append("Status: ").append(getRequirementsJson());
        return s.toString();
    }
}
