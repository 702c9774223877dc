/*
 * Fills ResetActivity's five view fields from views under a root, found by id, and clears them on
 * unbind. The one-argument constructor uses the window's decor view as that root.
 */
package ru.valroto.android.ui.loginactivities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public final class ResetActivity_ViewBinding implements Unbinder {
  private ResetActivity target;

  @UiThread
  public ResetActivity_ViewBinding(ResetActivity target) {
    // The decor view spans the whole window, so the content layout's ids can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetActivity_ViewBinding(ResetActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.reset_container, "field 'contentView'");
    target.progressView = Utils.findRequiredView(source, R.id.reset_progress, "field 'progressView'");
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.reset_email, "field 'etEmail'", EditText.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.reset_button, "field 'btnReset'", Button.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.reset_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetActivity target = this.target;
    // Nulling target on the first unbind makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity's view fields are null, so using them throws NullPointerException.
    target.contentView = null;
    target.progressView = null;
    target.etEmail = null;
    target.btnReset = null;
    target.tvResult = null;
  }
}
