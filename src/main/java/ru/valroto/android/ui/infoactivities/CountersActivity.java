/*
 * Loads the meter counters of one account, shows them in a RecyclerView and uploads new readings.
 * DataManager reports back through the DataCountersCallback methods, and the load callbacks each
 * set the screen state. The FAB shows only while some counter in the shared counters list has
 * isChanged set. Tapping it validates every reading, then opens CountersUploadDialogFragment with
 * copies of the list. A positive answer marks unchanged counters with the chosen period flag and
 * uploads the whole list, and a finished upload reloads the counters, which rebuilds the list and
 * recomputes the FAB.
 */
package ru.valroto.android.ui.infoactivities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import ru.valroto.android.R;
import ru.valroto.android.data.DataManager;
import ru.valroto.android.data.callbacks.DataCountersCallback;
import ru.valroto.android.data.counters.CounterParcelable;
import ru.valroto.android.data.counters.RespCounter;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.infoactivities.adapters.CountersRecAdapterCallback;
import ru.valroto.android.ui.infoactivities.adapters.CountersRecyclerAdapter;
import ru.valroto.android.ui.infoactivities.dialogs.CountersDialInterface;
import ru.valroto.android.ui.infoactivities.dialogs.CountersUploadDialogFragment;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.Animators.FabAnimator;
import ru.valroto.android.util.CustomLinearLayoutManager;
import ru.valroto.android.util.RVVerticalSpaceItemDecorator;

public final class CountersActivity extends BaseInfoActivity
        implements
        DataCountersCallback, CountersRecAdapterCallback, CountersDialInterface {

    /**
     * Bundle keys the upload dialog reads its arguments by.
     */
    public static final String DIALOG_KEY_COUNTERS = "DIALOG_DATA_COUNTERS";
    public static final String DIALOG_KEY_NEGATIVE = "DIALOG_NEGATIVE";
    public static final String DIALOG_KEY_POSITIVE = "DIALOG_POSITIVE";
    public static final String DIALOG_KEY_TITLE = "DIALOG_TITLE";
    public static final String LOG_D_COUNTERS_ACTIVITY_TAG = "COUNTERS_ACTIVITY";

    /* Data arrays */
    private ArrayList<RespCounter> counters;
    /* Adapter for countersRV & LayoutManager for RV*/
    private CountersRecyclerAdapter adapter;
    private CustomLinearLayoutManager layoutManager;

    private DataManager dataManager;

    private boolean isEditing = false;
    /**
     * Mirrors whether the FAB was last animated in, so notifyDataSetChanged replays animateVisible
     * only when it goes from hidden to shown.
     */
    private boolean fabVisible = false;
    private View editingCounter;
    private int scrollState;

    @BindView(R.id.progress_layout) View progressLayout;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.failure_layout) View failureLayout;
    @BindView(R.id.counters_rv) RecyclerView countersRV;
    @BindView(R.id.fab_upload) FloatingActionButton fabUpload;
    FabAnimator fabAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any bound field is touched: it fills progressLayout, contentLayout,
        // failureLayout, countersRV and fabUpload through CountersActivity_ViewBinding, which
        // throws if one of those IDs is missing from the layout.
        ButterKnife.bind(this);
        dataManager = DataManager.getDataManager(this);

        fabUpload.setVisibility(View.GONE);
        fabUpload.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary)));
        fabUpload.setRippleColor(getResources().getColor(R.color.pLight));
        fabUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Скроем клаву
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view in the window has focus, so the
                // keyboard is hidden only when there is a focused view to take the token from.
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                if (checkCounters()) {
                    uploadData();
                }
            }
        });
        fabAnimator = new FabAnimator(this, fabUpload);

        // Called after the views and fabAnimator are set up, since the result callbacks use them.
        loadRequest();
    }

    @Override
    public void loadRequest(){
        // The progress state stays until one of onCountersLoaded, onCountersLoadingFalse or
        // onNetworkFailure replaces it.
        setState(BaseActivityNew.STATE_SHOW_PROGRESS);

        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String account = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);
        String token = preferencesHelper.getAuthToken();

        dataManager.getCountersFromApi(city, account, token);
    }

    /**
     * Stores the loaded list by reference; the adapter built in setupViews, checkCounters,
     * uploadData and onPositiveDialogClick all work on this same list object.
     */
    @Override
    public void onCountersLoaded(ArrayList<RespCounter> countersList){
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        counters = countersList;
        setupViews();
        // Freshly loaded counters are unchanged, so the upload button goes.
        notifyDataSetChanged();
    }

    @Override
    public void setupViews(){
        // A new adapter and layout manager replace the old ones on every load, including the
        // reload after an upload.
        adapter = new CountersRecyclerAdapter(counters, this, this);
        layoutManager = new CustomLinearLayoutManager(this);
        RVVerticalSpaceItemDecorator dividerItemDecoration = new RVVerticalSpaceItemDecorator(3);

        countersRV.setAdapter(adapter);
        countersRV.setLayoutManager(layoutManager);
        // A reload runs this again on the same list, which keeps its one spacing decoration.
        if (countersRV.getItemDecorationCount() == 0) countersRV.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public void onCountersLoadingFalse(int failCode, String failMessage) {
        // Builds the description as the code followed by the message in parentheses: failCode 404
        // with message "Not Found" gives "404(Not Found)". The same text also goes to showError.
        setState(BaseActivityNew.STATE_SHOW_FAILURE);

        String title = "Ошибка";
        String desc = failCode + "("+failMessage+")";
        setupFailure(title, desc);

        showError(failCode + "("+failMessage+")");
    }

    @Override
    public void onNetworkFailure(){
        setState(BaseActivityNew.STATE_SHOW_FAILURE);

        setupFailure();
        showError("Counters load error");
    }

    //—————————————————————————————————————— Методы обмена данными между Activity - Adapter - View
    // Обновление данных
    @Override
    public void updateCounter(int position, RespCounter counterDataNew) {
        // Neither position nor counterDataNew is read here: any update just recomputes the FAB
        // from the isChanged flags of the whole list.
        notifyDataSetChanged();
    }

    // Показывает или скрывает fab_upload: участвовал ли в изменении хотя бы один счетчик?
    public void notifyDataSetChanged() {
        // The scan stops at the first counter with isChanged set; an empty list leaves the flag
        // false and so hides the FAB.
        boolean anyCounterChanged = false;
        for (RespCounter counter : counters) {
            //Скроем клаву
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromInputMethod(fabUpload.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (counter.isChanged){
                anyCounterChanged = true;
                break;
            }
        }
        // Changed data with the FAB already shown does nothing. No changed data runs animateGone
        // and clears fabVisible on every call, even when the FAB is already hidden.
        if (anyCounterChanged && !fabVisible) {
            fabVisible = true;
            fabAnimator.animateVisible();
        }
        else if (!anyCounterChanged) {
            fabVisible = false;
            fabAnimator.animateGone();
        }
    }

    /**
     * Checks every counter without stopping early; a new reading below value1st or above
     * valueCurrLimitMax fails, while one equal to either bound passes. When several counters fail,
     * errorString keeps the last failure in list order, so only that message reaches the snackbar.
     * An empty list returns true.
     */
    public boolean checkCounters() {
        boolean isOk = true;
        String errorString = "";
        for (RespCounter counter : counters) {
            //Новые < первых или новые > максимальных - error
            if (counter.valueLastNew < counter.value1st) {
                errorString = getString(R.string.counters_error_incorrect);
                isOk = false;
            }
            else {
                if (counter.valueLastNew > counter.valueCurrLimitMax) {
                    // The message is built as first part, space, counter name, space, second part,
                    // space, limit, space, unit, with the limit and unit printed as string
                    // concatenation renders their values.
                    errorString = getString(R.string.counters_error_more_than_max1) +
                            " " + counter.name + " " +
                            getString(R.string.counters_error_more_than_max2) +
                            " " + counter.valueCurrLimitMax + " " + counter.valueMeasury;
                    isOk = false;
                }
            }
        }
        if (!isOk) {
            //Не все данные корректно впечатаны
            //Сделаем snack
            Snackbar snackbar = Snackbar
                    .make(contentLayout, errorString, Snackbar.LENGTH_LONG);
            snackbar.show();
        }

        return isOk;
    }

    //—————————————————————————————————————— Обработка загрузки данных на сервер
    public void uploadData() {
        DialogFragment uploadDialog = new CountersUploadDialogFragment();
        Bundle dialogParams = new Bundle();
        dialogParams.putString(DIALOG_KEY_TITLE, getResources().getString(R.string.counters_upload_header));
        dialogParams.putString(DIALOG_KEY_POSITIVE, getResources().getString(R.string.counters_upload_positive));
        dialogParams.putString(DIALOG_KEY_NEGATIVE, getResources().getString(R.string.counters_upload_negative));

        ArrayList<CounterParcelable> countersParc = new ArrayList<>();
        for (RespCounter counter : counters) {
            // The new reading is passed as text formatted with width 8 and two decimals in
            // Locale.ENGLISH, so the separator is a dot on any device locale. For example, 123.456
            // becomes "  123.46" with two leading spaces, and 5 becomes "    5.00".
            CounterParcelable counterParcelable = new CounterParcelable(
                    counter.id,
                    counter.name,
                    counter.isChanged,
                    String.format(Locale.ENGLISH, "%8.2f", counter.valueLastNew),
                    counter.valueLastNow);
            countersParc.add(counterParcelable);
        }
        dialogParams.putParcelableArrayList(DIALOG_KEY_COUNTERS, countersParc);
        uploadDialog.setArguments(dialogParams);

        uploadDialog.show(getSupportFragmentManager(), "tag");
    }
    /**
     * After the flags are set, the whole list, changed or not, is sent in one uploadCountersData
     * call with the intent's city and account and the current token.
     */
    @Override
    public void onPositiveDialogClick(DialogFragment dialog, boolean closePeriodOn) {
        // Счетчикам без новых данных ставим выбранный признак закрытия месяца
        for (RespCounter counter : counters) {
            if (!counter.isChanged)
                counter.isNullNow = closePeriodOn;
        }

        setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String account = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);
        String token = preferencesHelper.getAuthToken();

        dataManager.uploadCountersData(city, account, token, counters);
    }
    /**
     * A negative answer changes nothing: readings, isChanged flags and the FAB stay as they were,
     * so the user can edit and tap again.
     */
    @Override
    public void onNegativeDialogClick(DialogFragment dialog) {
    }
    /**
     * Runs the same request as loadRequest but without setting STATE_SHOW_PROGRESS, so the
     * progress dialog stays until the fresh counters arrive. onCountersLoaded then rebuilds the
     * list and, with no changed counters, hides the FAB.
     */
    @Override
    public void onCountersUploadFinish() {
        // Обновляем показания счетчиков
        showError("Изменения успешно внесены");

        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String account = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);
        String token = preferencesHelper.getAuthToken();
        dataManager.getCountersFromApi(city, account, token);
    }

    //—————————————————————————————————————— Сброс подписки
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ties this screen's request and callback in the data manager to its lifetime.
        dataManager.cancelRequest(this);
        dataManager.removeCallback(this);
    }
}
