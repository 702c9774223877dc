/*
 * Loads the first page of payments for the account and city passed in by MainActivity, lists them,
 * and hands one payment on to PaysDetailsActivity. onCreate binds the views and calls loadRequest,
 * which asks paysRequest for page "1". The asynchronous Retrofit callback then switches between
 * the progress, content and failure states and, on HTTP 200, stores the body in pays and builds
 * the list adapter. toPayDetails packs city, account, payment id, auth token and number into
 * intent extras under the PAY_* keys, and PaysDetailsActivity reads them back with the same
 * constants.
 */
package ru.valroto.android.ui.infoactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.pays.RespPays;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.infoactivities.adapters.PaysLVAdapter;
import ru.valroto.android.ui.mainactivities.MainActivity;

public final class PaysActivity extends BaseInfoActivity {

    //region Keys Constants -------------------------------------------------------------------------

    public static final String PAY_CITY = "data_city";
    /**
     * Together with PAY_CITY, these keys name the extras that toPayDetails writes and
     * PaysDetailsActivity reads, so changing a value here changes both sides at once.
     */
    public static final String PAY_ACCOUNT = "data_acc";
    public static final String PAY_PAY_ID = "data_pay_id";
    public static final String PAY_AUTH_TOKEN = "data_cookie";
    public static final String PAY_NUM = "details_number";

    //endregion

    //region Fields ---------------------------------------------------------------------------------

    @BindView(R.id.pays_listview) ListView paysLV;

    @BindView(R.id.progress_layout) View progressLayout;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.failure_layout) View failureLayout;

    /**
     * Holds the last successful response and stays null until the first HTTP 200; setupViews
     * dereferences it, so setupViews must not run before a load succeeds.
     */
    private RespPays pays;

    //endregion

    //region Override Methods -----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before loadRequest, because the response callback fills paysLV.
        ButterKnife.bind(this);
        loadRequest();
    }

    @Override
    public void loadRequest() {
        // Only the first page is requested, and the page number is passed to getPays as a string.
        String pageNumber = "1";
        paysRequest(pageNumber);
    }

    //endregion

    //region Task Methods ---------------------------------------------------------------------------

    public void paysRequest (String pageNumber) {

        // Progress shows before the request starts. The callback then shows the content on
        // success or the failure layout.
        setState(BaseActivityNew.STATE_SHOW_PROGRESS);
        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String acc = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);

        InfoApiInterface apiInterface = InfoApiInterface.retrofit.create(InfoApiInterface.class);
        // The auth token is read from preferences at request time; city and account are null if
        // MainActivity did not pass them, and they are sent as they are.
        Call<RespPays> call = apiInterface.getPays(city, acc, preferencesHelper.getAuthToken(), pageNumber, "true");

        call.enqueue(new Callback<RespPays>() {
            @Override
            public void onResponse(Call<RespPays> call, Response<RespPays> response) {
                // Only exactly 200 counts as success, so even a 204 goes to the failure branch; a
                // 404 "Not Found" gives the description "Not Found(404)" and the error text "404
                // (Not Found)".
                if (response.code() == 200) {
                    setState(BaseActivityNew.STATE_SHOW_CONTENT);
                    onPaysLoaded(response);
                } else {
                    setState(BaseActivityNew.STATE_SHOW_FAILURE);
                    String title = "Ошибка";
                    String desc = response.message() + "(" + response.code() + ")";
                    setupFailure(title, desc);
                    showError(response.code() + " (" + response.message() + ")");
                }
            }

            @Override
            public void onFailure(Call<RespPays> call, Throwable t) {
                // Reached when no HTTP response is usable, as on a network or conversion error;
                // there is no code or message here, so the no-argument setupFailure is used.
                setState(BaseActivityNew.STATE_SHOW_FAILURE);
                setupFailure();
                showError("Pays loading error");
            }
        });
    }

    //endregion

    //region Setup Methods --------------------------------------------------------------------------

    public void onPaysLoaded(Response<RespPays> response) {
        pays = response.body();
        setupViews();
    }

    @Override
    public void setupViews() {
        PaysLVAdapter adapter = new PaysLVAdapter(this, pays.results);
        paysLV.setAdapter(adapter);
        paysLV.setDividerHeight(2);
    }

    public void toPayDetails (String id, String num) {

        // Token, city and account are read again when the row is tapped, so the details screen
        // gets the token currently held in preferences.
        String authToken = preferencesHelper.getAuthToken();
        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String acc = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);

        Intent intent = new Intent(this, PaysDetailsActivity.class);

        intent.putExtra(PAY_CITY, city);
        intent.putExtra(PAY_ACCOUNT, acc);
        intent.putExtra(PAY_PAY_ID, id);
        intent.putExtra(PAY_AUTH_TOKEN, authToken);
        intent.putExtra(PAY_NUM, num);

        startActivity(intent);
    }

    //endregion

}
