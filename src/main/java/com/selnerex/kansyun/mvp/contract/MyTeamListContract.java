/*
 * Defines the team list screen contract with two separate loads. One is keyed by token and bra_id,
 * the other by sel_id and bra_id, and each reports through its own success callback on the view.
 */
package com.selnerex.kansyun.mvp.contract;

import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._TeaminfoBean;
import com.selnerex.kansyun.mvp.base.BaseContract;

public class MyTeamListContract {
  public  interface Model{

  }
  public interface View extends BaseContract.BaseView{
      void successTeamInfo(_TeaminfoBean teaminfoBean);
      void successTeamLishu(_MyTeaminfoBean myTeaminfoBean);
  }
  public  interface Presenter<T> extends BaseContract.BasePresenter<T>{
     void  loadTeamInfo(String token , String bra_id);
     void  loadTeamLishu(String sel_id,String bra_id);
  }
}
