/*
 * Stand-in for the material-about-library, which no package registry here serves: only the members
 * that HelpFragment calls, written for this project. It lays the cards out as plain views.
 */
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

/**
 * Shows the cards of getMaterialAboutList one under another: the card's title, then per item its
 * icon, text and subtext. Clicking an item with a click action runs it.
 */
public abstract class MaterialAboutFragment extends Fragment {

    protected abstract MaterialAboutList getMaterialAboutList(Context c);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        LinearLayout cards = new LinearLayout(c);
        cards.setOrientation(LinearLayout.VERTICAL);
        for (MaterialAboutCard card : getMaterialAboutList(c).getCards()) {
            if (card.getTitleRes() != 0) {
                TextView title = new TextView(c);
                title.setText(card.getTitleRes());
                cards.addView(title);
            }
            for (final MaterialAboutItem item : card.getItems()) {
                cards.addView(itemView(c, item));
            }
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(cards);
        return scroll;
    }

    private View itemView(Context c, final MaterialAboutItem item) {
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (item.getIconRes() != 0) {
            ImageView icon = new ImageView(c);
            icon.setImageResource(item.getIconRes());
            row.addView(icon);
        }
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(c);
        text.setText(item.getTextRes());
        texts.addView(text);
        if (item.getSubTextRes() != 0) {
            TextView subText = new TextView(c);
            subText.setText(item.getSubTextRes());
            texts.addView(subText);
        }
        row.addView(texts);
        if (item.getOnClickAction() != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getOnClickAction().onClick();
                }
            });
        }
        return row;
    }
}
