/*
 * Implements the team list contract's empty Model interface and holds no logic.
 */
package com.selnerex.kansyun.mvp.model;

import com.selnerex.kansyun.mvp.contract.MyTeamListContract;

public class MyTeamLIstModelImpl implements MyTeamListContract.Model {
}
