/*
 * Connects NewGroupV3Activity's view fields to the views in its inflated layout. bind looks up
 * each view by resource id, casts it to the field's type and stores it on the target. unbind sets
 * the same seven fields back to null. bind has to run before any of these fields are read, and
 * unbind ends that period.
 */
package com.selnerex.kansyun.chat.group;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.widget.EaseSidebar;
import com.selnerex.kansyun.R;

public class NewGroupV3Activity$$ViewBinder<T extends NewGroupV3Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, so a missing view fails the bind. The quoted text
   * names the field in the error ButterKnife raises.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_back, "field 'linNewgroupBack'");
    target.linNewgroupBack = finder.castView(view, R.id.lin_back, "field 'linNewgroupBack'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.floating_header, "field 'floatingHeader'");
    target.floatingHeader = finder.castView(view, R.id.floating_header, "field 'floatingHeader'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_newgroup_search, "field 'tvNewgroupSearch'");
    target.tvNewgroupSearch = finder.castView(view, R.id.tv_newgroup_search, "field 'tvNewgroupSearch'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
  }

  /**
   * Clears exactly the seven fields that bind set, so the activity no longer holds any references
   * to those views.
   */
  @Override public void unbind(T target) {
    target.linNewgroupBack = null;
    target.list = null;
    target.sidebar = null;
    target.floatingHeader = null;
    target.tvTitle = null;
    target.tvNewgroupSearch = null;
    target.btnSave = null;
  }
}
