/*
 * Binds the lblTerms TextView of an Activity_PA06 from its layout, casting it to the field's type,
 * and sets the field back to null on unbind.
 */
package com.zalvoza.com.patient.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvoza.com.patient.R;

// Generated code from Butter Knife. Do not modify!
public class Activity_PA06$$ViewBinder<T extends Activity_PA06> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lblTerms, "field 'lblTerms'");
    target.lblTerms = finder.castView(view, R.id.lblTerms, "field 'lblTerms'");
  }

  @Override public void unbind(T target) {
    target.lblTerms = null;
  }
}
