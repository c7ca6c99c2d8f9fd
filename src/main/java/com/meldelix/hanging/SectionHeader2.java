/*
 * Section header holding a position and its list of contacts; ordering, equality and hash all
 * depend on position alone, so two headers at the same position are equal whatever their items.
 */
package com.meldelix.hanging;

import java.util.List;

public class SectionHeader2
    implements Comparable
{

    private int position;
    private List<ContactUser> items;

    @Override
    public int compareTo(Object obj)
    {
        return comparePosition((SectionHeader2)obj);
    }

    public SectionHeader2(int i, List<ContactUser> list)
    {
        position = i;
        items = list;
    }

    public int getPosition()
    {
        return position;
    }

    public List<ContactUser> getItems()
    {
        return items;
    }

    /**
     * Shifts position by i, e.g. 3 advanced by 2 gives 5; since hashCode uses position, advance a
     * header only while it is outside hash-based collections.
     */
    public void advance(int i)
    {
        position = position + i;
    }

    @Override
    public String toString()
    {
        // Example: position 3 with two contacts gives "<Header:3, 2, [...]>", the list printed by
        // its own toString.
        return String.format("<Header:%d, %d, %s>", new Object[] {
            Integer.valueOf(position), Integer.valueOf(items.size()), items
        });
    }

    public int comparePosition(SectionHeader2 sectionheader2)
    {
        // Integer.compareTo avoids subtraction overflow, e.g. Integer.MIN_VALUE against 1 still
        // yields a negative result.
        return Integer.valueOf(position).compareTo(Integer.valueOf(sectionheader2.getPosition()));
    }

    @Override
    public int hashCode()
    {
        return HashUtils.hash(23, getPosition());
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean flag = true;
        if (this == obj)
        {
            flag = true;
        } else
        if (obj == null || obj.getClass() != getClass())
        {
            flag = false;
        } else
        if (comparePosition((SectionHeader2)obj) != 0)
        {
            return false;
        }
        return flag;
    }
}
