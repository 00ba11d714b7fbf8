/*
 * Generated ButterKnife binder that finds each required view by id in the source, casts it and
 * stores it in the matching field of a CashBackOperate activity. It also attaches click listeners
 * that forward to the activity's back and commit handlers. The binding happens in bind, and unbind
 * clears the same fourteen fields afterwards. Field names and ids here must stay in step with the
 * @Bind and @OnClick annotations on the activity, or the lookups below fail.
 */
package com.selnerex.kansyun.geek;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.selnerex.kansyun.R;

/**
 * Implements the ButterKnife ViewBinder contract for the CashBackOperate target type.
 */
public class CashBackOperate$$ViewBinder<T extends com.selnerex.kansyun.geek.CashBackOperate> implements ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent, so every view below must exist in the
   * layout. The description strings only serve as error text.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    target.tv_baseact_center = finder.castView(view, R.id.tv_baseact_center, "field 'tv_baseact_center'");
    // This lookup both fills the field and registers the click method, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.ib_baseact_back, "field 'ib_baseact_back' and method 'ib_baseact_back'");
    target.ib_baseact_back = finder.castView(view, R.id.ib_baseact_back, "field 'ib_baseact_back'");
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // dispatching, and then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ib_baseact_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cashback_tbcount, "field 'tv_cashback_tbcount'");
    target.tv_cashback_tbcount = finder.castView(view, R.id.tv_cashback_tbcount, "field 'tv_cashback_tbcount'");
    view = finder.findRequiredView(source, R.id.tv_cashback_tbname, "field 'tv_cashback_tbname'");
    target.tv_cashback_tbname = finder.castView(view, R.id.tv_cashback_tbname, "field 'tv_cashback_tbname'");
    view = finder.findRequiredView(source, R.id.cb_cashback_tb, "field 'cb_cashback_tb'");
    target.cb_cashback_tb = finder.castView(view, R.id.cb_cashback_tb, "field 'cb_cashback_tb'");
    view = finder.findRequiredView(source, R.id.tv_cashback_realname, "field 'tv_cashback_realname'");
    target.tv_cashback_realname = finder.castView(view, R.id.tv_cashback_realname, "field 'tv_cashback_realname'");
    view = finder.findRequiredView(source, R.id.tv_cashback_cardid, "field 'tv_cashback_cardid'");
    target.tv_cashback_cardid = finder.castView(view, R.id.tv_cashback_cardid, "field 'tv_cashback_cardid'");
    view = finder.findRequiredView(source, R.id.cb_cashback_bank, "field 'cb_cashback_bank'");
    target.cb_cashback_bank = finder.castView(view, R.id.cb_cashback_bank, "field 'cb_cashback_bank'");
    view = finder.findRequiredView(source, R.id.tv_cashback_alipay_change, "field 'tv_cashback_alipay_change'");
    target.tv_cashback_alipay_change = finder.castView(view, R.id.tv_cashback_alipay_change, "field 'tv_cashback_alipay_change'");
    view = finder.findRequiredView(source, R.id.tv_cashback_babk_change, "field 'tv_cashback_babk_change'");
    target.tv_cashback_babk_change = finder.castView(view, R.id.tv_cashback_babk_change, "field 'tv_cashback_babk_change'");
    view = finder.findRequiredView(source, R.id.et_cashback_avail, "field 'et_cashback_avail'");
    target.et_cashback_avail = finder.castView(view, R.id.et_cashback_avail, "field 'et_cashback_avail'");
    // The commit view gets the same field-plus-method treatment as the back button: it is stored,
    // then wired to rl_cashback_commit.
    view = finder.findRequiredView(source, R.id.rl_cashback_commit, "field 'rl_cashback_commit' and method 'rl_cashback_commit'");
    target.rl_cashback_commit = finder.castView(view, R.id.rl_cashback_commit, "field 'rl_cashback_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rl_cashback_commit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cashbank_tb, "field 'll_cashbank_tb'");
    target.ll_cashbank_tb = finder.castView(view, R.id.ll_cashbank_tb, "field 'll_cashbank_tb'");
    view = finder.findRequiredView(source, R.id.ll_cashback_bank, "field 'll_cashback_bank'");
    target.ll_cashback_bank = finder.castView(view, R.id.ll_cashback_bank, "field 'll_cashback_bank'");
  }

  /**
   * Nulls every field set in bind so the activity no longer points at its views. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_baseact_center = null;
    target.ib_baseact_back = null;
    target.tv_cashback_tbcount = null;
    target.tv_cashback_tbname = null;
    target.cb_cashback_tb = null;
    target.tv_cashback_realname = null;
    target.tv_cashback_cardid = null;
    target.cb_cashback_bank = null;
    target.tv_cashback_alipay_change = null;
    target.tv_cashback_babk_change = null;
    target.et_cashback_avail = null;
    target.rl_cashback_commit = null;
    target.ll_cashbank_tb = null;
    target.ll_cashback_bank = null;
  }
}
