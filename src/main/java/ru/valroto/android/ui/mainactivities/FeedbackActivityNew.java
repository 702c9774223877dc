/*
 * Shows the help content by placing a HelpFragment in the feedback_fragment container when the
 * screen is first created. loadRequest and setupViews are empty, so the fragment supplies
 * everything on screen.
 */
package ru.valroto.android.ui.mainactivities;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.valroto.android.R;
import ru.valroto.android.ui.infoactivities.BaseInfoActivity;
import ru.valroto.android.ui.mainactivities.fragments.HelpFragment;

public class FeedbackActivityNew extends BaseInfoActivity {

    @BindView(R.id.feedback_fragment) FrameLayout fragmentCont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            HelpFragment fragment = new HelpFragment();
            // The container id must match the FrameLayout bound above.
            getSupportFragmentManager().beginTransaction().add(R.id.feedback_fragment, fragment).commit();
        }
    }

    @Override
    public void loadRequest() {

    }

    @Override
    public void setupViews() {

    }
}
