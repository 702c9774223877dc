/*
 * Binds the annotated view fields of CalcsActivity. ButterKnife.bind(this) in its onCreate builds
 * this class, whose constructor looks up seven views by id and stores them in the activity's
 * fields. unbind clears those fields and the target.
 */
package ru.valroto.android.ui.infoactivities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public final class CalcsActivity_ViewBinding implements Unbinder {
    private CalcsActivity target;

    @UiThread
    public CalcsActivity_ViewBinding(CalcsActivity target) {
        // Without a source view, the lookup runs over the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalcsActivity_ViewBinding(CalcsActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing, with the field name in its message; the typed
        // lookups also check the view's class.
        target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.failureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout'");
        target.monthBtn = Utils.findRequiredViewAsType(source, R.id.calcs_button_month, "field 'monthBtn'", Button.class);
        target.calcsSpinner = Utils.findRequiredViewAsType(source, R.id.calcs_spinner, "field 'calcsSpinner'", Spinner.class);
        target.lvCalcsMain = Utils.findRequiredViewAsType(source, R.id.calcs_lv_main, "field 'lvCalcsMain'", ListView.class);
        target.cbCalcsDetails = Utils.findRequiredViewAsType(source, R.id.calcs_cb_details, "field 'cbCalcsDetails'", CheckBox.class);
    }

    @Override
    public void unbind() {
        CalcsActivity target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.contentLayout = null;
        target.failureLayout = null;
        target.monthBtn = null;
        target.calcsSpinner = null;
        target.lvCalcsMain = null;
        target.cbCalcsDetails = null;
    }
}
