/*
 * Stand-in for the material-about-library, which no package registry here serves: only the members
 * that HelpFragment calls, written for this project. It lays the cards out as plain views.
 */
package com.danielstone.materialaboutlibrary.items;

/**
 * What a card row shows: text, subtext and icon resources (0 for none) and the click action.
 */
public abstract class MaterialAboutItem {
    private final int textRes;
    private final int subTextRes;
    private final int iconRes;
    private final MaterialAboutItemOnClickAction onClickAction;

    MaterialAboutItem(int textRes, int subTextRes, int iconRes, MaterialAboutItemOnClickAction onClickAction) {
        this.textRes = textRes;
        this.subTextRes = subTextRes;
        this.iconRes = iconRes;
        this.onClickAction = onClickAction;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getSubTextRes() {
        return subTextRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MaterialAboutItemOnClickAction getOnClickAction() {
        return onClickAction;
    }
}
