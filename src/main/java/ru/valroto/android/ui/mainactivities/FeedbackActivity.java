/*
 * Builds the feedback screen as one RecyclerView list: three action rows (icon, action code,
 * title), a divider, a run of two-line info rows, then a closing divider. onCreate binds the views
 * and calls loadRequest, which fills dataList from resources and then calls setupViews to hand the
 * list to FeedbackRVAdapter. setupViews depends on both earlier steps: rv must already be bound
 * and dataList already filled.
 */
package ru.valroto.android.ui.mainactivities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.valroto.android.R;
import ru.valroto.android.ui.infoactivities.BaseInfoActivity;
import ru.valroto.android.ui.mainactivities.adapters.FeedbackAdapterItem;
import ru.valroto.android.ui.mainactivities.adapters.FeedbackRVAdapter;
import ru.valroto.android.util.RVVerticalSpaceItemDecorator;

public class FeedbackActivity extends BaseInfoActivity {

    /**
     * Replaced with a new list on every loadRequest call; the adapter receives this same list
     * object.
     */
    ArrayList<FeedbackAdapterItem> dataList;
    @BindView(R.id.feedback_rv) RecyclerView rv;

    /**
     * Codes stored in each action row, matched to icons and titles by array index.
     */
    public static final int ACTION_CALL = 0;
    public static final int ACTION_EMAIL = 1;
    public static final int ACTION_OTZ = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before loadRequest, because setupViews ends up using rv.
        ButterKnife.bind(this);

        loadRequest();
    }

    @Override
    public void loadRequest() {

        dataList = new ArrayList<>();

        int[] actionsArray = {ACTION_CALL, ACTION_EMAIL, ACTION_OTZ};

        // Paired with actionsArray by position; only the title count is checked against the
        // actions, so this array must also keep three entries in the same order.
        Drawable[] iconsArray = {getResources().getDrawable(R.mipmap.ic_phone_log_grey600_24dp),
                getResources().getDrawable(R.mipmap.ic_upload_grey600_24dp),
                getResources().getDrawable(R.mipmap.ic_table_large_grey600_24dp)};

        String[] titlesArray = getResources().getStringArray(R.array.feedback_actions_title);

        // If the resource holds a different number of titles, for example 2, no action rows are
        // added and the list starts with a divider.
        if (actionsArray.length == titlesArray.length) {

            for (int i = 0; i < actionsArray.length; i++) {

                FeedbackAdapterItem.ItemAction item = new FeedbackAdapterItem.ItemAction(iconsArray[i], actionsArray[i], titlesArray[i]);
                dataList.add(item);
            }
        }

        dataList.add(new FeedbackAdapterItem.ItemDivider());

        String[] firstLinesArray = getResources().getStringArray(R.array.feedback_info_first_strings);
        String[] secondLinesArray = getResources().getStringArray(R.array.feedback_info_second_strings);

        // Unequal line arrays skip every info row, which leaves the two dividers next to each
        // other.
        if (firstLinesArray.length == secondLinesArray.length) {

            for (int i = 0; i < firstLinesArray.length; i++) {

                FeedbackAdapterItem.ItemInfo item = new FeedbackAdapterItem.ItemInfo(
                        firstLinesArray[i], secondLinesArray[i]);
                dataList.add(item);
            }
        }

        dataList.add(new FeedbackAdapterItem.ItemDivider());

        setupViews();
    }

    @Override
    public void setupViews() {

        FeedbackRVAdapter adapter = new FeedbackRVAdapter(dataList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RVVerticalSpaceItemDecorator itemDecorator = new RVVerticalSpaceItemDecorator(1);

        rv.setAdapter(adapter);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(itemDecorator);
    }
}
