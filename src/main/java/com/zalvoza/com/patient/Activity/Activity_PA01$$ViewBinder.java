/*
 * Binds the login form's views into Activity_PA01's fields when ButterKnife.bind is called, and
 * nulls those fields again in unbind. findRequiredView fails at bind time if any of the three ids
 * is absent from the layout.
 */
package com.zalvoza.com.patient.Activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvoza.com.patient.R;

public class Activity_PA01$$ViewBinder<T extends Activity_PA01> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtLoginName, "field 'txtLoginName'");
    target.txtLoginName = finder.castView(view, R.id.txtLoginName, "field 'txtLoginName'");
    view = finder.findRequiredView(source, R.id.txtLoginPassword, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txtLoginPassword, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.line_name_layout, "field 'loginNameLayout'");
    target.loginNameLayout = view;
  }

  /**
   * Clears every field bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.txtLoginName = null;
    target.txtPassword = null;
    target.loginNameLayout = null;
  }
}
