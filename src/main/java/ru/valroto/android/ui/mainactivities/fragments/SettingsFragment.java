/*
 * A page of the main screen that shows account settings from the login data held by MainActivity:
 * login name, editable email and phone, email confirmation, and password change and reset buttons.
 * Every action goes to the activity. The floating button sends the current email and phone text to
 * settingsSaveChanges, the password buttons call settingsPassChange and settingsPassReset, and the
 * confirm button calls settingsEmailConfirm. The password result text view and the floating button
 * are handed to the activity through setSettingsViews. Each of these clicks first hides the soft
 * keyboard. The floating button is animated out on pause and back in on resume.
 */
package ru.valroto.android.ui.mainactivities.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ru.valroto.android.R;
import ru.valroto.android.data.responsescommondata.RespLogin;
import ru.valroto.android.ui.mainactivities.MainActivity;
import ru.valroto.android.util.Animators.FabAnimator;
import ru.valroto.android.util.FragmentLifecycle;

public class SettingsFragment extends Fragment implements FragmentLifecycle{
    /**
     * Taken from the activity in onCreateView; this fragment only reads it.
     */
    private RespLogin loginInfo;

    private TextView tvLogin;
    private AppCompatButton btnEmailConfirm;
    private EditText etEmail;
    private AppCompatButton btnPassEdit;
    private AppCompatButton btnPassRestore;
    private EditText etPhone;
    private FloatingActionButton fabSaveChanges;

    private TextView tvEmailConfirmResult;
    private TextView tvPassResult;

    private FabAnimator fabAnimator;


    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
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
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        final MainActivity activity = (MainActivity) getActivity();
        // Login data must already be loaded in the activity before the page view is built.
        loginInfo = activity.loginInfo;

        tvLogin = v.findViewById(R.id.settings_tv_login);
        etEmail = v.findViewById(R.id.settings_et_email);
        btnEmailConfirm = v.findViewById(R.id.settings_btn_email_confirm);
        tvEmailConfirmResult = v.findViewById(R.id.settings_tv_email_confirmed);
        btnPassEdit = v.findViewById(R.id.settings_btn_pass_edit);
        btnPassRestore = v.findViewById(R.id.settings_btn_pass_reset);
        tvPassResult = v.findViewById(R.id.settings_tv_pass_result);
        etPhone = v.findViewById(R.id.settings_et_phone);
        fabSaveChanges = v.findViewById(R.id.fab_settings_accept);

        fabAnimator = new FabAnimator(activity, fabSaveChanges);
        fabAnimator.setDuration(200);

        // The activity receives these two views, so both must be looked up before this call.
        activity.setSettingsViews(tvPassResult, fabSaveChanges);

        tvLogin.setText(loginInfo.getUsername());
        etEmail.setText(loginInfo.getEmail());
        // Fields start with the stored values. Edits stay in the fields until the floating button
        // sends them.
        etPhone.setText(loginInfo.getPhone());

        // When the email is already confirmed, the button is hidden and gets no listener.
        // Otherwise a tap asks the activity to confirm and swaps the button for the result text.
        if (loginInfo.getEmailConfirmed()) {
            btnEmailConfirm.setVisibility(View.GONE);
        } else {
            btnEmailConfirm.setVisibility(View.VISIBLE);
            btnEmailConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden using the focused view's window token. With no
                    // focused view, that step is skipped.
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focus = getActivity().getCurrentFocus();
                    if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    activity.settingsEmailConfirm();
                    // Hiding the button right after the request means it cannot be tapped again.
                    // The result text is shown without waiting for any reply.
                    btnEmailConfirm.setVisibility(View.GONE);
                    tvEmailConfirmResult.setVisibility(View.VISIBLE);
                }
            });
        }

        // Password change and reset only hide the keyboard and then hand control to the activity.
        btnPassEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                activity.settingsPassChange();
            }
        });

        btnPassRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                activity.settingsPassReset();
            }
        });

        fabSaveChanges.setBackgroundTintList(ColorStateList.valueOf(getResources()
                .getColor(R.color.primary)));
        fabSaveChanges.setRippleColor(getResources().getColor(R.color.pLight));

        fabSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

                // No checks are made here, so empty fields go out as empty strings.
                String email = etEmail.getText().toString();
                String phone = etPhone.getText().toString();
                activity.settingsSaveChanges(email, phone);
            }
        });

        return v;
    }

    @Override
    public void onPauseFragment() {
        // These callbacks can arrive before onCreateView has made the animator, so one is created
        // on demand. It is created without the setDuration(200) applied in onCreateView.
        if (fabAnimator == null) {
            fabAnimator = new FabAnimator(getActivity(), fabSaveChanges);
        }
        fabAnimator.animateGone();
    }

    @Override
    public void onResumeFragment() {
        // Same on-demand creation as in onPauseFragment.
        if (fabAnimator == null) {
            fabAnimator = new FabAnimator(getActivity(), fabSaveChanges);
        }
        fabAnimator.animateVisible();

    }
}
