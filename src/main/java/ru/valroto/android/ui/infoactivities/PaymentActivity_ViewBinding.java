/*
 * Binds the twelve view fields of PaymentActivity to views in its layout and sets them back to
 * null on unbind. Each lookup throws with a message naming the field when its ID is absent. The
 * typed lookups also throw when the found view is not of the expected class.
 */
package ru.valroto.android.ui.infoactivities;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

public final class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // The one-argument form searches the activity's decor view, which holds the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    // Fields are assigned in this order, so a failure on one leaves the earlier ones already set.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.failureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout'");
    target.paymentRV = Utils.findRequiredViewAsType(source, R.id.payment_rv, "field 'paymentRV'", RecyclerView.class);
    // The cast target is RelativeLayout, so changing that view's type in the layout to another
    // container makes binding fail.
    target.layoutOnCantPay = Utils.findRequiredViewAsType(source, R.id.payment_layout_if_cant_pay, "field 'layoutOnCantPay'", RelativeLayout.class);
    target.btnToSber = Utils.findRequiredViewAsType(source, R.id.payment_to_sberbank, "field 'btnToSber'", Button.class);
    target.btnToHMB = Utils.findRequiredViewAsType(source, R.id.payment_to_hmb, "field 'btnToHMB'", Button.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.paymentHeader = Utils.findRequiredViewAsType(source, R.id.payment_header, "field 'paymentHeader'", RelativeLayout.class);
    target.tvHeaderAll = Utils.findRequiredViewAsType(source, R.id.payment_header_overall, "field 'tvHeaderAll'", TextView.class);
    target.tvHeaderDebt = Utils.findRequiredViewAsType(source, R.id.payment_header_main, "field 'tvHeaderDebt'", TextView.class);
    target.tvHeaderFine = Utils.findRequiredViewAsType(source, R.id.payment_header_fine, "field 'tvHeaderFine'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.contentLayout = null;
    target.failureLayout = null;
    target.paymentRV = null;
    target.layoutOnCantPay = null;
    target.btnToSber = null;
    target.btnToHMB = null;
    target.fab = null;
    target.paymentHeader = null;
    target.tvHeaderAll = null;
    target.tvHeaderDebt = null;
    target.tvHeaderFine = null;
  }
}
