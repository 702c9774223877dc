/*
 * Shows the per-service breakdown of one payment chosen in PaysActivity, followed by a computed
 * totals row. onCreate sets the layout, binds the views, turns the action bar title white, appends
 * the payment number from the extras to the number label, and then calls loadRequest. loadRequest
 * reads city, account, payment id and token from the PAY_* extras and fetches the list
 * asynchronously. On HTTP 200, onDataLoaded sums the rows into a final "Всего" item, and
 * setupViews hands the list to the adapter. Here setState toggles the three bound layouts
 * directly.
 */
package ru.valroto.android.ui.infoactivities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.pays.PayDetailsService;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.infoactivities.adapters.PayDetailsLVAdapter;

public final class PaysDetailsActivity extends BaseActivityNew {

    //region Fields ---------------------------------------------------------------------------------

    @BindView(R.id.progress_layout) View progressLayout;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.failure_layout) View failureLayout;
    @BindView(R.id.pays_details_num) TextView tvNum;
    @BindView(R.id.pays_details_lv) ListView lvDetails;

    /**
     * The response list, with one computed total row appended by onDataLoaded; it is null until
     * the first HTTP 200.
     */
    private List<PayDetailsService> data;

    //endregion

    //region Override Methods -----------------------------------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before loadRequest, because setState touches the bound
        // layouts straight away.
        setContentView(R.layout.activity_pays_details);
        ButterKnife.bind(this);

        // Requires the theme to supply an action bar, since getSupportActionBar() returns null
        // otherwise; the span recolours the whole title white.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String num = getIntent().getStringExtra(PaysActivity.PAY_NUM);
        // Appends to the label text that comes from the layout: a label "N" and number "123"
        // become "N: 123", and a missing extra shows as "null".
        tvNum.setText(tvNum.getText() + ": " + num);

        loadRequest();
    }

    @Override
    public void loadRequest() {
        String city = getIntent().getStringExtra(PaysActivity.PAY_CITY);
        String acc = getIntent().getStringExtra(PaysActivity.PAY_ACCOUNT);
        String id = getIntent().getStringExtra(PaysActivity.PAY_PAY_ID);
        // Unlike PaysActivity, this screen takes the token from the extras, as it was captured
        // when the row was tapped.
        String authToken = getIntent().getStringExtra(PaysActivity.PAY_AUTH_TOKEN);

        setState(BaseActivityNew.STATE_SHOW_PROGRESS);
        InfoApiInterface api = InfoApiInterface.retrofit.create(InfoApiInterface.class);
        Call<ArrayList<PayDetailsService>> call = api.getPayData(city, acc, id, authToken,"true");
        call.enqueue(new Callback<ArrayList<PayDetailsService>>() {
            @Override
            public void onResponse(Call<ArrayList<PayDetailsService>> call, Response<ArrayList<PayDetailsService>> response) {
                // Success and failure handling mirror PaysActivity: only code 200 shows content,
                // and any other code shows its message and code.
                if (response.code() == 200) {
                    setState(BaseActivityNew.STATE_SHOW_CONTENT);
                    onDataLoaded(response);
                } else {
                    setState(BaseActivityNew.STATE_SHOW_FAILURE);
                    String title = "Ошибка";
                    String desc = response.message() + "(" + response.code() + ")";
                    setupFailure(title, desc);
                    showError(response.code() + " (" + response.message() + ")");
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PayDetailsService>> call, Throwable t) {
                setState(BaseActivityNew.STATE_SHOW_FAILURE);
                setupFailure();
                showError("Data loading error");
            }
        });
    }

    //endregion

    //region Setup Methods --------------------------------------------------------------------------

    public void onDataLoaded(Response<ArrayList<PayDetailsService>> response) {
        // The body list itself is extended below, so the adapter sees the server rows followed by
        // the total.
        data = response.body();

        // Totals start at "0.00", so an empty response still produces one total row of zeros. For
        // rows of "120.50" and "30.25", sumSrv goes "0.00" → "120.50" → "150.75".
        PayDetailsService itemOverall = new PayDetailsService();
        itemOverall.service = "Всего";
        itemOverall.sumSrv = "0.00";
        itemOverall.sumFine = "0.00";
        itemOverall.sumOverall = "0.00";

        // Amounts arrive as strings and are parsed on each pass, so a null or non-numeric value
        // throws. BigDecimal adds them exactly and keeps their two decimals, as the rows show them.
        for (int i = 0; i < data.size(); i++) {
            BigDecimal srv = new BigDecimal(itemOverall.sumSrv).add(new BigDecimal(data.get(i).sumSrv));
            BigDecimal fine = new BigDecimal(itemOverall.sumFine).add(new BigDecimal(data.get(i).sumFine));
            BigDecimal sum = new BigDecimal(itemOverall.sumOverall).add(new BigDecimal(data.get(i).sumOverall));

            itemOverall.sumSrv = srv.toString();
            itemOverall.sumFine = fine.toString();
            itemOverall.sumOverall = sum.toString();
        }

        // The total is added after the loop, so it is not summed into itself, and it appears as
        // the last list item.
        data.add(itemOverall);

        setupViews();
    }

    @Override
    public void setupViews() {
        PayDetailsLVAdapter adapter = new PayDetailsLVAdapter(this, data);
        lvDetails.setAdapter(adapter);
    }

    //endregion

    //region Options Methods ------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The up arrow acts as back and consumes the event; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    //endregion

    @Override
    public void setState(int state) {
        // Exactly one layout is visible for the progress, content and failure states, and any
        // other state hides all three.
        contentLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_CONTENT ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        failureLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_FAILURE ? View.VISIBLE : View.GONE);
    }

}
