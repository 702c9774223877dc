/*
 * Assigns LoginActivity's annotated view fields by id from a view tree, and clears them again on
 * unbind.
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

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source, the activity's whole window decor view is searched, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is not in the layout, so a
    // renamed id shows up at bind time rather than as a later null.
    target.contentView = Utils.findRequiredView(source, R.id.login_container, "field 'contentView'");
    target.progressView = Utils.findRequiredView(source, R.id.login_progress, "field 'progressView'");
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.login_result, "field 'tvResult'", TextView.class);
    target.btnToRegistration = Utils.findRequiredViewAsType(source, R.id.to_registration, "field 'btnToRegistration'", Button.class);
    target.btnToRestore = Utils.findRequiredViewAsType(source, R.id.to_restore_pass, "field 'btnToRestore'", Button.class);
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'etLogin'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.password, "field 'etPass'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'btnLogin'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice is an error, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released along with the activity.
    target.contentView = null;
    target.progressView = null;
    target.tvResult = null;
    target.btnToRegistration = null;
    target.btnToRestore = null;
    target.etLogin = null;
    target.etPass = null;
    target.btnLogin = null;
  }
}
