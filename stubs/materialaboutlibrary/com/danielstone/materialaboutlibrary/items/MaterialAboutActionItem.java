/*
 * Stand-in for the material-about-library, which no package registry here serves: only the members
 * that HelpFragment calls, written for this project. It lays the cards out as plain views.
 */
package com.danielstone.materialaboutlibrary.items;

public class MaterialAboutActionItem extends MaterialAboutItem {

    private MaterialAboutActionItem(Builder builder) {
        super(builder.textRes, builder.subTextRes, builder.iconRes, builder.onClickAction);
    }

    public static class Builder {
        private int textRes;
        private int subTextRes;
        private int iconRes;
        private MaterialAboutItemOnClickAction onClickAction;

        public Builder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder subText(int subTextRes) {
            this.subTextRes = subTextRes;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setOnClickAction(MaterialAboutItemOnClickAction onClickAction) {
            this.onClickAction = onClickAction;
            return this;
        }

        public MaterialAboutActionItem build() {
            return new MaterialAboutActionItem(this);
        }
    }
}
