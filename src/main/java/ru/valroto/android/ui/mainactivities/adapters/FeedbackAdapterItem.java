/*
 * Models rows of different kinds for one list. Each subclass fixes its own constant in
 * getItemType, so a list can pick a layout per row, and holds only the data that kind of row
 * shows, set once in its constructor. An action row keeps an icon, an int action and a title; an
 * info row keeps two strings; a divider keeps nothing.
 */
package ru.valroto.android.ui.mainactivities.adapters;

import android.graphics.drawable.Drawable;

/**
 * One row of the feedback list. getItemType gives FeedbackRVAdapter's view type: 0 an action
 * row, 1 an info row, 2 a divider.
 */
public abstract class FeedbackAdapterItem {

    /**
     * The three subclasses return distinct constants, so this value alone tells a row's kind.
     */
    public abstract int getItemType();

    public static class ItemAction extends FeedbackAdapterItem {
        private Drawable icon;
        private int action;
        private String title;

        public ItemAction(Drawable icon, int action, String title) {
            this.icon = icon;
            this.action = action;
            this.title = title;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ItemInfo extends FeedbackAdapterItem {
        private String firstString;
        private String secondString;

        public ItemInfo(String firstString, String secondString) {
            this.firstString = firstString;
            this.secondString = secondString;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        public String getFirstString() {
            return firstString;
        }

        public String getSecondString() {
            return secondString;
        }
    }

    /**
     * A divider has no state, so any two instances are interchangeable.
     */
    public static class ItemDivider extends FeedbackAdapterItem {

        @Override
        public int getItemType() {
            return 2;
        }
    }
}
