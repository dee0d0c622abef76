/*
 * Wires the two contact buttons of a ContactUs screen to its emailUs and callUs methods through
 * debouncing click listeners. It keeps each button view so that unbind can detach those listeners
 * later. The one-argument constructor searches the window's decor view, and the two-argument form
 * searches any given root view.
 */
package com.fenvarix.wacclientlib.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvarix.wacclientlib.R;

public class ContactUs_ViewBinding implements Unbinder {
  private ContactUs target;

  private View view7f0a0051;

  private View view7f0a0050;

  public ContactUs_ViewBinding(ContactUs target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactUs_ViewBinding(final ContactUs target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_email_us, "method 'emailUs'");
    view7f0a0051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_us, "method 'callUs'");
    view7f0a0050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callUs();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding works once only. A second call finds target already null and throws before it
    // touches the views, which have been nulled by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0051.setOnClickListener(null);
    view7f0a0051 = null;
    view7f0a0050.setOnClickListener(null);
    view7f0a0050 = null;
  }
}
