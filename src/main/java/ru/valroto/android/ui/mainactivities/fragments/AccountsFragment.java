/*
 * A page of the main screen that lists the logged-in user's accounts and offers a floating button
 * for adding one. In onCreateView it takes the login data from the hosting MainActivity, hands the
 * button to the activity, finds the position of the default account and fills the list through
 * AccountsLVAdapter. Tapping the button asks the activity to add an account. The FragmentLifecycle
 * callbacks hide the button with an animation on pause and show it again on resume.
 */
package ru.valroto.android.ui.mainactivities.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import ru.valroto.android.R;
import ru.valroto.android.data.responsescommondata.Account;
import ru.valroto.android.data.responsescommondata.RespLogin;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.ui.mainactivities.adapters.AccountsLVAdapter;
import ru.valroto.android.util.Animators.FabAnimator;
import ru.valroto.android.util.FragmentLifecycle;

public class AccountsFragment extends Fragment implements FragmentLifecycle{
    private ListView lvAccounts;
    private RespLogin loginInfo;
    private FloatingActionButton fabAddNewAcc;
    private FabAnimator fabAnimator;
    private Spinner spinnerDefAcc;

    /**
     * Index of the default account in the list, or -1 when no account id equals
     * loginInfo.defaultAccountId.
     */
    private int defAccPos = -1;

    public AccountsFragment() {
    }

    /**
     * The arguments bundle is empty; the page reads its data from the activity instead.
     */
    public static AccountsFragment newInstance() {
        AccountsFragment fragment = new AccountsFragment();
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

        View v = inflater.inflate(R.layout.fragment_accounts, container, false);
        final MainActivity activity = (MainActivity) getActivity();
        // Login data must already be loaded in the activity, because the account list is read from
        // it each time the view is built.
        loginInfo = activity.loginInfo;

        fabAddNewAcc = v.findViewById(R.id.fab_accs_add);
        fabAnimator = new FabAnimator(activity, fabAddNewAcc);
        fabAnimator.setDuration(200);

        lvAccounts = v.findViewById(R.id.accounts_lv);
        activity.setAccountsViews(fabAddNewAcc);

        // Builds the account numbers as strings and records the default account's position. If
        // more than one id matched, the last position wins. For example, accounts with ids 5, 7
        // and 9 and a default of 7 give defAccPos 1.
        String[] strAccounts = new String[loginInfo.getAccounts().size()];
        for (int i=0; i<strAccounts.length; i++) {
            Account tmpAcc = loginInfo.getAccounts().get(i);
            strAccounts[i] = tmpAcc.number.toString();
            if (tmpAcc.id.equals(loginInfo.defaultAccountId)) {
                defAccPos = i;
                Log.d(MainActivity.LOG_D_MAIN_ACTIVITY_TAG, "Default acc position = " +
                        loginInfo.getAccounts().get(i).id.toString());
            }
        }

        // The adapter gets the account list itself, so rows follow the getAccounts() order, which
        // is the same order used for defAccPos.
        ArrayAdapter<Account> arrayAdapter = new AccountsLVAdapter(activity,
                loginInfo.getAccounts());
        lvAccounts.setAdapter(arrayAdapter);

        fabAddNewAcc.setBackgroundTintList(ColorStateList.valueOf(getResources()
                .getColor(R.color.primary)));
        fabAddNewAcc.setRippleColor(getResources().getColor(R.color.pLight));

        fabAddNewAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.accountsAddNew();
            }
        });

        return v;
    }

    @Override
    public void onPauseFragment() {
        // These callbacks may arrive before onCreateView has made the animator, so one is created
        // on demand. That animator lacks the setDuration(200) applied in onCreateView.
        if (fabAnimator == null) {
            fabAnimator = new FabAnimator(getActivity(), fabAddNewAcc);
        }
        fabAnimator.animateGone();
    }

    @Override
    public void onResumeFragment() {
        // Same on-demand creation as in onPauseFragment.
        if (fabAnimator == null) {
            fabAnimator = new FabAnimator(getActivity(), fabAddNewAcc);
        }
        fabAnimator.animateVisible();
    }
}
