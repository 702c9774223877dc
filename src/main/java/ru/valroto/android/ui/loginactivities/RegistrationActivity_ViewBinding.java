/*
 * Fills RegistrationActivity's view fields by looking each id up under a root view, and empties
 * them again on unbind. The one-argument constructor passes the window's decor view as the root.
 * Each lookup carries a field description, so a missing or wrongly typed view fails with an error
 * that names the field.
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

public final class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.registr_container, "field 'contentView'");
    target.progressView = Utils.findRequiredView(source, R.id.registr_progress, "field 'progressView'");
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.reg_login, "field 'etLogin'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'etEmail'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.reg_password, "field 'etPass'", EditText.class);
    target.etPass2 = Utils.findRequiredViewAsType(source, R.id.reg_password2, "field 'etPass2'", EditText.class);
    target.btnReg = Utils.findRequiredViewAsType(source, R.id.reg_button, "field 'btnReg'", Button.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.reg_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding the views after unbinding.
    target.contentView = null;
    target.progressView = null;
    target.etLogin = null;
    target.etEmail = null;
    target.etPass = null;
    target.etPass2 = null;
    target.btnReg = null;
    target.tvResult = null;
  }
}
