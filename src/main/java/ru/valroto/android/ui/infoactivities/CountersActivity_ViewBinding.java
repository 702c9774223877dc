/*
 * Binds the five view fields of CountersActivity to views in its layout and clears them again on
 * unbind. Each lookup throws with a message naming the field if its ID is missing, and the typed
 * lookups also throw if the view is not a RecyclerView or FloatingActionButton.
 */
package ru.valroto.android.ui.infoactivities;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public final class CountersActivity_ViewBinding implements Unbinder {
  private CountersActivity target;

  @UiThread
  public CountersActivity_ViewBinding(CountersActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, so the whole
    // window content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountersActivity_ViewBinding(CountersActivity target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.failureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout'");
    target.countersRV = Utils.findRequiredViewAsType(source, R.id.counters_rv, "field 'countersRV'", RecyclerView.class);
    target.fabUpload = Utils.findRequiredViewAsType(source, R.id.fab_upload, "field 'fabUpload'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CountersActivity target = this.target;
    // Clearing target first makes any further unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.contentLayout = null;
    target.failureLayout = null;
    target.countersRV = null;
    target.fabUpload = null;
  }
}
