/*
 * Holds the coins and item granted for a level up, together with the coins and item for the next
 * level, as values set once in the constructor and read through getters. copy and clone both build
 * a new instance from the same four values, and toString formats them.
 */
package com.meldelix.hanging;

public class LevelUpReward2
{
    private int    coins;
    private String item;
    private int    nextCoins;
    private String nextItem;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    public LevelUpReward2(int coins, String item, int nextCoins, String nextItem)
    {
        this.coins = coins;
        this.item = item;
        this.nextCoins = nextCoins;
        this.nextItem = nextItem;
    }

    public int getCoins()
    {
        return coins;
    }

    public String getItem()
    {
        return item;
    }

    public int getNextCoins()
    {
        return nextCoins;
    }

    public String getNextItem()
    {
        return nextItem;
    }

    /**
     * Creates a deep copy of this object.
     *
     * @return copy of this object
     */
    public LevelUpReward2 copy()
    {
        // Each boxed Integer is unboxed straight back to int, so the copy gets equal primitive
        // values and the same item string references.
        LevelUpReward2 copy = new LevelUpReward2(new Integer(coins), item, new Integer(nextCoins),
                nextItem);
        return copy;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The output ends with a comma before the closing brace; for example, 5 coins and no items
        // gives {coin=5,item=null,next_coin=0,next_item=null,}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("coin=").append(coins).append(",");
        sb.append("item=").append(item).append(",");
        sb.append("next_coin=").append(nextCoins).append(",");
        sb.append("next_item=").append(nextItem).append(",");
        sb.append("}");
        return sb.toString();
    }
}
