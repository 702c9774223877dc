/*
 * Shows charges for one account and month, fetched through InfoApiInterface. The months come from
 * the launching intent; the first one is requested on start, and the month button's context menu
 * cancels the running call and requests the picked month. A successful response is mapped into a
 * main list and a fine list, each with a plain and a details adapter. The spinner picks the list,
 * the checkbox picks details, and calcsNotifyAdapter swaps the matching adapter in, with a header
 * row only for plain views. The call field and the req fields are shared by the request, the retry
 * and the month switch.
 */
package ru.valroto.android.ui.infoactivities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.calcs.AppCalc;
import ru.valroto.android.data.calcs.MapperCalcs;
import ru.valroto.android.data.calcs.RespCalcs;
import ru.valroto.android.data.responsescommondata.AccDate;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.infoactivities.adapters.CalcsLVAdapter;
import ru.valroto.android.ui.infoactivities.adapters.CalcsLVAdapterDetails;
import ru.valroto.android.ui.mainactivities.MainActivity;

public final class CalcsActivity extends BaseInfoActivity {

    public static final int REQUEST_MONTH = 1;

    @BindView(R.id.progress_layout) View progressLayout;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.failure_layout) View failureLayout;

    @BindView(R.id.calcs_button_month) Button monthBtn;
    @BindView(R.id.calcs_spinner) Spinner calcsSpinner;
    @BindView(R.id.calcs_lv_main) ListView lvCalcsMain;
    @BindView(R.id.calcs_cb_details) CheckBox cbCalcsDetails;

    /**
     * Header row of the plain views; setupViews inflates a fresh one for every response.
     */
    private View lvNotDetailsHeader;

    private List<AccDate> dates;
    private String currentDateID;
    private String city, account;
    /**
     * Year and month of the last requested month, reused by loadRequest when the failure panel's
     * button retries.
     */
    private String reqYear, reqMonth;

    private RespCalcs calcs;
    private List<AppCalc> appCalcsMain;
    private List<AppCalc> appCalcsFine;

    private CalcsLVAdapter adapterMain;
    private CalcsLVAdapter adapterFine;
    private CalcsLVAdapterDetails adapterDetailsMain;
    private CalcsLVAdapterDetails adapterDetailsFine;
    /**
     * True when the spinner is at position 0 (main list), false for any other position (fine
     * list); setupViews resets both flags.
     */
    private boolean spMainFineChoice;
    private boolean cbDetailsChecked;

    /**
     * Last enqueued request; a month switch cancels it before starting the next.
     */
    Call<RespCalcs> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(
                this,
                R.array.calcs_array_spinner,
                R.layout.spinner_item_dark
        );
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calcsSpinner.setAdapter(adapterSpinner);
        calcsSpinner.setSelection(0);

        // The intent must carry at least one date; the first one is the initial month.
        dates = getIntent().getParcelableArrayListExtra(MainActivity.INTENT_DATES_TO_CALCS);
        currentDateID = dates.get(0).id;
        monthBtn.setText(dates.get(0).dateValueStr);

        // Registering plus the click listener opens the month menu on a plain tap, not only on a
        // long press.
        registerForContextMenu(monthBtn);
        monthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(monthBtn);
            }
        });

        city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        account = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);
        reqYear = dates.get(0).year.toString();
        reqMonth = dates.get(0).month.toString();

        loadRequest();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        switch (v.getId()) {
            case R.id.calcs_button_month:
                // Each date id becomes a menu item id, and onContextItemSelected turns the item id
                // back with String.valueOf to find the date, so ids must be plain decimal ints
                // without leading zeros for the round trip: id "12" becomes item 12 and returns as
                // "12".
                for (int i = 0; i < dates.size(); i++) {
                    menu.add(
                            Menu.NONE,
                            Integer.parseInt(dates.get(i).id),
                            Menu.NONE,
                            dates.get(i).dateValueStr);
                }
                break;
            default:
                super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // call is set by the request made in onCreate, so it exists before the menu can open; its
        // cancelled callback returns early in onFailure.
        call.cancel();
        monthBtn.setText(item.getTitle());
        currentDateID = String.valueOf(item.getItemId());
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).id.equals(currentDateID)) {
                String currentYear = dates.get(i).year.toString();
                String currentMonth = dates.get(i).month.toString();
                // A retry after a failure asks for this month again.
                reqYear = currentYear;
                reqMonth = currentMonth;
                // The old header goes so that the header check in setupViews finds none and adds
                // the new one.
                if (lvCalcsMain.getHeaderViewsCount() == 1) {
                    lvCalcsMain.removeHeaderView(lvNotDetailsHeader);
                }
                // Listeners come off before the spinner and checkbox reset, so the reset runs no
                // calcsNotifyAdapter on the old adapters; setupViews sets new listeners once data
                // arrives.
                calcsSpinner.setOnItemSelectedListener(null);
                cbCalcsDetails.setOnCheckedChangeListener(null);
                calcsSpinner.setSelection(0);
                cbCalcsDetails.setChecked(false);
                calcsRequest(currentYear, currentMonth, "0");
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void loadRequest() {
        calcsRequest(reqYear, reqMonth, "0");
    }

    public void calcsRequest(String year, String month, String pc) {
        // The progress panel replaces whatever was shown until a callback runs.
        setState(BaseActivityNew.STATE_SHOW_PROGRESS);
        InfoApiInterface apiInterface = InfoApiInterface.retrofit.create(InfoApiInterface.class);
        // The token is read from SharedPreferencesHelper on every request.
        call = apiInterface.getCalcs(city, account,
                year, month, preferencesHelper.getAuthToken(), pc, "true");
        call.enqueue(new Callback<RespCalcs>() {
            @Override
            public void onResponse(Call<RespCalcs> call, Response<RespCalcs> response) {
                // Only status 200 counts as success. Any other code, such as 404, shows the
                // failure panel with message and code, whose button retries reqYear and reqMonth,
                // plus a toast with the code first.
                if (response.code() == 200) {
                    setState(BaseActivityNew.STATE_SHOW_CONTENT);
                    onCalcsLoaded(response);
                } else {
                    setState(BaseActivityNew.STATE_SHOW_FAILURE);
                    String title = "Ошибка";
                    String desc = response.message() + "(" + response.code() + ")";
                    setupFailure(title, desc);
                    showError(response.code() + " (" + response.message() + ")");
                }
            }

            @Override
            public void onFailure(Call<RespCalcs> call, Throwable t) {
                // A call cancelled for another month leaves the screen to the new request.
                if (call.isCanceled()) return;
                // A network or parsing failure uses the default failure texts, hides the list and
                // shows the throwable's message in calcs_result.
                setState(BaseActivityNew.STATE_SHOW_FAILURE);
                setupFailure();
                lvCalcsMain.setVisibility(View.GONE);
                TextView tvResult = findViewById(R.id.calcs_result);
                tvResult.setVisibility(View.VISIBLE);
                tvResult.setText(t.getMessage());
            }
        });
    }

    /**
     * Undoes the hiding done by onFailure before the views are rebuilt from the new body.
     */
    public void onCalcsLoaded(Response<RespCalcs> response) {
        calcs = response.body();
        lvCalcsMain.setVisibility(View.VISIBLE);
        findViewById(R.id.calcs_result).setVisibility(View.GONE);
        setupViews();
    }

    @Override
    public void setupViews() {
        // One response gives both lists: flag false for the main list, true for the fine list;
        // each list feeds one plain and one details adapter.
        MapperCalcs mapperCalcs = new MapperCalcs();
        appCalcsMain = mapperCalcs.fromDTOToApp(calcs, false);
        appCalcsFine = mapperCalcs.fromDTOToApp(calcs, true);

        adapterMain = new CalcsLVAdapter(this, appCalcsMain);
        adapterFine = new CalcsLVAdapter(this, appCalcsFine);
        adapterDetailsMain = new CalcsLVAdapterDetails(this, appCalcsMain);
        adapterDetailsFine = new CalcsLVAdapterDetails(this, appCalcsFine);
        // New data always starts on the main, plain view, matching the spinner and checkbox reset
        // by a month switch.
        spMainFineChoice = true;
        cbDetailsChecked = false;

        lvNotDetailsHeader = getLayoutInflater().inflate(R.layout.calcs_listview_item, null, false);
        View headerLayout = lvNotDetailsHeader.findViewById(R.id.calcs_item_layout);
        TextView tv1 = lvNotDetailsHeader.findViewById(R.id.calcs_item_tv1);
        TextView tv2 = lvNotDetailsHeader.findViewById(R.id.calcs_item_tv2);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.color_light_gray));
        tv1.setText("Услуга");
        tv1.setTypeface(null, Typeface.BOLD);
        tv2.setText("Долг");
        tv2.setTypeface(null, Typeface.BOLD);

        // The header is added only when the list has none and its current adapter is not a details
        // one.
        if (lvCalcsMain.getHeaderViewsCount() == 0 &&
                !(lvCalcsMain.getAdapter() instanceof CalcsLVAdapterDetails)) {
            lvCalcsMain.addHeaderView(lvNotDetailsHeader);
        }
        lvCalcsMain.setAdapter(adapterMain);
        lvCalcsMain.setDividerHeight(2);
        calcsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 picks the main list; any other position picks the fine list, keeping
                // the details choice.
                if (position == 0) {
                    spMainFineChoice = true;
                    calcsNotifyAdapter(spMainFineChoice, cbDetailsChecked);
                } else {
                    spMainFineChoice = false;
                    calcsNotifyAdapter(spMainFineChoice, cbDetailsChecked);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cbCalcsDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbDetailsChecked = isChecked;
                calcsNotifyAdapter(spMainFineChoice, cbDetailsChecked);
            }
        });
        // Applies the starting choice, main and plain, right away.
        calcsNotifyAdapter(spMainFineChoice, cbDetailsChecked);
    }

    /**
     * Exactly one of the four branches runs, picking the adapter from both flags; details views
     * drop the header and plain views keep one. Clearing the adapter first lets the header change,
     * since older ListView versions allow addHeaderView only before an adapter is set. Example:
     * isMain false and isDetails true removes the header and shows adapterDetailsFine.
     */
    public void calcsNotifyAdapter(boolean isMain, boolean isDetails) {
        if (isMain && isDetails) {
            lvCalcsMain.setAdapter(null);
            if (lvCalcsMain.getHeaderViewsCount() == 1) {
                lvCalcsMain.removeHeaderView(lvNotDetailsHeader);
            }
            lvCalcsMain.setAdapter(adapterDetailsMain);
        }
        if (!isMain && isDetails) {
            lvCalcsMain.setAdapter(null);
            if (lvCalcsMain.getHeaderViewsCount() == 1) {
                lvCalcsMain.removeHeaderView(lvNotDetailsHeader);
            }
            lvCalcsMain.setAdapter(adapterDetailsFine);
        }
        if (isMain && !isDetails) {
            lvCalcsMain.setAdapter(null);
            if (lvCalcsMain.getHeaderViewsCount() == 0) {
                lvCalcsMain.addHeaderView(lvNotDetailsHeader);
            }
            lvCalcsMain.setAdapter(adapterMain);
        }
        if (!isMain && !isDetails) {
            lvCalcsMain.setAdapter(null);
            if (lvCalcsMain.getHeaderViewsCount() == 0) {
                lvCalcsMain.addHeaderView(lvNotDetailsHeader);
            }
            lvCalcsMain.setAdapter(adapterFine);
        }
    }
}
