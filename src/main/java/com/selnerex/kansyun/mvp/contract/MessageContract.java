/*
 * Defines the message list screen contract. The presenter loads a page of messages for a token,
 * type and page index, and the view receives the resulting list.
 */
package com.selnerex.kansyun.mvp.contract;

import com.selnerex.kansyun.activity.test.MyMessage;
import com.selnerex.kansyun.mvp.base.BaseContract;

import java.util.List;

public class MessageContract {
  public  interface Model{

  }
  public  interface View extends BaseContract.BaseView{
     void loadSuccess(List<MyMessage.Data> data);
  }
  public  interface Presenter<T> extends BaseContract.BasePresenter<T>{
     void load(String token ,String type, String pageIndex);
  }
}
