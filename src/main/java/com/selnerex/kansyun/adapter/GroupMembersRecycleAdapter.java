/*
 * Shows one chat group's members in a RecyclerView, followed by action cells. Positions below the
 * member count are members, the next position is the add cell, and one more position exists only
 * when the current user owns the group. Ownership is read from the locally known group on each
 * getItemCount call, so a group not found locally counts as not owned. The action cells start
 * NewGroupV3Activity with the group id and an add or delete type, casting the context to Activity
 * so the result returns there.
 */
package com.selnerex.kansyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.chat.group.NewGroupV3Activity;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.http.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Member grid of the group settings screen. After the members comes a "+" cell (add members,
 * request code 0) and, for the group owner, a "-" cell (delete members, request code 4); both
 * open NewGroupV3Activity for a result in the hosting activity.
 */
public class GroupMembersRecycleAdapter extends RecyclerView.Adapter<GroupMembersRecycleAdapter.Holder> {
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_DELETE_USER = 4;
	private Context context;
	private String groupId;
	private List<TestGroupUserData.DataBean> members = new ArrayList<>();

	public GroupMembersRecycleAdapter(Context context, String groupId) {
		this.context = context;
		this.groupId = groupId;
	}

	/** Replaces the members with the list the server answered. */
	public void addAll(List<TestGroupUserData.DataBean> data) {
		// A null answer keeps the current members, while any non-null list, even an empty one,
		// replaces them; the RecyclerView is not notified here.
		if (data != null) {
			members.clear();
			members.addAll(data);
		}
	}

	private boolean isOwner() {
		EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
		// A group missing from the local store gives false, so only the add cell is shown.
		return group != null && EMClient.getInstance().getCurrentUser().equals(group.getOwner());
	}

	@Override
	public int getItemCount() {
		// Example: 5 members give 7 cells for the owner (members, "+", "-") and 6 for anyone else.
		return members.size() + (isOwner() ? 2 : 1);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		if (position < members.size()) {
			TestGroupUserData.DataBean member = members.get(position);
			holder.tvName.setText(member.getStrUserDName());
			// A null logo path shows the launcher icon; otherwise the relative path is appended to
			// BASE_URL.
			if (member.getUrlUserLogo() == null) {
				holder.ivAvatar.setImageResource(R.drawable.ic_launcher);
			} else {
				Glide.with(context).load(UrlConfig.BASE_URL + member.getUrlUserLogo()).into(holder.ivAvatar);
			}
			// Clearing the listener stops a click handler left by a recycled action cell from
			// firing on a member row.
			holder.itemView.setOnClickListener(null);
			return;
		}
		// Any position past the members that is not the add cell is the delete cell, which is
		// counted only for the owner.
		final boolean add = position == members.size();
		// Clears an avatar left over from a recycled member row.
		holder.ivAvatar.setImageDrawable(null);
		holder.tvName.setText(add ? "+" : "-");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewGroupV3Activity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("type", add ? Constant.GROUP_ADD : Constant.GROUP_DELETE);
				((Activity) context).startActivityForResult(intent, add ? REQUEST_CODE_ADD_USER : REQUEST_CODE_DELETE_USER);
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {
		ImageView ivAvatar;
		TextView tvName;

		Holder(View itemView) {
			super(itemView);
			ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
