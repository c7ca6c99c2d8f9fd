/*
 * Orders missions by ascending id, casting both raw Comparator arguments to Mission.
 */
package com.meldelix.hanging;

import java.util.Comparator;

final class MissionLevelComparator implements Comparator
{
    @Override
    public int compare(Object arg0, Object arg1)
    {
        return compareLevels((Mission)arg0, (Mission)arg1);
    }

    public int compareLevels(Mission mission1, Mission mission2)
    {
        // Explicit comparisons avoid the overflow that subtracting ids could cause; equal ids give
        // 0.
        return (mission1.getId() < mission2.getId()) ? -1 : (mission2.getId() < mission1.getId() ? 1 : 0);
    };
}
