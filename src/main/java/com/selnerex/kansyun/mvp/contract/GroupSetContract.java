/*
 * Defines the group settings screen contract. The presenter accepts six load requests, and each
 * takes a string map of request parameters. The view receives a matching success callback for each
 * request, plus showError and complete from the base view.
 */
package com.selnerex.kansyun.mvp.contract;

import com.selnerex.kansyun.bean.GroupSetUserData;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.mvp.base.BaseContract;

import java.util.Map;

public class GroupSetContract {
  /**
   * Empty: no model methods are declared, and the group settings presenter calls TaskApi directly.
   */
  public  interface Model{

  }
  public interface View extends BaseContract.BaseView{
      void successAddUser(GroupSetUserData groupSetUserData);
      void successDeleteUser(GroupSetUserData groupSetUserData);
      void successOwnerUngroup(GroupSetUserData groupSetUserData);
      void successSetGroupName(GroupSetUserData groupSetUserData);
      void successChangNameInGroup(GroupSetUserData groupSetUserData);
      /**
       * Five of the six operations answer with GroupSetUserData; only the member lookup answers
       * with TestGroupUserData.
       */
      void successGetUserFromGroup(TestGroupUserData testGroupUserData);

  }
  public  interface Presenter<T> extends BaseContract.BasePresenter<T>{
     void  loadAddUser(Map<String,String> map);
     void  loadDeleteUser(Map<String,String> map);
     void  loadOwnerUngroup(Map<String,String> map);
     void  loadChangeGroupName(Map<String,String> map);
     void  loadChangeNameInGroup(Map<String,String> map);
     void  loadUserFromGroup(Map<String,String> map);
  }
}
