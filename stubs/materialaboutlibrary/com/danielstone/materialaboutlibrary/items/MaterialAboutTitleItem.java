/*
 * Stand-in for the material-about-library, which no package registry here serves: only the members
 * that HelpFragment calls, written for this project. It lays the cards out as plain views.
 */
package com.danielstone.materialaboutlibrary.items;

public class MaterialAboutTitleItem extends MaterialAboutItem {

    private MaterialAboutTitleItem(Builder builder) {
        super(builder.textRes, 0, builder.iconRes, null);
    }

    public static class Builder {
        private int textRes;
        private int iconRes;

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public MaterialAboutTitleItem build() {
            return new MaterialAboutTitleItem(this);
        }
    }
}
