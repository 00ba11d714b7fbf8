/*
 * Connects a NormalBasicTestActivity instance to the views in its inflated layout. bind takes each
 * id in turn, looks it up through the ButterKnife Finder, casts it to the declared widget type and
 * stores it in the matching field of the target. For clickable ids it also installs a
 * DebouncingOnClickListener that forwards to one of the target's handlers: onClick1, onB2Click,
 * onClick3, onClick4, onClick33 or the no-argument onClick. unbind sets the same fields back to
 * null, and bind must run after the layout holding these ids has been set.
 */
package com.selnerex.kansyun.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

/**
 * T is bounded by the activity type so that bind can assign its fields directly. That works only
 * because every bound field in the activity is package-private and this class is in the same
 * package. Making one of those fields private stops this class from compiling.
 */
public class NormalBasicTestActivity$$ViewBinder<T extends com.selnerex.kansyun.activity.test.NormalBasicTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each block finishes its cast and listener before the
    // next findRequiredView overwrites it. The anonymous listeners capture the final target, not
    // view, so reassigning view does not change what an earlier listener calls.
    View view;
    // findRequiredView fails instead of returning null when the id is not in source. The third
    // argument is only the text of that failure message, naming the field and method that needed
    // the view. Keep it in step with the target if either name changes, or the message will point
    // at the wrong member.
    view = (View) finder.findRequiredView(source, R.id.btn_debug, "field 'mBtnDebug' and method 'onClick1'");
    // castView checks the found view against Button. If the layout declares btn_debug as some
    // other widget, binding fails here instead of at the first use of mBtnDebug.
    target.mBtnDebug = (Button) finder.castView(view, R.id.btn_debug, "field 'mBtnDebug'");
    // Listeners are attached while bind runs, but clicks are dispatched on the main thread only
    // after bind returns. So every field is already assigned before any handler can run. The
    // debouncing wrapper filters clicks that arrive in quick succession, so a fast double tap does
    // not reach onClick1 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five btn_ ids end up in the same onClick1, which tells them apart by p0.getId(). The
        // clicked view is passed, not its id.
        target.onClick1(p0);
      }
    });
    // Same find, cast and listen steps as the block above. Only the id and the field named in the
    // failure text differ.
    view = (View) finder.findRequiredView(source, R.id.btn_exception, "field 'mBtnException' and method 'onClick1'");
    target.mBtnException = (Button) finder.castView(view, R.id.btn_exception, "field 'mBtnException'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_invoke_exception, "field 'mBtnInvokeException' and method 'onClick1'");
    target.mBtnInvokeException = (Button) finder.castView(view, R.id.btn_invoke_exception, "field 'mBtnInvokeException'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_channel, "field 'mBtnChannel' and method 'onClick1'");
    target.mBtnChannel = (Button) finder.castView(view, R.id.btn_channel, "field 'mBtnChannel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // btn_one_code_integrate is the last id routed to onClick1. That handler writes mTextview1,
    // which is assigned further down in this method, but bind completes before any click arrives.
    view = (View) finder.findRequiredView(source, R.id.btn_one_code_integrate, "field 'mBtnOneCodeIntegrate' and method 'onClick1'");
    target.mBtnOneCodeIntegrate = (Button) finder.castView(view, R.id.btn_one_code_integrate, "field 'mBtnOneCodeIntegrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // b21 to b29 all forward to onB2Click. Adding a button to this group needs four things kept in
    // step: a field in the target, a block here, a null in unbind and the id in the target's
    // @OnClick list.
    view = (View) finder.findRequiredView(source, R.id.b21, "field 'mB21' and method 'onB2Click'");
    target.mB21 = (Button) finder.castView(view, R.id.b21, "field 'mB21'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is passed through unchanged; onB2Click picks its branch from the view's id.
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b22, "field 'mB22' and method 'onB2Click'");
    target.mB22 = (Button) finder.castView(view, R.id.b22, "field 'mB22'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b23, "field 'mB23' and method 'onB2Click'");
    target.mB23 = (Button) finder.castView(view, R.id.b23, "field 'mB23'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b24, "field 'mB24' and method 'onB2Click'");
    target.mB24 = (Button) finder.castView(view, R.id.b24, "field 'mB24'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b25, "field 'mB25' and method 'onB2Click'");
    target.mB25 = (Button) finder.castView(view, R.id.b25, "field 'mB25'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b26, "field 'mB26' and method 'onB2Click'");
    target.mB26 = (Button) finder.castView(view, R.id.b26, "field 'mB26'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b27, "field 'mB27' and method 'onB2Click'");
    target.mB27 = (Button) finder.castView(view, R.id.b27, "field 'mB27'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b28, "field 'mB28' and method 'onB2Click'");
    target.mB28 = (Button) finder.castView(view, R.id.b28, "field 'mB28'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b29, "field 'mB29' and method 'onB2Click'");
    target.mB29 = (Button) finder.castView(view, R.id.b29, "field 'mB29'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onB2Click(p0);
      }
    });
    // textview2 is bound as a field only, with no listener. The target appends fetched message
    // text to it.
    view = (View) finder.findRequiredView(source, R.id.textview2, "field 'mTextview2'");
    target.mTextview2 = (TextView) finder.castView(view, R.id.textview2, "field 'mTextview2'");
    // b31 to b39 forward to onClick3 in the same way.
    view = (View) finder.findRequiredView(source, R.id.b31, "field 'mB31' and method 'onClick3'");
    target.mB31 = (Button) finder.castView(view, R.id.b31, "field 'mB31'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b32, "field 'mB32' and method 'onClick3'");
    target.mB32 = (Button) finder.castView(view, R.id.b32, "field 'mB32'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b33, "field 'mB33' and method 'onClick3'");
    target.mB33 = (Button) finder.castView(view, R.id.b33, "field 'mB33'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b34, "field 'mB34' and method 'onClick3'");
    target.mB34 = (Button) finder.castView(view, R.id.b34, "field 'mB34'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b35, "field 'mB35' and method 'onClick3'");
    target.mB35 = (Button) finder.castView(view, R.id.b35, "field 'mB35'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b36, "field 'mB36' and method 'onClick3'");
    target.mB36 = (Button) finder.castView(view, R.id.b36, "field 'mB36'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b37, "field 'mB37' and method 'onClick3'");
    target.mB37 = (Button) finder.castView(view, R.id.b37, "field 'mB37'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b38, "field 'mB38' and method 'onClick3'");
    target.mB38 = (Button) finder.castView(view, R.id.b38, "field 'mB38'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b39, "field 'mB39' and method 'onClick3'");
    target.mB39 = (Button) finder.castView(view, R.id.b39, "field 'mB39'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3(p0);
      }
    });
    // textview1 is both a field and a click source. Its handler takes no View argument, so doClick
    // drops p0 here.
    view = (View) finder.findRequiredView(source, R.id.textview1, "field 'mTextview1' and method 'onClick'");
    target.mTextview1 = (TextView) finder.castView(view, R.id.textview1, "field 'mTextview1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // scrollView is also field-only. The target scrolls it to the bottom right after binding.
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // b40 to b49 forward to onClick4.
    view = (View) finder.findRequiredView(source, R.id.b40, "field 'mB40' and method 'onClick4'");
    target.mB40 = (Button) finder.castView(view, R.id.b40, "field 'mB40'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b41, "field 'mB41' and method 'onClick4'");
    target.mB41 = (Button) finder.castView(view, R.id.b41, "field 'mB41'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b42, "field 'mB42' and method 'onClick4'");
    target.mB42 = (Button) finder.castView(view, R.id.b42, "field 'mB42'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b43, "field 'mB43' and method 'onClick4'");
    target.mB43 = (Button) finder.castView(view, R.id.b43, "field 'mB43'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b44, "field 'mB44' and method 'onClick4'");
    target.mB44 = (Button) finder.castView(view, R.id.b44, "field 'mB44'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b45, "field 'mB45' and method 'onClick4'");
    target.mB45 = (Button) finder.castView(view, R.id.b45, "field 'mB45'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b46, "field 'mB46' and method 'onClick4'");
    target.mB46 = (Button) finder.castView(view, R.id.b46, "field 'mB46'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b47, "field 'mB47' and method 'onClick4'");
    target.mB47 = (Button) finder.castView(view, R.id.b47, "field 'mB47'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b48, "field 'mB48' and method 'onClick4'");
    target.mB48 = (Button) finder.castView(view, R.id.b48, "field 'mB48'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b49, "field 'mB49' and method 'onClick4'");
    target.mB49 = (Button) finder.castView(view, R.id.b49, "field 'mB49'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick4(p0);
      }
    });
    // The last three ids, b311, b322 and b333, forward to onClick33.
    view = (View) finder.findRequiredView(source, R.id.b311, "field 'mB311' and method 'onClick33'");
    target.mB311 = (Button) finder.castView(view, R.id.b311, "field 'mB311'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick33(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b322, "field 'mB322' and method 'onClick33'");
    target.mB322 = (Button) finder.castView(view, R.id.b322, "field 'mB322'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick33(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.b333, "field 'mB333' and method 'onClick33'");
    target.mB333 = (Button) finder.castView(view, R.id.b333, "field 'mB333'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick33(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order, so the target no longer holds
   * references to the views. Only the fields are reset; the listeners set in bind stay attached to
   * their views, and each still calls into target.
   */
  @Override
  public void unbind(T target) {
    target.mBtnDebug = null;
    target.mBtnException = null;
    target.mBtnInvokeException = null;
    target.mBtnChannel = null;
    target.mBtnOneCodeIntegrate = null;
    target.mB21 = null;
    target.mB22 = null;
    target.mB23 = null;
    target.mB24 = null;
    target.mB25 = null;
    target.mB26 = null;
    target.mB27 = null;
    target.mB28 = null;
    target.mB29 = null;
    // mTextview2 sits between mB29 and mB31 here because that is where bind assigns it.
    target.mTextview2 = null;
    target.mB31 = null;
    target.mB32 = null;
    target.mB33 = null;
    target.mB34 = null;
    target.mB35 = null;
    target.mB36 = null;
    target.mB37 = null;
    target.mB38 = null;
    target.mB39 = null;
    // mTextview1 and mScrollView are cleared in the same position bind assigned them, between mB39
    // and mB40.
    target.mTextview1 = null;
    target.mScrollView = null;
    target.mB40 = null;
    target.mB41 = null;
    target.mB42 = null;
    target.mB43 = null;
    target.mB44 = null;
    target.mB45 = null;
    target.mB46 = null;
    target.mB47 = null;
    target.mB48 = null;
    target.mB49 = null;
    target.mB311 = null;
    target.mB322 = null;
    target.mB333 = null;
  }
}
