/*
 * Butter Knife binding for FeedbackActivityNew: it looks up the feedback_fragment view, assigns it
 * to fragmentCont, and clears that field again on unbind.
 */
package ru.valroto.android.ui.mainactivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public class FeedbackActivityNew_ViewBinding implements Unbinder {

    private FeedbackActivityNew target;

    @UiThread
    public FeedbackActivityNew_ViewBinding(FeedbackActivityNew target) {

        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivityNew_ViewBinding(FeedbackActivityNew target, View source) {

        this.target = target;

        // The lookup fails at bind time if the view is absent or is not a FrameLayout.
        target.fragmentCont = Utils.findRequiredViewAsType(source, R.id.feedback_fragment, "field 'fragmentCont'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        FeedbackActivityNew target = this.target;
        // target is set to null below, so a second unbind call throws.
        if (target == null)

            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.fragmentCont = null;
    }
}
