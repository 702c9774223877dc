/*
 * RecyclerView adapter with three row kinds, chosen by each item's getItemType: 0 for action, 1
 * for info and 2 for divider. onCreateViewHolder inflates the layout for a type, and
 * onBindViewHolder casts the holder to the matching class and fills it. Both switches must use the
 * same numbers that getItemType returns. The item list is kept by reference, so items added to it
 * later need a notify call before the RecyclerView sees them.
 */
package ru.valroto.android.ui.mainactivities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.valroto.android.R;

public class FeedbackRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FeedbackAdapterItem> data;
    private Context context;

    public FeedbackRVAdapter(ArrayList<FeedbackAdapterItem> data, Context context) {

        this.data = data;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        // The view type comes straight from the item, so RecyclerView reuses holders only between
        // rows of the same kind.
        return data.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A type other than 0, 1 or 2 leaves this null.
        RecyclerView.ViewHolder result = null;

        switch (viewType) {

            case 0:

                result = onCreateActionHolder(parent);

                break;

            case 1:

                result = onCreateInfoHolder(parent);

                break;

            case 2:

                result = onCreateDividerHolder(parent);

                break;
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts below match because RecyclerView only passes a holder created for the same
        // view type.
        int type = getItemViewType(position);

        switch (type) {

            case 0:

                onBindActionHolder((ActionHolder) holder, position);

                break;

            case 1:

                onBindInfoHolder((InfoHolder) holder, position);

                break;

            case 2:

                onBindDividerHolder((DividerHolder) holder, position);

                break;
        }
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    private ActionHolder onCreateActionHolder(ViewGroup parent) {

        // Passing the parent with false applies its layout params without attaching the view;
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_item_action, parent, false);

        return new ActionHolder(v);
    }

    private InfoHolder onCreateInfoHolder(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_item_info, parent, false);

        return new InfoHolder(v);
    }

    private DividerHolder onCreateDividerHolder(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_item_divider, parent, false);

        return new DividerHolder(v);
    }

    private void onBindActionHolder(ActionHolder holder, int position) {

        // Casts only after rechecking the type; on a mismatch the row keeps whatever it showed
        // before.
        if (data.get(position).getItemType() == 0) {

            FeedbackAdapterItem.ItemAction dataItem = (FeedbackAdapterItem.ItemAction) data.get(position);

            holder.ivIcon.setImageDrawable(dataItem.getIcon());
            holder.tvTitle.setText(dataItem.getTitle());
        }
    }

    private void onBindInfoHolder(InfoHolder holder, int position) {

        if (data.get(position).getItemType() == 1) {

            FeedbackAdapterItem.ItemInfo dataItem = (FeedbackAdapterItem.ItemInfo) data.get(position);

            holder.tvFirst.setText(dataItem.getFirstString());
            holder.tvSecond.setText(dataItem.getSecondString());
        }
    }

    /**
     * Divider rows have no data to fill.
     */
    private void onBindDividerHolder(DividerHolder holder, int position) {

    }

    /**
     * Caches the icon and title views of an action row, so binding needs no further view lookups.
     */
    static class ActionHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private int action;

        ActionHolder(View itemView) {

            super(itemView);

            ivIcon = itemView.findViewById(R.id.feedback_action_icon);
            tvTitle = itemView.findViewById(R.id.feedback_action_title);
        }
    }

    /**
     * Caches the two text lines of an info row.
     */
    static class InfoHolder extends RecyclerView.ViewHolder {

        private TextView tvFirst;
        private TextView tvSecond;

        InfoHolder(View itemView) {

            super(itemView);

            tvFirst = itemView.findViewById(R.id.feedback_info_first_line);
            tvSecond = itemView.findViewById(R.id.feedback_info_second_line);
        }
    }

    static class DividerHolder extends RecyclerView.ViewHolder {

        DividerHolder(View itemView) {

            super(itemView);
        }
    }
}
