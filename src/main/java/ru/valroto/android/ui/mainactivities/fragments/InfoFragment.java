/*
 * A page of the main screen with four cards used for navigation. Each card's click calls its own
 * method on the hosting MainActivity: toCountersActivity, toCalcsActivity, toPaysActivity or
 * toPaymentActivity. The page keeps no data, and its FragmentLifecycle callbacks are empty.
 */
package ru.valroto.android.ui.mainactivities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.valroto.android.R;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.FragmentLifecycle;

public class InfoFragment extends Fragment implements FragmentLifecycle{
    private CardView cardToPayment;
    private CardView cardToCounters;
    private CardView cardToCalcs;
    private CardView cardToPays;

    public InfoFragment() {
    }

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        // The arguments bundle is empty; nothing is read from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);

        // The host must be a MainActivity. The listeners use this captured reference instead of
        // calling getActivity on each click.
        final MainActivity activity = (MainActivity) getActivity();

        cardToCounters = v.findViewById(R.id.info_card_to_counters);
        cardToCounters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toCountersActivity();
            }
        });

        cardToCalcs = v.findViewById(R.id.info_card_to_calcs);
        cardToCalcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toCalcsActivity();
            }
        });

        cardToPays = v.findViewById(R.id.info_card_to_pays);
        cardToPays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toPaysActivity();
            }
        });

        cardToPayment = v.findViewById(R.id.info_card_to_payment);
        cardToPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toPaymentActivity();
            }
        });
        return v;
    }

    /**
     * There is no floating button or other per-page state here, so pausing and resuming the page
     * does nothing.
     */
    @Override
    public void onPauseFragment() {
    }
    @Override
    public void onResumeFragment() {
    }
}
