/*
 * Shows what the account owes, as per-service rows plus a main debt and a fine, and starts payment
 * in a browser Custom Tab. loadRequest asks DataManager for the data. onDataLoaded fills the list
 * and header, onCantPay swaps the list for a layout with two external payment links, and the
 * failure callbacks show the failure layout. The FAB opens PaymentPayDialog with both sums. Back
 * through PaymentDialInterface come either wrongPaySum or onPay, which posts the payment;
 * onPayPosted then opens the returned URL.
 */
package ru.valroto.android.ui.infoactivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.valroto.android.R;
import ru.valroto.android.data.DataManager;
import ru.valroto.android.data.callbacks.DataPaymentCallback;
import ru.valroto.android.data.payment.ForPayment;
import ru.valroto.android.data.payment.PaymentServiceApp;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.infoactivities.adapters.PaymentRecyclerAdapter;
import ru.valroto.android.ui.infoactivities.dialogs.PaymentDialInterface;
import ru.valroto.android.ui.infoactivities.dialogs.PaymentPayDialog;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.Animators.FabAnimator;
import ru.valroto.android.util.RVVerticalSpaceItemDecorator;
import ru.valroto.android.util.SharedPreferencesHelper;

public final class PaymentActivity
        extends BaseInfoActivity
        implements
        DataPaymentCallback, PaymentDialInterface {

    public static final String DIALOG_KEY_FINE = "DEBT_SUM_FINE";
    public static final String DIALOG_KEY_SUM = "DEBT_SUM_MAIN";

    /**
     * Assigned in loadRequest, which onCreate calls, so onPay and onDestroy rely on that first
     * load having run.
     */
    private DataManager dataManager;
    /**
     * Created at construction with this activity as its context; loadRequest and onPay read the
     * auth token from it.
     */
    private SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(this);

    private List<PaymentServiceApp> data;
    private ForPayment dataOverall;
    private PaymentRecyclerAdapter adapter;

    @BindView(R.id.progress_layout) View progressLayout;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.failure_layout) View failureLayout;

    @BindView(R.id.payment_rv) RecyclerView paymentRV;
    @BindView(R.id.payment_layout_if_cant_pay) RelativeLayout layoutOnCantPay;
    @BindView(R.id.payment_to_sberbank) Button btnToSber;
    @BindView(R.id.payment_to_hmb) Button btnToHMB;

    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.payment_header) RelativeLayout paymentHeader;
    @BindView(R.id.payment_header_overall) TextView tvHeaderAll;
    @BindView(R.id.payment_header_main) TextView tvHeaderDebt;
    @BindView(R.id.payment_header_fine) TextView tvHeaderFine;
    FabAnimator fabAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every use of the bound fields below; it assigns them through
        // PaymentActivity_ViewBinding.
        ButterKnife.bind(this);

        // The cant-pay layout, header and FAB stay hidden until a load result decides which of
        // them to show.
        layoutOnCantPay.setVisibility(View.GONE);
        paymentHeader.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary)));
        fab.setRippleColor(getResources().getColor(R.color.pLight));
        fabAnimator = new FabAnimator(this, fab);

        loadRequest();

        // Диалог с подсказкой о предназначении кнопки
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The hint dialog is built and shown on every onCreate, including a recreation with saved
        // state, since savedInstanceState is not checked.
        builder.setTitle(getString(R.string.payment_info_header));
        final TextView dialogTV = new TextView(this);
        dialogTV.setText(getString(R.string.payment_info_message));
        // setPadding takes pixels, so the 16 on each side is not scaled by screen density.
        dialogTV.setPadding(16, 16, 16, 16);
        builder.setView(dialogTV);
        builder
                .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        // The Ок button has an empty listener; AlertDialog dismisses itself on any button press.
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void loadRequest() {
        setState(BaseActivityNew.STATE_SHOW_PROGRESS);
        dataManager = DataManager.getDataManager(this);
        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String acc = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);
        String authToken = preferencesHelper.getAuthToken();
        dataManager.getPaymentDataFromApi(this, city, acc, authToken);
    }

    /**
     * Keeps the rows and totals in fields because setupViews and the FAB listener it installs read
     * them later; dataOverall supplies both header sums and the dialog arguments.
     */
    @Override
    public void onDataLoaded(List<PaymentServiceApp> servicesData, ForPayment dataOverall) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        data = servicesData;
        this.dataOverall = dataOverall;
        setupViews();
    }

    /**
     * Unlike CountersActivity, the code and message go to setupFailure as separate title and
     * description, and no error message is shown.
     */
    @Override
    public void onDataLoadingFalse(int failCode, String failMessage) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure(Integer.toString(failCode), failMessage);
    }

    @Override
    public void onNetworkFailure() {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
    }

    /**
     * Moves to the content state but hides paymentRV and shows layoutOnCantPay instead; each of
     * its two buttons opens a URL from string resources in a Custom Tab.
     */
    @Override
    //Вывод второго(ошибочного) состояния
    public void onCantPay() {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        paymentRV.setVisibility(View.GONE);
        layoutOnCantPay.setVisibility(View.VISIBLE);
        btnToSber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runCustomTab(Uri.parse(getString(R.string.payment_sberbank_url)));
            }
        });
        btnToHMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runCustomTab(Uri.parse(getString(R.string.payment_hmb_url)));
            }
        });
    }

    /**
     * Shows the header and animates the FAB in on every load, then fills the list and the header
     * texts. Each sum line is its label, a space, the sum as string concatenation renders it, a
     * space and the currency word.
     */
    @Override
    public void setupViews() {
        paymentHeader.setVisibility(View.VISIBLE);
        fabAnimator.animateVisible();

        adapter = new PaymentRecyclerAdapter(data, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RVVerticalSpaceItemDecorator dividerItemDecoration = new RVVerticalSpaceItemDecorator(2);

        paymentRV.setAdapter(adapter);
        paymentRV.setLayoutManager(layoutManager);
        paymentRV.addItemDecoration(dividerItemDecoration);

        tvHeaderAll.setText(getString(R.string.payment_header));

        String debtAllMain = getString(R.string.payment_item_debt) + " " + dataOverall.getSumDebt() + " " + getString(R.string.payment_rub);
        String debtAllFine = getString(R.string.payment_item_fine) + " " + dataOverall.getSumFine() + " " + getString(R.string.payment_rub);

        tvHeaderDebt.setText(debtAllMain);
        tvHeaderFine.setText(debtAllFine);

        // The listener reads dataOverall only when tapped, so it passes the totals of the latest
        // load, as doubles under DIALOG_KEY_SUM and DIALOG_KEY_FINE.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentPayDialog payDialog = new PaymentPayDialog();
                Bundle dialogParams = new Bundle();
                dialogParams.putDouble(DIALOG_KEY_SUM, dataOverall.getSumDebt());
                dialogParams.putDouble(DIALOG_KEY_FINE, dataOverall.getSumFine());
                payDialog.setArguments(dialogParams);

                payDialog.show(getSupportFragmentManager(), "tag");
            }
        });
    }

    @Override
    public void wrongPaySum(String failMessage) {
        // Если введенные данные сумм некорректны, показываем ошибку
        showError(failMessage);
    }

    /**
     * Shows a progress dialog whose title and message come from string resources, then posts both
     * sums with the intent's city and account and the current token; onPayPosted receives the
     * resulting URL.
     */
    @Override
    public void onPay(double sumMain, double sumFine) {
        setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
        setupDialog(getString(R.string.progress_dialog_title_default),
                getString(R.string.progress_dialog_message_payment));
        String city = getIntent().getStringExtra(MainActivity.INTENT_ACCOUNT_CITY);
        String account = getIntent().getStringExtra(MainActivity.INTENT_DEFAULT_ACCOUNT);
        String authToken = preferencesHelper.getAuthToken();

        dataManager.postPay(city, account, authToken, sumMain, sumFine);
    }

    /**
     * Returns to the content state before opening the server's URL in a Custom Tab; Uri.parse does
     * not validate, so a malformed string still gets this far.
     */
    @Override
    public void onPayPosted(String url) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        Uri payUri = Uri.parse(url);
        runCustomTab(payUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The data manager keeps no callback of a destroyed screen.
        dataManager.removeCallback(this);
    }

    /**
     * Opens the URI in a Custom Tab with the colorPrimary toolbar; the same slide pair serves as
     * both start and exit animations.
     */
    public void runCustomTab(Uri uri) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        intentBuilder.setToolbarColor(colorPrimary);

        intentBuilder
                .setStartAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        intentBuilder
                .setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        CustomTabsIntent customTabsIntent = intentBuilder.build();
        customTabsIntent.launchUrl(this, uri);
    }
}
