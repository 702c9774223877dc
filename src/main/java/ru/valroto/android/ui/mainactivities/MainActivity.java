/*
 * Runs the main screen after sign-in. It first checks the stored credentials with a login request,
 * then sends the login-data and city-list requests at once, and builds a three-tab pager (info,
 * accounts, settings) only when both have answered; setupStatus counts those answers. The tab
 * fragments and dialogs call back into the public settings and accounts methods. These post to the
 * server and pass the returned login data through updateLoginInfo into setupViews, which rebuilds
 * the pager and the drawer header. The drawer and onRestart open the other activities, passing
 * data as Intent extras under the INTENT_ keys. Every logout path clears the stored login and
 * hands over to LoginActivity.
 */
package ru.valroto.android.ui.mainactivities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.valroto.android.R;
import ru.valroto.android.data.requestscommondata.ReqAccountAdd;
import ru.valroto.android.data.requestscommondata.ReqChangePass;
import ru.valroto.android.data.requestscommondata.ReqEmailConfirm;
import ru.valroto.android.data.requestscommondata.ReqLogin;
import ru.valroto.android.data.requestscommondata.ReqReset;
import ru.valroto.android.data.requestscommondata.ReqSettings;
import ru.valroto.android.data.responsescommondata.AccDate;
import ru.valroto.android.data.responsescommondata.Account;
import ru.valroto.android.data.responsescommondata.RespChangePass;
import ru.valroto.android.data.responsescommondata.RespCity;
import ru.valroto.android.data.responsescommondata.RespLogin;
import ru.valroto.android.services.AuthService;
import ru.valroto.android.ui.BaseActivityNew;
import ru.valroto.android.ui.infoactivities.CalcsActivity;
import ru.valroto.android.ui.infoactivities.CountersActivity;
import ru.valroto.android.ui.infoactivities.PaymentActivity;
import ru.valroto.android.ui.infoactivities.PaysActivity;
import ru.valroto.android.ui.loginactivities.LoginActivity;
import ru.valroto.android.ui.loginactivities.LoginApiInterface;
import ru.valroto.android.ui.mainactivities.dialogs.AccountsAddingDialogFragment;
import ru.valroto.android.ui.mainactivities.dialogs.AccountsDialInterface;
import ru.valroto.android.ui.mainactivities.dialogs.SettingsDialInterface;
import ru.valroto.android.ui.mainactivities.dialogs.SettingsPassDialogFragment;
import ru.valroto.android.ui.mainactivities.fragments.AccountsFragment;
import ru.valroto.android.ui.mainactivities.fragments.InfoFragment;
import ru.valroto.android.ui.mainactivities.fragments.SettingsFragment;
import ru.valroto.android.util.FragmentLifecycle;
import ru.valroto.android.util.SharedPreferencesHelper;

/**
 * Implements the drawer item listener and the two dialog callback interfaces, so the settings and
 * accounts dialogs report their button presses to this activity.
 */
public final class MainActivity extends BaseActivityNew
        implements NavigationView.OnNavigationItemSelectedListener, SettingsDialInterface, AccountsDialInterface {

  /**
   * Tag shared by every debug log line written by this activity.
   */
  public static final String LOG_D_MAIN_ACTIVITY_TAG = "MAIN_ACTIVITY(758373)";

  /**
   * Keys of the extras that the navigation methods put on their Intents; the receiving activities
   * read the values back under these same names.
   */
  public static final String INTENT_INFO_FOR_NAV_HEADER = "intent_header_info";
  public static final String INTENT_NAV_SELECTED_ITEM = "intent_nav_item";
  public static final String INTENT_CONTENT_VIEW = "intent_content_view";
  public static final String INTENT_DEFAULT_ACCOUNT = "intent_def_acc";
  public static final String INTENT_ACCOUNT_CITY = "intent_def_city";
  public static final String INTENT_DATES_TO_CALCS = "intent_dates";


  /**
   * Records the last state passed to setState.
   */
  private int mActivityStatus;

  private SharedPreferencesHelper preferencesHelper;

  @BindView(R.id.content_layout)
  View contentLayout;
  @BindView(R.id.progress_layout)
  View progressLayout;
  @BindView(R.id.failure_layout)
  View failureLayout;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tabs)
  TabLayout tabLayout;
  @BindView(R.id.main_container)
  ViewPager viewPager;

  @BindView(R.id.main_drawer_layout)
  DrawerLayout drawer;

  @BindView(R.id.main_nav_view)
  NavigationView navigationView;



  /**
   * Latest login data. It stays null until the first successful login response, and while it is
   * null every drawer item except logout does nothing.
   */
  public RespLogin loginInfo;
  /**
   * City list from the cities request, kept in server order. accountsAddNew shows the names in
   * this order, and onPositiveAddingDialogClick maps the chosen index back into this list.
   */
  private ArrayList<RespCity> loginCities;
  private SectionsPagerAdapter pagerAdapter;
  private String username;
  /**
   * True only for the build that follows loadRequest. On that build setupViews opens tab 0,
   * whatever currentTab holds.
   */
  private boolean firstSetup;
  /**
   * Tab that setupViews selects: 0 is info, 1 is accounts, 2 is settings, matching the adapter
   * positions.
   */
  private int currentTab;
  private int currentFragment;
  /**
   * Header texts that setupViews rebuilds and that are passed to the other activities under
   * INTENT_INFO_FOR_NAV_HEADER; null until the first build.
   */
  private Bundle infoForHeader;
  /**
   * Number of startup answers received, from 0 to 2. setupViews does nothing while it is below 2.
   */
  private int setupStatus;

  private TextView navTvLogin;
  private TextView navTvEmail;
  private TextView navTvAcc;

  /**
   * Result line in the settings fragment, handed over through setSettingsViews. The password reset
   * and password change handlers write to it, so the fragment must have registered it before
   * either answer arrives.
   */
  private TextView tvSetPassResult;
  private FloatingActionButton settingsFab;
  private FloatingActionButton accountsFab;

  /**
   * Tells the tab fragments when they become shown or hidden. The pager keeps neighbouring pages
   * attached, so the fragments get no lifecycle call of their own when the user switches tabs.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    // Position of the page last shown. It starts at 0, and because setupViews re-adds this same
    // listener object on every rebuild, the value carries over from one adapter to the next.
    int currentPosition = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Example: moving from the info tab to settings calls onResumeFragment on position 2, then
      // onPauseFragment on position 0. getItem returns the adapter's references, which
      // instantiateItem keeps pointing at the fragments actually attached.
      FragmentLifecycle fragmentToShow = (FragmentLifecycle) pagerAdapter.getItem(position);
      fragmentToShow.onResumeFragment();

      FragmentLifecycle fragmentToHide = (FragmentLifecycle) pagerAdapter.getItem(currentPosition);
      fragmentToHide.onPauseFragment();

      // Remembered so the next selection can pause this page.
      currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };


  /**
   * Sets up the toolbar, the drawer and its toggle, resets the stored tab to 0, starts AuthService
   * and begins the startup requests. ButterKnife.bind has to run after setContentView and before
   * any bound view is used.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The tabs are built anew from the startup requests, so a recreation (a rotation, say)
    // restores none of the old tab fragments, which would show before any login data is here.
    super.onCreate(null);
    setContentView(R.layout.activity_main);

    preferencesHelper = new SharedPreferencesHelper(this);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    navigationView.setCheckedItem(R.id.item_main_main);
    navigationView.setNavigationItemSelectedListener(this);

    // The toggle links the drawer to the toolbar's home button. Whenever the drawer opens or
    // closes, it hides the soft keyboard of the view holding focus; if no view has focus, nothing
    // is hidden.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
      @Override
      public void onDrawerOpened(View drawerView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

        super.onDrawerOpened(drawerView);
      }

      /** Called when a drawer has settled in a completely closed state. */
      @Override
      public void onDrawerClosed(View drawerView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

        super.onDrawerClosed(drawerView);
      }
    };
    drawer.setDrawerListener(toggle);
    // Sets the toggle icon to match the drawer's current open or closed state.
    toggle.syncState();

    Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Going to requestAuth");

    preferencesHelper.setSelectedTab(0);
    startService(new Intent(this, AuthService.class));
    // The views stay hidden behind the progress layout until the startup requests answer.
    loadRequest();
  }

  /**
   * Runs when this activity returns to the front and routes by the screen constant saved in
   * preferences. Each to* method saves its own constant before starting its activity, so unless
   * something else has changed the value, coming back here starts that same activity again.
   * ACTIVITY_LOGOUT logs out, ACTIVITY_MAIN only re-checks the main drawer item, and any other
   * value does nothing.
   */
  @Override
  protected void onRestart() {
    int currentActivity = preferencesHelper.getActivity();
    switch (currentActivity) {
      case SharedPreferencesHelper.ACTIVITY_LOGOUT:
        attemptLogout();
        break;
      case SharedPreferencesHelper.ACTIVITY_MAIN:
        navigationView.setCheckedItem(R.id.item_main_main);
        //Main (current)
        break;
      case SharedPreferencesHelper.ACTIVITY_COUNTERS:
        toCountersActivity();
        //Counters
        break;
      case SharedPreferencesHelper.ACTIVITY_CALCS:
        toCalcsActivity();
        //Calcs
        break;
      case SharedPreferencesHelper.ACTIVITY_PAYS:
        toPaysActivity();
        //Pays
        break;
      case SharedPreferencesHelper.ACTIVITY_PAYMENT:
        toPaymentActivity();
        //Payment
        break;
      case SharedPreferencesHelper.ACTIVITY_FEEDBACK:
        toFeedbackActivity();
        break;
    }

    super.onRestart();
  }

  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public void onBackPressed() {
    // An open drawer is closed first; only a back press with the drawer already closed leaves the
    // activity.
    DrawerLayout drawer = findViewById(R.id.main_drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }


  /**
   * Startup check of the stored credentials. A 200 sets firstSetup and starts the full login and
   * cities load; any other code shows the server message and logs out. A network failure shows the
   * failure layout but does not log out.
   */
  @Override
  public void loadRequest() {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS);

    // The stored login is "username\npassword"; after a logout both parts are empty, and the
    // limit -1 keeps them, so the server refuses the empty login and the app logs out.
    String[] login = preferencesHelper.getLogin().split("\n", -1);
    Log.d(LOG_D_MAIN_ACTIVITY_TAG, login[0]);
    username = login[0];
    String password = login[1];
    ReqLogin reqLogin = new ReqLogin(username, password);
    LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);
    Call<RespLogin> call = apiInterface.postLogin(reqLogin);
    call.enqueue(new Callback<RespLogin>() {
      @Override
      public void onResponse(@NonNull Call<RespLogin> call, @NonNull Response<RespLogin> response) {
        setState(BaseActivityNew.STATE_SHOW_NOTHING);

        if (response.code() != 200) {
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "RequestAuth error " + response.code());
          showError(response.message() + "(" + response.code() + ")");
          attemptLogout();
        } else {
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Going to request Login and Cities");
          firstSetup = true;
          requestsLoginAndCitiesInfo();
        }
      }

      @Override
      public void onFailure(Call<RespLogin> call, Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        Log.d(LOG_D_MAIN_ACTIVITY_TAG, "RequestAuth error " + t.getMessage());
      }
    });
  }

  /**
   * Sends the login and cities requests together. Their answers can arrive in either order; each
   * success raises setupStatus and calls setupViews, so only the second success builds the views.
   * Example: cities answer first, setupStatus becomes 1 and setupViews returns; then login
   * answers, it becomes 2 and the pager is built.
   */
  public void requestsLoginAndCitiesInfo() {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS);
    // Reset so that a reload needs both new answers before anything is rebuilt.
    setupStatus = 0;

    //Login Request
    String[] login = preferencesHelper.getLogin().split("\n");
    username = login[0];
    String password = login[1];
    ReqLogin reqLogin = new ReqLogin(username, password);
    LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);
    Call<RespLogin> call = apiInterface.postLogin(reqLogin);
    call.enqueue(new Callback<RespLogin>() {
      @Override
      public void onResponse(@NonNull Call<RespLogin> call, @NonNull Response<RespLogin> response) {
        if (response.code() == 200) {
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Login request status 200");
          loginInfo = response.body();
          boolean defAccFlag = false;
          // Stores each account's city under its number, so the navigation methods can look it up
          // later. The account whose id equals defaultAccountId is marked default and its number
          // is saved as the default account.
          for (Account acc : loginInfo.getAccounts()) {
            preferencesHelper.setCity(acc.city, acc.number.toString());
            if (acc.id.equals(loginInfo.defaultAccountId)) {
              acc.isDefault = true;
              defAccFlag = true;
              preferencesHelper.setDefaultAccount(acc.number.toString());
            }
          }

          // When no account matches, the first account becomes the default both locally and on the
          // server through accountsChangeDefault, whose answer rebuilds the views once more. With
          // no accounts at all, the stored default is cleared, so the navigation methods show the
          // no-account error.
          if (!defAccFlag) {
            if (loginInfo.accounts.size() > 0) {
              Account currentAcc = loginInfo.accounts.get(0);
              currentAcc.isDefault = true;
              preferencesHelper.setDefaultAccount(currentAcc.number.toString());
              loginInfo.defaultAccount = currentAcc;
              loginInfo.defaultAccountId = currentAcc.id;
              accountsChangeDefault(currentAcc.id);
            } else preferencesHelper.setDefaultAccount(null);
          }
          setupStatus++;

          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Going to setup views from login response");
          // On the first build setupViews overrides this to 0. On a reload through
          // requestUpdateLogin, firstSetup is false, so the accounts tab opens.
          currentTab = 1;
          setupViews();
        } else if (response.code() == 401) {
          showError("Необходимо заново авторизироваться");
          attemptLogout();
        } else {
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Login request status " + response.code());
          // Any other code shows the failure layout with the server message and code, and the
          // views are not built.
          setState(BaseActivityNew.STATE_SHOW_FAILURE);
          String title = "Ошибка";
          String desc = response.message() + "(" + response.code() + ")";
          setupFailure(title, desc);
        }

      }

      @Override
      public void onFailure(Call<RespLogin> call, Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });

    //Cities Request
    MainApiInterface mainApiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
    // Authorised with the token stored in preferences.
    Call<ArrayList<RespCity>> citiesCall = mainApiInterface.getCities(preferencesHelper.getAuthToken(), "true");
    citiesCall.enqueue(new Callback<ArrayList<RespCity>>() {
      @Override
      public void onResponse(@NonNull Call<ArrayList<RespCity>> call, @NonNull Response<ArrayList<RespCity>> response) {

        if (response.code() == 200) {
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Cities request status 200");
          loginCities = response.body();

          setupStatus++;

          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Going to setup views from cities response");
          setupViews();
        } else if (response.code() == 401) {
          showError("Необходимо заново авторизироваться");
          attemptLogout();
        } else {
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Cities request status " + response.code());
          setState(BaseActivityNew.STATE_SHOW_FAILURE);
          String title = "Ошибка";
          String desc = response.message() + "(" + response.code() + ")";
          setupFailure(title, desc);
        }
      }

      @Override
      public void onFailure(Call<ArrayList<RespCity>> call, Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });
  }

  /**
   * Full reload, used after an account is deleted. Clearing firstSetup stops setupViews from
   * jumping to tab 0, so the accounts tab set by the login handler stays selected.
   */
  public void requestUpdateLogin() {
    firstSetup = false;
    requestsLoginAndCitiesInfo();
  }

  /**
   * Applies new login data when the cities are already loaded, so setupStatus is set straight to 2
   * and the views are rebuilt at once. firstSetup is cleared so the views open on the tab the
   * caller chose.
   */
  public void updateLoginInfo(RespLogin newInfo) {
    Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Updating loginInfo");

    loginInfo = newInfo;
    boolean defAccFlag = false;
    // Same default-account rules as the login handler in requestsLoginAndCitiesInfo, applied to
    // the new data.
    for (Account acc : loginInfo.getAccounts()) {
      preferencesHelper.setCity(acc.city, acc.number.toString());
      if (acc.id.equals(loginInfo.defaultAccountId)) {
        acc.isDefault = true;
        defAccFlag = true;
        preferencesHelper.setDefaultAccount(acc.number.toString());
      }
    }

    if (!defAccFlag) {
      if (loginInfo.accounts.size() > 0) {
        Account currentAcc = loginInfo.accounts.get(0);
        currentAcc.isDefault = true;
        preferencesHelper.setDefaultAccount(currentAcc.number.toString());
        loginInfo.defaultAccount = currentAcc;
        loginInfo.defaultAccountId = currentAcc.id;
        accountsChangeDefault(currentAcc.id);
      } else preferencesHelper.setDefaultAccount(null);
    }
    setupStatus = 2;

    firstSetup = false;
    setupViews();
  }

  @Override
  public void setupViews() {
    // Below 2 one of the startup answers is still missing, and the call does nothing.
    if (setupStatus >= 2) {
      Log.d(LOG_D_MAIN_ACTIVITY_TAG, "setuping views");
      setState(BaseActivityNew.STATE_SHOW_CONTENT);

      // Each build makes a new adapter. For every page, instantiateItem swaps in the fragment that
      // the fragment manager already holds.
      pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
      // The pager keeps its listeners over a rebuild, so the listener is added once.
      viewPager.removeOnPageChangeListener(pageChangeListener);
      viewPager.addOnPageChangeListener(pageChangeListener);
      tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
      tabLayout.setupWithViewPager(viewPager);
      // Example: on the first build with a default account, tab 0 is selected. Any build without a
      // default account selects tab 1, even the first one, because that check comes last.
      if (firstSetup) currentTab = 0;
      if (loginInfo.defaultAccount == null) currentTab = 1;
      tabLayout.getTabAt(currentTab).select();
      String loginText = getResources().getString(R.string.nav_header_login) + " " + username;
      String emailText = getResources().getString(R.string.nav_header_email) + " " + loginInfo.email;
      String defAccText;
      if (loginInfo.defaultAccount != null) defAccText =
              getResources().getString(R.string.nav_header_defacc)
                      + " " + loginInfo.defaultAccount.number.toString();
      else defAccText = "ЛС отсутствуют";
      // The header view is inflated by the first call that gets here, whether or not it is the
      // first setup; later calls reuse navTvAcc.
      if (navTvAcc == null) {
        navTvAcc = navigationView.inflateHeaderView(R.layout.main_nav_header).findViewById(R.id.main_nav_header3);
        navTvAcc.setText(defAccText);
      } else navTvAcc.setText(defAccText);

      // Rebuilt each time, so the next navigation Intent carries the current login, e-mail and
      // default account texts.
      infoForHeader = new Bundle();
      infoForHeader.putString("username", loginText);
      infoForHeader.putString("email", emailText);
      infoForHeader.putString("def_acc", defAccText);
    }
  }

  /**
   * Asks the server to end the session, then always logs out locally: silently on 200 or 302,
   * after showing the code for any other answer, and after the connection error on a network
   * failure.
   */
  public void attemptLogout() {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS);

    MainApiInterface apiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
    Call<Void> call = apiInterface.getLogout(preferencesHelper.getAuthToken(), "true");
    call.enqueue(new Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, Response<Void> response) {

        if (response.code() == 302 || response.code() == 200) {
          onLogout();
        } else {
          setState(BaseActivityNew.STATE_SHOW_NOTHING);
          showError(response.code() + " (" + response.message() + ")");
          onLogout();
        }
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));

        onLogout();
      }
    });

  }

  /**
   * Clears the stored login state and credentials, then starts LoginActivity. finish() removes
   * this activity, so leaving the login screen does not come back here.
   */
  public void onLogout() {
    setState(BaseActivityNew.STATE_SHOW_NOTHING);

    preferencesHelper.setLoginState("", "", "false");
    preferencesHelper.setLogin("", "");

    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  //Navigation Methods
  public void toCountersActivity() {
    String defaultAccount = preferencesHelper.getDefaultAccount();
    if (defaultAccount != null) {
      Intent intent = new Intent(this, CountersActivity.class);
      intent.putExtra(INTENT_DEFAULT_ACCOUNT, defaultAccount);
      // Cities are stored under account numbers by the login and account handlers.
      String accCity = preferencesHelper.getCity(defaultAccount);
      intent.putExtra(INTENT_ACCOUNT_CITY, accCity);
      intent.putExtra(INTENT_INFO_FOR_NAV_HEADER, infoForHeader);

      preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_COUNTERS);
      intent.putExtra(INTENT_CONTENT_VIEW, R.layout.activity_counters);
      intent.putExtra(INTENT_NAV_SELECTED_ITEM, R.id.item_main_counters);
      startActivity(intent);
    } else showError(getString(R.string.info_error_no_account));
  }

  public void toCalcsActivity() {
    String defaultAccount = preferencesHelper.getDefaultAccount();
    if (defaultAccount != null) {
      preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_CALCS);
      Intent intent = new Intent(this, CalcsActivity.class);
      intent.putExtra(INTENT_DEFAULT_ACCOUNT, defaultAccount);
      String accCity = preferencesHelper.getCity(defaultAccount);
      intent.putExtra(INTENT_ACCOUNT_CITY, accCity);
      // The date list comes from loginInfo.defaultAccount, while the number comes from
      // preferences; the login and account handlers set both together. It is copied into an
      // ArrayList because that is the type putParcelableArrayListExtra takes.
      ArrayList<AccDate> datesList = new ArrayList<>(loginInfo.defaultAccount.datas);
      intent.putParcelableArrayListExtra(INTENT_DATES_TO_CALCS, datesList);
      intent.putExtra(INTENT_INFO_FOR_NAV_HEADER, infoForHeader);

      intent.putExtra(INTENT_CONTENT_VIEW, R.layout.activity_calcs);
      intent.putExtra(INTENT_NAV_SELECTED_ITEM, R.id.item_main_calcs);
      startActivity(intent);
    } else showError(getString(R.string.info_error_no_account));
  }

  public void toPaysActivity() {
    String defaultAccount = preferencesHelper.getDefaultAccount();
    if (defaultAccount != null) {
      preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_PAYS);
      Intent intent = new Intent(this, PaysActivity.class);
      intent.putExtra(INTENT_DEFAULT_ACCOUNT, defaultAccount);
      String accCity = preferencesHelper.getCity(defaultAccount);
      intent.putExtra(INTENT_ACCOUNT_CITY, accCity);
      intent.putExtra(INTENT_INFO_FOR_NAV_HEADER, infoForHeader);

      intent.putExtra(INTENT_CONTENT_VIEW, R.layout.activity_pays);
      intent.putExtra(INTENT_NAV_SELECTED_ITEM, R.id.item_main_pays);
      startActivity(intent);
    } else showError(getString(R.string.info_error_no_account));
  }

  public void toPaymentActivity() {
    String defaultAccount = preferencesHelper.getDefaultAccount();
    if (defaultAccount != null) {
      preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_PAYMENT);
      Intent intent = new Intent(this, PaymentActivity.class);
      intent.putExtra(INTENT_DEFAULT_ACCOUNT, defaultAccount);
      intent.putExtra(INTENT_ACCOUNT_CITY, preferencesHelper.getCity(defaultAccount));
      intent.putExtra(INTENT_INFO_FOR_NAV_HEADER, infoForHeader);

      intent.putExtra(INTENT_CONTENT_VIEW, R.layout.activity_payment);
      startActivity(intent);
    } else showError(getString(R.string.info_error_no_account));
  }

  /**
   * Feedback opens even without an account; the account extra is then null.
   */
  public void toFeedbackActivity() {
    String defaultAccount = preferencesHelper.getDefaultAccount();
    preferencesHelper.setActivity(SharedPreferencesHelper.ACTIVITY_FEEDBACK);
    Intent intent = new Intent(this, FeedbackActivityNew.class);
    intent.putExtra(INTENT_DEFAULT_ACCOUNT, defaultAccount);
    intent.putExtra(INTENT_INFO_FOR_NAV_HEADER, infoForHeader);

    intent.putExtra(INTENT_CONTENT_VIEW, R.layout.activity_feedback_new);
    startActivity(intent);
  }

  /**
   * Called by the settings fragment to hand over its views. The password reset and change handlers
   * write their results to tvSetPassResult.
   */
  public void setSettingsViews(TextView tvSettingsPassResult, FloatingActionButton fabSettings) {
    this.tvSetPassResult = tvSettingsPassResult;
    this.settingsFab = fabSettings;
  }

  public void setAccountsViews(FloatingActionButton fabAccounts) {
    this.accountsFab = fabAccounts;
  }

  //Navigation Drawer Callbacks
  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    DrawerLayout drawer = findViewById(R.id.main_drawer_layout);
    drawer.closeDrawer(GravityCompat.START);

    if (item.getItemId() == R.id.item_main_logout) {
      attemptLogout();
    } else if (item.getItemId() == R.id.item_main_calcs && loginInfo != null) {
      toCalcsActivity();
    } else if (item.getItemId() == R.id.item_main_counters && loginInfo != null) {
      toCountersActivity();
    } else if (item.getItemId() == R.id.item_main_pays && loginInfo != null) {
      toPaysActivity();
    } else if (item.getItemId() == R.id.item_main_feedback && loginInfo != null) {
      toFeedbackActivity();
    }
    return true;
  }

  //Shows the layouts of a state: nothing, progress, content, failure, or content under a progress dialog
  @Override
  public void setState(int state) {
    mActivityStatus = state;

    contentLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_CONTENT
        || state == BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG ? View.VISIBLE : View.GONE);
    progressLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_PROGRESS ? View.VISIBLE : View.GONE);
    failureLayout.setVisibility(state == BaseActivityNew.STATE_SHOW_FAILURE ? View.VISIBLE : View.GONE);
    // The progress dialog keeps the content visible beneath it. Each dialog state shows a new
    // dialog in progressDialog, and every other state cancels the dialog last stored there.
    if (state == BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG) progressDialog = ProgressDialog.show(this, "Title", "Message");
    else if (progressDialog != null) progressDialog.cancel();
  }

  //Settings fragment callbacks
  public void settingsEmailConfirm() {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
    setupDialog();
    String email = loginInfo.getEmail();
    ReqEmailConfirm reqEmailConfirm = new ReqEmailConfirm(email);
    MainApiInterface apiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
    Call<Void> call = apiInterface.postEmailConfirm(reqEmailConfirm, preferencesHelper.getAuthToken(), "true");
    call.enqueue(new Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });
  }

  /**
   * Opens the password dialog; its buttons report back through onPositivePassDialogClick and
   * onNegativePassDialogClick.
   */
  public void settingsPassChange() {
    SettingsPassDialogFragment dialogFragment = new SettingsPassDialogFragment();
    dialogFragment.show(getSupportFragmentManager(), "pass_change");
  }

  /**
   * Requests a password reset for the account e-mail and reports the result in the settings result
   * line: black text on 200, otherwise the code and message in red.
   */
  public void settingsPassReset() {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
    setupDialog();
    String email = loginInfo.getEmail();
    LoginApiInterface apiInterface = LoginApiInterface.retrofit.create(LoginApiInterface.class);
    Call<Void> call = apiInterface.postReset(new ReqReset(email));
    call.enqueue(new Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        switch (response.code()) {
          case 200:
            tvSetPassResult.setVisibility(View.VISIBLE);
            tvSetPassResult.setTextColor(Color.BLACK);
            tvSetPassResult.setText(R.string.settings_pass_reseted);
            break;
          default:
            tvSetPassResult.setVisibility(View.VISIBLE);
            tvSetPassResult.setText(response.code() + " (" + response.message() + ")");
            tvSetPassResult.setTextColor(Color.RED);
            break;
        }
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });
  }

  /**
   * Saves the e-mail and phone together with the current default account id. On 200 the returned
   * login data goes through updateLoginInfo with currentTab 2, so the rebuilt pager reopens the
   * settings tab. The success message is also shown through showError.
   */
  public void settingsSaveChanges(String email, String phone) {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
    setupDialog();
    ReqSettings reqSettings = new ReqSettings(loginInfo.defaultAccountId, email, phone);
    MainApiInterface apiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
    Call<RespLogin> call = apiInterface.postSettings(reqSettings, preferencesHelper.getAuthToken(), "true");
    call.enqueue(new Callback<RespLogin>() {
      @Override
      public void onResponse(@NonNull Call<RespLogin> call, @NonNull Response<RespLogin> response) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        if (response.code() == 200) {
          showError("Настройки учетной записи сохранены");
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Updating loginInfo from postSettings request");
          currentTab = 2;
          updateLoginInfo(response.body());
        } else showError(response.code() + " (" + response.message() + ")");
      }

      @Override
      public void onFailure(@NonNull Call<RespLogin> call, @NonNull Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });
  }

  //Callbacks on return from settings DialogFragment
  @Override
  public void onPositivePassDialogClick(DialogFragment dialog, String oldPass, String newPass,
      String repeatPass, String error) {
    // A non-null error is the dialog's own validation message; when it is set, nothing is sent.
    if (error != null) showError(error);
    else {
      setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
      setupDialog();
      // The request takes the new password, its repeat and then the old one, in that order.
      ReqChangePass reqChangePass = new ReqChangePass(newPass, repeatPass, oldPass);
      MainApiInterface apiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
      Call<RespChangePass> call = apiInterface.postChangePass(reqChangePass, preferencesHelper.getAuthToken(), "true");
      call.enqueue(new Callback<RespChangePass>() {
        @Override
        public void onResponse(@NonNull Call<RespChangePass> call, @NonNull Response<RespChangePass> response) {
          setState(BaseActivityNew.STATE_SHOW_CONTENT);
          onPassChanged(response);
        }

        @Override
        public void onFailure(@NonNull Call<RespChangePass> call, @NonNull Throwable t) {
          setState(BaseActivityNew.STATE_SHOW_FAILURE);
          setupFailure();
          showError(getResources().getString(R.string.responses_connection_error));
        }
      });
    }
  }

  @Override
  public void onNegativePassDialogClick(DialogFragment dialog) {

  }

  /**
   * On 200 the success text is shown both as a message and in the settings result line; any other
   * code shows only the code and message.
   */
  public void onPassChanged(Response<RespChangePass> response) {
    if (response.code() == 200) {
      showError("Пароль успешно изменен");
      tvSetPassResult.setVisibility(View.VISIBLE);
      tvSetPassResult.setTextColor(Color.BLACK);
      tvSetPassResult.setText("Пароль успешно изменен");
    } else showError(response.code() + " (" + response.message() + ")");
  }

  //Accounts fragment callbacks
  public void accountsChangeDefault(int accId) {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
    setupDialog();
    ReqSettings reqSettings = new ReqSettings(accId, loginInfo.email, loginInfo.phone);
    MainApiInterface apiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
    Call<RespLogin> call = apiInterface.postSettings(reqSettings, preferencesHelper.getAuthToken(), "true");
    call.enqueue(new Callback<RespLogin>() {
      @Override
      public void onResponse(@NonNull Call<RespLogin> call, @NonNull Response<RespLogin> response) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        if (response.code() == 200) {
          preferencesHelper.setSelectedTab(1);
          Log.d(LOG_D_MAIN_ACTIVITY_TAG, "Updating loginInfo from change def acc request " + accId);

          RespLogin newLoginInfo = response.body();
          // Set from accId so that the equals check in updateLoginInfo finds this account and does
          // not fall back to another accountsChangeDefault call.
          newLoginInfo.defaultAccountId = accId;
          int newDefAccPos = 0;
          for (int i = 0; i < newLoginInfo.getAccounts().size(); i++) {
            if (newLoginInfo.accounts.get(i).id.intValue() == accId) {
              newDefAccPos = i;
              newLoginInfo.accounts.get(i).isDefault = true;
            } else {
              newLoginInfo.accounts.get(i).isDefault = false;
            }
          }
          Account newDefAcc = newLoginInfo.accounts.get(newDefAccPos);
          newLoginInfo.defaultAccount = newDefAcc;
          preferencesHelper.setCity(newDefAcc.city, newDefAcc.number.toString());
          preferencesHelper.setDefaultAccount(newDefAcc.number.toString());
          // The rebuild opens the accounts tab, since updateLoginInfo clears firstSetup.
          currentTab = 1;
          updateLoginInfo(newLoginInfo);
        } else showError(response.code() + " (" + response.message() + ")");
      }

      @Override
      public void onFailure(@NonNull Call<RespLogin> call, @NonNull Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });
  }

  /**
   * Opens the add dialog with city names in loginCities order, so the index the dialog returns as
   * cityID points back into loginCities. This needs the cities answer to have arrived.
   */
  public void accountsAddNew() {
    AccountsAddingDialogFragment dialogFragment = new AccountsAddingDialogFragment();
    Bundle args = new Bundle();
    ArrayList<String> citiesList = new ArrayList<>();
    for (RespCity city : loginCities) {
      citiesList.add(city.name);
    }
    args.putStringArrayList("cities_list", citiesList);
    dialogFragment.setArguments(args);
    dialogFragment.show(getSupportFragmentManager(), "acc_add");
  }

  /**
   * Asks for confirmation before deleting. Cancel just closes the dialog; accept calls
   * accountsOnDeleting with the same number and city.
   */
  public void accountsDelete(final String num, final String city) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setTitle(getString(R.string.accounts_deleting_title) + " " + num);
    TextView tvDesc = new TextView(this);
    tvDesc.setText(getString(R.string.accounts_deleting_desc));
    // Padding values are in pixels.
    tvDesc.setPadding(8, 16, 8, 16);
    dialogBuilder.setView(tvDesc);

    dialogBuilder.setNegativeButton(R.string.accounts_deleting_cancel, null);
    dialogBuilder.setPositiveButton(R.string.accounts_deleting_accept,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            accountsOnDeleting(num, city);
          }
        });

    dialogBuilder.create().show();
  }

  /**
   * Deletes the account by city and number. On 200 the stored tab is set to accounts and the whole
   * login and cities load runs again; the views are rebuilt on the accounts tab once both answers
   * arrive.
   */
  public void accountsOnDeleting(String num, final String city) {
    setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
    setupDialog();
    MainApiInterface apiInterface = MainApiInterface.retrofit.create(MainApiInterface.class);
    Call<Void> call = apiInterface.deleteAccount(city, num, preferencesHelper.getAuthToken(), "true");
    call.enqueue(new Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        setState(BaseActivityNew.STATE_SHOW_CONTENT);
        if (response.code() == 200) {
          preferencesHelper.setSelectedTab(1);
          requestUpdateLogin();
        } else showError(response.message() + "(" + response.code() + ")");
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        setState(BaseActivityNew.STATE_SHOW_FAILURE);
        setupFailure();
        showError(getResources().getString(R.string.responses_connection_error));
      }
    });
  }

  //Callbacks on return from accounts DialogFragment
  @Override
  public void onPositiveAddingDialogClick(DialogFragment dialog, String account, long cityID, String code) {
    if (account.equals("")) showError(getString(R.string.accounts_adding_acc_null_error));
    else if (code.equals("")) showError(getString(R.string.accounts_adding_code_null_error));
    else {
      int cityIndex = (int) cityID;
      String curCity = loginCities.get(cityIndex).code;
      ReqAccountAdd reqAccountAdd = new ReqAccountAdd(
          curCity,
          account,
          code);
      String authToken = preferencesHelper.getAuthToken();
      Call<Account> call = MainApiInterface.retrofit.create(MainApiInterface.class).postAccAdd(reqAccountAdd,
          authToken, "true");
      setState(BaseActivityNew.STATE_SHOW_PROGRESS_DIALOG);
      setupDialog();
      call.enqueue(new Callback<Account>() {
        @Override
        public void onResponse(@NonNull Call<Account> call, @NonNull Response<Account> response) {
          // Both 201 and 200 count as added. The new account is appended to the local login data
          // rather than reloaded. Example: with no accounts before, the size becomes 1, so the new
          // account becomes the default and its city and number are stored. updateLoginInfo then
          // re-marks the defaults and rebuilds on the accounts tab.
          if (response.code() == 201 || response.code() == 200) {
            setState(BaseActivityNew.STATE_SHOW_CONTENT);
            loginInfo.accounts.add(response.body());
            if (loginInfo.accounts.size() == 1) {
              loginInfo.defaultAccount = response.body();
              loginInfo.defaultAccountId = response.body().id;
              preferencesHelper
                  .setCity(response.body().city, response.body().number.toString());
              preferencesHelper
                  .setDefaultAccount(response.body().number.toString());
            }
            showError(getString(R.string.accounts_added));
            Log.d(LOG_D_MAIN_ACTIVITY_TAG,
                "Updating loginInfo from adding account request");
            currentTab = 1;
            updateLoginInfo(loginInfo);
          } else {
            setState(BaseActivityNew.STATE_SHOW_CONTENT);
            showError(response.message() + "(" + response.code() + ")");
          }
        }

        @Override
        public void onFailure(@NonNull Call<Account> call, @NonNull Throwable t) {
          setState(BaseActivityNew.STATE_SHOW_FAILURE);
          setupFailure();
          showError(getResources().getString(R.string.responses_connection_error));
        }
      });
    }
  }

  @Override
  public void onNegativeAddingDialogClick(DialogFragment dialog) {

  }

  /**
   * Fixed three pages: 0 info, 1 accounts, 2 settings. The page change listener reads its
   * fragments through getItem.
   */
  private class SectionsPagerAdapter extends FragmentPagerAdapter {
    private InfoFragment infoFragment;
    private AccountsFragment accountsFragment;
    private SettingsFragment settingsFragment;

    SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
      // These new instances are used only for pages the fragment manager does not already hold.
      infoFragment = InfoFragment.newInstance();
      accountsFragment = AccountsFragment.newInstance();
      settingsFragment = SettingsFragment.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
      // Positions past 2 give null; the pager never asks for them, because getCount is 3.
      return position == 0 ? infoFragment
          : position == 1 ? accountsFragment
              : position == 2 ? settingsFragment
                  : null;
    }

    /**
     * The pager shows the fragment that the manager already holds for a page, which a former
     * adapter made; getItem then hands the page listener that fragment.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      if (position == 0) infoFragment = (InfoFragment) fragment;
      else if (position == 1) accountsFragment = (AccountsFragment) fragment;
      else if (position == 2) settingsFragment = (SettingsFragment) fragment;
      return fragment;
    }

    @Override
    public int getCount() {
      return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Tab titles in the same position order as getItem.
      return position == 0 ? getResources().getString(R.string.header_info)
          : position == 1 ? getResources().getString(R.string.header_accounts)
              : position == 2 ? getResources().getString(R.string.header_settings)
                  : null;
    }

  }
}
