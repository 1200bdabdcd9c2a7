package com.zaltevik.student.modle.response;

/**
 * A shortcut tile of the home page, built in code: an icon resource and its name.
 */
public class HomeModule {
    private int drawableId;
    private String name;

    public HomeModule(int drawableId, String name) {
        this.drawableId = drawableId;
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }
}
