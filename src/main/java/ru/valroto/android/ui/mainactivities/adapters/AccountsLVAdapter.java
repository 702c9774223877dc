/*
 * ListView adapter that shows one card per account, with header "ЛС № <number>" and the account
 * description. Each inflated row keeps a ViewHolder in its tag, and recycled rows reuse both the
 * views and the two click listeners. The listeners read the holder's position when clicked, so
 * getView must update that position on every bind. Delete passes the account number and city to
 * MainActivity.accountsDelete, activate passes the id to accountsChangeDefault, and the default
 * account's card is highlighted with its activate button disabled.
 */
package ru.valroto.android.ui.mainactivities.adapters;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.responsescommondata.Account;
import ru.valroto.android.ui.mainactivities.MainActivity;

public class AccountsLVAdapter extends ArrayAdapter<Account> {

    /**
     * Typed as MainActivity rather than Context, because the click listeners call its account
     * methods.
     */
    private final MainActivity context;
    /**
     * The same list given to the superclass; getView reads items straight from it by position.
     */
    private final List<Account> values;

    private static class ViewHolder {

        TextView tvHeader;
        TextView tvDesc;
        Button btnActivate;
        Button btnDelete;
        CardView layout;

        View.OnClickListener activateListener;
        View.OnClickListener deleteListener;

        // Position of the item currently shown in this (possibly recycled) row
        int position;
    }

    public AccountsLVAdapter(MainActivity context, List<Account> values) {

        super(context, R.layout.fragment_accounts_listview_item, values);

        this.values = values;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {

            // Inflating with a null parent means the layout_ attributes of the root element are
            // not applied.
            rowView = context.getLayoutInflater().inflate(R.layout.fragment_accounts_listview_item, null);

            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.tvHeader = rowView.findViewById(R.id.acc_lv_item_header);
            viewHolder.tvDesc = rowView.findViewById(R.id.acc_lv_item_desc);
            viewHolder.btnActivate = rowView.findViewById(R.id.acc_lv_item_activate);
            viewHolder.btnDelete = rowView.findViewById(R.id.acc_lv_item_delete);
            viewHolder.layout = rowView.findViewById(R.id.acc_lv_item_layout);

            // Reads viewHolder.position at click time, not the position captured on first
            // inflation. A row built for position 0 and later reused for position 7 therefore
            // deletes values.get(7).
            viewHolder.deleteListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    context.accountsDelete(values.get(viewHolder.position).number.toString(), values.get(viewHolder.position).city);
                }
            };

            viewHolder.activateListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    context.accountsChangeDefault(values.get(viewHolder.position).id);
                }
            };

            rowView.setTag(viewHolder);
        }

         ViewHolder holder = (ViewHolder) rowView.getTag();
        // Must be updated before the row is shown, because both listeners index values with this
        // field.
        holder.position = position;

        String comment = "ЛС № " + values.get(position).number;
        holder.tvHeader.setText(comment);
        holder.tvDesc.setText(values.get(position).desc);

        // Both branches reset every piece of activate-button state, because a recycled row may
        // last have shown the other kind of account.
        if (values.get(position).isDefault) {

            holder.layout.setCardBackgroundColor(context.getResources().getColor(R.color.indigo50));
            holder.btnActivate.setEnabled(false);
            holder.btnActivate.setText(context.getResources().getString(R.string.account_activated));
            // Removing the listener, together with disabling the button, stops the default account
            // from being activated again.
            holder.btnActivate.setOnClickListener(null);

            Drawable actIcon = context.getResources().getDrawable(R.mipmap.ic_check_grey600_24dp);

            holder.btnActivate.setCompoundDrawablesWithIntrinsicBounds(actIcon, null, null, null);
        }

        else {

            holder.layout.setCardBackgroundColor(context.getResources().getColor(R.color.color_light_gray));
            holder.btnActivate.setEnabled(true);
            holder.btnActivate.setText(context.getResources().getString(R.string.account_activate));
            holder.btnActivate.setOnClickListener(holder.activateListener);

            // Clears the check icon that a row previously used for the default account may still
            // carry.
            holder.btnActivate.setCompoundDrawables(null, null, null, null);
        }

        // Set on every bind, but it is the same listener object created when the row was inflated.
        holder.btnDelete.setOnClickListener(holder.deleteListener);

        return rowView;
    }
}
