/*
 * Implements the message contract's empty Model interface and holds no logic.
 */
package com.selnerex.kansyun.mvp.model;

import com.selnerex.kansyun.mvp.contract.MessageContract;

public class MessageModelImpl implements MessageContract.Model {
}
