package com.meldelix.hanging;

/**
 * This represents the user's current mission level.
 */
public class MissionLevel
{
    /** The level name. */
    private String name;

    /** The level description. */
    private String description;

    /** The level icon definition. */
    private String icon;

    /** The level number. */
    private int level;

    /** The coin cost. */
    private int coinCost;

    /** The number of stars the user has. */
    private int stars;

    /** The maximum number of stars possible on level up. */
    private int maxStars;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        // Delegates to copy() instead of super.clone(), so no CloneNotSupportedException is
        // involved.
        return copy();
    }

    /**
     * Creates the MissionLevel object.
     *
     * @param name
     *        - name
     * @param description
     *        - description
     * @param icon
     *        - icon
     * @param level
     *        - level
     * @param stars
     *        - stars
     * @param maxStars
     *        - max stars
     * @param coinCost
     *        - coin cost
     */
    public MissionLevel(String name, String description, String icon, int level, int stars, int maxStars, int coinCost)
    {
        // Parameter order is level, stars, maxStars, coinCost, which differs from the field order;
        // copy() follows the parameter order.
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.level = level;
        this.stars = stars;
        this.maxStars = maxStars;
        this.coinCost = coinCost;
    }

    /**
     * Returns the name of the level.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the description of the level.
     */
    public String getDescription()
    {
        return description;
    }

    /** Returns the number of the level. */
    public int getLevel()
    {
        return level;
    }

    /** Returns the number of stars earned until now. */
    public int getStars()
    {
        return stars;
    }

    /** Returns the number of stars that can be earned for the next level. */
    public int getMaxStars()
    {
        return maxStars;
    }

    /**
     * Creates a deep copy of this object.
     *
     * @return copy of this object
     */
    public MissionLevel copy()
    {
        // The boxed values unbox back into the int parameters. coinCost is copied but has no
        // getter and is left out of toString.
        MissionLevel copy = new MissionLevel(new String(name), new String(description), new String(icon), new Integer(
                level), new Integer(stars), new Integer(maxStars), new Integer(coinCost));
        return copy;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("Lvl=").append(level).append(",");
        sb.append("Name=").append(name).append(",");
        sb.append("Desc=").append(description).append(",");
        sb.append("Stars=").append(stars).append('/').append(maxStars);
        sb.append("}");
        return sb.toString();
    }
}
