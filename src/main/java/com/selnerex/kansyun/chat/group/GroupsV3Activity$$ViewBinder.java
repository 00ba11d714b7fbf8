/*
 * Binds the add image and the list of a GroupsV3Activity to its fields by view id, and clears both
 * fields again on unbind. Each lookup is required, so a missing view or a wrong view type ends in
 * an exception that carries the quoted field description.
 */
package com.selnerex.kansyun.chat.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selnerex.kansyun.R;

public class GroupsV3Activity$$ViewBinder<T extends GroupsV3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_groups_add, "field 'imageGroupsAdd'");
    target.imageGroupsAdd = finder.castView(view, R.id.image_groups_add, "field 'imageGroupsAdd'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  /**
   * Setting the fields to null drops the activity's references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.imageGroupsAdd = null;
    target.list = null;
  }
}
