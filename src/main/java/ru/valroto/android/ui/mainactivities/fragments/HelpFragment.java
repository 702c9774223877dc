/*
 * Builds the help screen with MaterialAboutLibrary. getMaterialAboutList assembles an untitled app
 * card (a title item with the app name and icon, a version item and a changelog item) and a titled
 * contacts card (phone, two email items and an address). It then returns the finished list for the
 * library to render. Each item that has a click action takes the host activity as a
 * BaseInfoActivity and shows a fixed text through showError.
 */
package ru.valroto.android.ui.mainactivities.fragments;

import android.content.Context;

import com.danielstone.materialaboutlibrary.MaterialAboutFragment;
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction;
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

import ru.valroto.android.R;
import ru.valroto.android.ui.infoactivities.BaseInfoActivity;

public class HelpFragment extends MaterialAboutFragment {
    @Override
    protected MaterialAboutList getMaterialAboutList(Context c) {
        // Cards go into this builder in the order addCard is called, so the app card comes before
        // the contacts card.
        final MaterialAboutList.Builder appListBuilder = new MaterialAboutList.Builder();

        // App info card
        final MaterialAboutCard.Builder appCardBuilder = new MaterialAboutCard.Builder();
        // The title item shows the app name and icon and has no click action.
        appCardBuilder.addItem(new MaterialAboutTitleItem.Builder()
                .text(R.string.app_name)
                .icon(R.drawable.icon)
                .build());
        // The version item has text and subtext, but no click action is set on it.
        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(R.string.feedback_title_version)
                .subText(R.string.feedback_desc_version)
                .icon(R.mipmap.ic_phone_log_grey600_24dp)
                .build());
        appCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(R.string.feedback_title_changelog)
                .icon(R.mipmap.ic_phone_log_grey600_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    // getActivity() is cast to BaseInfoActivity only when the item is tapped. This
                    // fragment must therefore be hosted by such an activity, or the tap throws
                    // ClassCastException.
                    @Override
                    public void onClick() {
                        ((BaseInfoActivity) getActivity())
                                .showError("changelog; replace with action");
                    }
                })
                .build());
        // The app card is built without a title; only the contacts card gets one.
        appListBuilder.addCard(appCardBuilder.build());

        // Contacts card
        final MaterialAboutCard.Builder contactsCardBuilder = new MaterialAboutCard.Builder();
        // Every contact item below follows the same pattern as the changelog item: a tap casts the
        // host to BaseInfoActivity and passes a fixed text to showError.
        contactsCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(R.string.feedback_title_phone)
                .subText(R.string.feedback_desc_phone)
                .icon(R.mipmap.ic_phone_log_grey600_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        ((BaseInfoActivity) getActivity())
                                .showError("phone; replace with action");
                    }
                })
                .build());
        contactsCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(R.string.feedback_title_email_sup)
                .subText(R.string.feedback_desc_email_sup)
                .icon(R.mipmap.ic_phone_log_grey600_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        ((BaseInfoActivity) getActivity())
                                .showError("email 1; replace with action");
                    }
                })
                .build());
        contactsCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(R.string.feedback_title_email_app)
                .subText(R.string.feedback_desc_email_app)
                .icon(R.mipmap.ic_phone_log_grey600_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        ((BaseInfoActivity) getActivity())
                                .showError("email 2; replace with action");
                    }
                })
                .build());
        contactsCardBuilder.addItem(new MaterialAboutActionItem.Builder()
                .text(R.string.feedback_title_address)
                .subText(R.string.feedback_desc_address)
                .icon(R.mipmap.ic_phone_log_grey600_24dp)
                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                    @Override
                    public void onClick() {
                        ((BaseInfoActivity) getActivity())
                                .showError("address; replace with action");
                    }
                })
                .build());

        // The title is set after the items and applies to the card built on the next line.
        contactsCardBuilder.title(R.string.feedback_cardtitle_contacts);
        appListBuilder.addCard(contactsCardBuilder.build());

        return appListBuilder.build();
    }
}
