/*
 * Looks up PaysActivity's four bound views by id, assigns them to its fields, and nulls them again
 * on unbind. The one-argument constructor searches the window's decor view, and each lookup throws
 * if its id is missing from the inflated layout.
 */
package ru.valroto.android.ui.infoactivities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public final class PaysActivity_ViewBinding implements Unbinder {

    private PaysActivity target;

    @UiThread
    public PaysActivity_ViewBinding(PaysActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaysActivity_ViewBinding(PaysActivity target, View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.failureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout'");
        target.paysLV = Utils.findRequiredViewAsType(source, R.id.pays_listview, "field 'paysLV'", ListView.class);
    }

    @Override
    public void unbind() {
        PaysActivity target = this.target;
        // unbind works only once: it clears target first, so a second call throws instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.contentLayout = null;
        target.failureLayout = null;
        target.paysLV = null;
    }

}
