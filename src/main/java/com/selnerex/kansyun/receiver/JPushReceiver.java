/*
 * Handles JPush broadcasts by matching the intent action against four JPush actions: registration
 * IDs are ignored, custom messages and received notifications are only printed, and opening a
 * notification launches HomeActivity.
 */
package com.selnerex.kansyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.selnerex.kansyun.home.HomeActivity;

public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are read only in the custom-message branch, to get the message text.
		Bundle bundle = intent.getExtras();
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {// 接收设备id
				

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {// 接收自定义消息
				System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 接收消息的回调意图
				System.out.println("收到了通知");
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {// 用户点击通知打开应用的回调意图
				System.out.println("用户点击打开了通知");
				 Intent i = new Intent(context, HomeActivity.class);
				 // A receiver's context is not an Activity, so starting an activity from it
				 // requires a new task.
				 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 context.startActivity(i);
			}
		
	}
}
