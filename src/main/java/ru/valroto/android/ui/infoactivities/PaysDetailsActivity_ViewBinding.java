/*
 * Looks up PaysDetailsActivity's five bound views by id, checks the number label and the list
 * against their expected widget classes, and nulls all five on unbind. The one-argument
 * constructor searches the window's decor view. Each lookup throws if its id is absent, and the
 * typed lookups also throw if the view has another class.
 */
package ru.valroto.android.ui.infoactivities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public final class PaysDetailsActivity_ViewBinding implements Unbinder {

    private PaysDetailsActivity target;

    @UiThread
    public PaysDetailsActivity_ViewBinding(PaysDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaysDetailsActivity_ViewBinding(PaysDetailsActivity target, View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.failureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout'");
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.pays_details_num, "field 'tvNum'", TextView.class);
        target.lvDetails = Utils.findRequiredViewAsType(source, R.id.pays_details_lv, "field 'lvDetails'", ListView.class);
    }

    @Override
    public void unbind() {
        PaysDetailsActivity target = this.target;
        // The target is cleared before the fields, so a second unbind throws rather than repeating
        // the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.contentLayout = null;
        target.failureLayout = null;
        target.tvNum = null;
        target.lvDetails = null;
    }

}
