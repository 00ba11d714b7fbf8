/*
 * Connects the five buttons of ButterKnifeBasicTestActivity to its fields and to its click and
 * long-click methods, and unbind clears those fields again. bind repeats one pattern for each
 * button: it finds the required view by id in source, casts it into the matching Button field, and
 * adds a debouncing click listener and a long-click listener that call the activity. Because the
 * lookups need the views to exist, bind only works after the activity's layout has been set.
 */
package com.selnerex.kansyun.activity.test;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

public class ButterKnifeBasicTestActivity$$ViewBinder<T extends ButterKnifeBasicTestActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each button's view in turn, so every listener below is attached to the
        // view found just before it.
        View view;
        view =
                finder.findRequiredView(source, R.id.btn_debug, "field 'mBtnDebug', method 'onBtnDebugClick', and method 'onBtnDebugLongClick'");
        // castView turns the found View into a Button and uses the description in its error if the
        // view is not a Button.
        target.mBtnDebug = (Button) finder.castView(view, R.id.btn_debug, "field 'mBtnDebug'");
        // DebouncingOnClickListener blocks further clicks until it re-enables itself on a later
        // main-thread post, so a quick double tap gives only one doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onBtnDebugClick is the only handler here that receives the clicked view. The
                // other click and long-click methods take no arguments.
                target.onBtnDebugClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The boolean becomes the long-click result. Every activity method returns true,
                // which marks the press as consumed, so a long press does not also fire the click
                // listener.
                return target.onBtnDebugLongClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_exception,
                "field 'mBtnException', method 'onBtnExceptionClick', and method 'onBtnExceptionLongClick'");
        target.mBtnException = (Button) finder.castView(view, R.id.btn_exception, "field 'mBtnException'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnExceptionClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onBtnExceptionLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_invoke_exception,
                "field 'mBtnInvokeException', method 'onBtnInvokeExceptionClick', and method 'onBtnInvokeExceptionLongClick'");
        target.mBtnInvokeException = (Button) finder.castView(view, R.id.btn_invoke_exception,
                "field 'mBtnInvokeException'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnInvokeExceptionClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onBtnInvokeExceptionLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_channel,
                "field 'mBtnChannel', method 'onBtnChannelClick', and method 'onBtnChannelLongClick'");
        target.mBtnChannel = (Button) finder.castView(view, R.id.btn_channel, "field 'mBtnChannel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnChannelClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onBtnChannelLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_one_code_integrate,
                "field 'mBtnOneCodeIntegrate', method 'onBtnOneCodeIntegrateClick', and method 'onBtnOneCodeIntegrateLongClick'");
        target.mBtnOneCodeIntegrate = (Button) finder.castView(view, R.id.btn_one_code_integrate,
                "field 'mBtnOneCodeIntegrate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnOneCodeIntegrateClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onBtnOneCodeIntegrateLongClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared. The listeners added in bind stay on the views.
        target.mBtnDebug = null;
        target.mBtnException = null;
        target.mBtnInvokeException = null;
        target.mBtnChannel = null;
        target.mBtnOneCodeIntegrate = null;
    }
}
