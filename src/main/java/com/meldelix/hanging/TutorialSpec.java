package com.meldelix.hanging;

/**
 * One registered tutorial dialog: its id, the name it is tracked under and the layout shown inside
 * the tutorial frame.
 */
public class TutorialSpec {
    private final int id;
    private final String name;
    private final int layoutId;

    public TutorialSpec(int id, String name, int layoutId) {
        this.id = id;
        this.name = name;
        this.layoutId = layoutId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
