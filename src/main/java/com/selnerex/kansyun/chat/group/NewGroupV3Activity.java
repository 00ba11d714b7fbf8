/*
 * Lets the user pick people for a group action chosen by the intent's type extra: starting a
 * group, adding or removing members, or handing group ownership to someone. onCreate binds the
 * views, then initData sets the title and installs the adapter before setContactData loads users
 * through TaskApi. Those users are either the token's own user or the group's members.
 * GroupUserAdapter shows them sorted by name with letter headers, filters them from the search
 * text and records checked ids. save returns those ids to the caller as an int array, while in
 * ownership mode a tapped row opens a confirm dialog that calls ChangeGroupOwner.
 */
package com.selnerex.kansyun.chat.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.AddUserData;
import com.selnerex.kansyun.bean.GroupSetUserData;
import com.selnerex.kansyun.bean.TestGroupUserData;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.common.Constant;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewGroupV3Activity extends BaseActivity {

	protected boolean isCreatingNewGroup;
	private List<String> existMembers;
	@Bind(R.id.lin_back)
	LinearLayout linNewgroupBack;
	/**
	 * Read from the intent; null means a new group. It is sent as strGroupId in the member and
	 * ownership requests.
	 */
	private String groupId;
	@Bind(R.id.list)
	ListView list;
	private GroupUserAdapter adapter;
	@Bind(R.id.sidebar)
	EaseSidebar sidebar;

	/**
	 * Passed to the adapter as its initial users list, so both see the same object until a filter
	 * result replaces the adapter's reference.
	 */
	private List<TestGroupUserData.DataBean> userFromGroup=new ArrayList<>();
	/**
	 * Intent mode compared against the Constant GROUP_ values; it decides the title, the data
	 * source, whether rows show checkboxes, what a tap does and what save returns.
	 */
	private String type;
	@Bind(R.id.floating_header)
	TextView floatingHeader;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.tv_newgroup_search)
	TextView tvNewgroupSearch;
	private TaskApi taskApi;
	@Bind(R.id.btn_save)
	Button btnSave;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group_v3);
		// Views must be bound before initData, which writes tvTitle and btnSave and sets the list
		// adapter.
		ButterKnife.bind(this);
		// taskApi has to be set before initData, because setContactData starts its requests from
		// there.
		taskApi = appComponent.getTaskApi();
		initData();
		initListen();
	}

	private void initListen() {
		tvNewgroupSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every text change reruns the adapter filter; an empty text brings back the whole
				// snapshot list.
				adapter.getFilter().filter(s);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//转让群主操作此处注意!
				if (Constant.GROUP_OWNER.equals(type)){
					zhuangRang(position);
				}else {
					// Toggling the row's checkbox fires the listener that getView installed, which
					// records the new state under that user's id before the count below is read.
					CheckBox cb= (CheckBox) view.findViewById(R.id.checkbox);
					cb.toggle();
					// The count covers checked ids across all loaded users, not only visible rows.
					// For example, two checked gives a label ending in (2) in the accent colour,
					// and none restores the plain black label.
					List<Integer> members = getToBeAddMembers();
					if(members.size()!= 0){
						btnSave.setText("确定("+members.size()+")");
						btnSave.setTextColor(Color.parseColor("#FD6B6C"));
					}else {
						btnSave.setText("确定");
						btnSave.setTextColor(Color.BLACK);
					}
				}
			}
		});
	}

	/**
	 * 转让群主操作
	 */
	private void zhuangRang(int positon) {
		//需要的字段为用户的id
		final int uid = adapter.getItem(positon).getLUserId();
		// The position is used as an index into the list the adapter shows.
		String name = adapter.getItem(positon).getStrUserDName();
		View inflate = getLayoutInflater().inflate(R.layout.group_basic_dialog, null);
		TextView title= (TextView) inflate.findViewById(R.id.tv_dialog_title);
		TextView tv_yes= (TextView) inflate.findViewById(R.id.tv_basic_yes);
		TextView tv_no= (TextView) inflate.findViewById(R.id.tv_basic_no);
		final MyDialog builder = new MyDialog(NewGroupV3Activity.this, inflate, R.style.DialogTheme);
		// Not cancelable, so the dialog closes only through the no button or once the request
		// answers.
		builder.setCancelable(false);
		title.setText("确定将群主转让给"+name+"吗?");
		tv_yes.setText("确认");
		builder.show();
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String token = userInfo.token;
				String muid = userInfo.uid;
				LogUtil.i("转让群主3",groupId+"     "+uid+"     "+muid);
				// The request carries the group id, the session token and the new owner's id as
				// text; the current user's uid is only logged.
				Map<String, String> map = new HashMap<String, String>();
				map.put("strGroupId",groupId);
				map.put("token", token);
				map.put("lGroupNewOwnerId", String.valueOf(uid));

				taskApi.ChangeGroupOwner(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupSetUserData>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						LogUtil.i("转让失败",e.toString());
						ToastUtils.makeShortText(NewGroupV3Activity.this, "网络异常");
						builder.cancel();
					}

					@Override
					public void onNext(GroupSetUserData data) {
						// Status "0" means success: the dialog closes, this screen finishes and
						// the group list screen opens. Any other status, like a network error,
						// only closes the dialog and leaves this screen open.
						if ("0".equals(data.getStatus())){
							ToastUtils.makeShortText(NewGroupV3Activity.this, "转让成功");
							builder.cancel();
							finish();
							startActivity(new Intent(NewGroupV3Activity.this, GroupsV3Activity.class));
						}else {
							ToastUtils.makeShortText(NewGroupV3Activity.this, "转让失败,请稍后重试");
							builder.cancel();
						}
					}
				});

			}
		});
		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}

	private void initData() {
		userInfo = UserInfo.instance(this);
		type = getIntent().getStringExtra("type");
		groupId = getIntent().getStringExtra("groupId");
		// The type checks are separate ifs, so an unknown or missing type keeps the title the
		// layout gives.
		if (Constant.GROUP_NEW.equals(type)){
			tvTitle.setText("发起群组");
		}
		if (Constant.GROUP_DELETE.equals(type)){
			tvTitle.setText("选择要删除的人");
		}
		if (Constant.GROUP_ADD.equals(type)){
			tvTitle.setText("选择联系人");
		}
		if (Constant.GROUP_OWNER.equals(type)){
			tvTitle.setText("选择新群主");
			// Ownership is handed over by tapping a row, so there is nothing to save.
			btnSave.setVisibility(View.GONE);
		}
		if (groupId == null) {
			isCreatingNewGroup = true;

		} else {
			// get group from db
			EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
			existMembers = group.getMembers();
		}
		if(existMembers == null) {
			existMembers = new ArrayList<String>();
		}
		// The adapter is created before any request starts, so the async callbacks in
		// setContactData always find it.
		adapter=new GroupUserAdapter(NewGroupV3Activity.this,userFromGroup);
		list.setAdapter(adapter);
		setContactData();
	}

	private void setContactData() {
		//如果是群组增加和发起新群,通过token从服务器获取用户
		if (Constant.GROUP_NEW.equals(type) || Constant.GROUP_ADD.equals(type)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", userInfo.token);
			LogUtil.i("增加","1");
			taskApi.getUserFromUid(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AddUserData>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					LogUtil.i("增加","5"+e.toString());
					ToastUtils.makeShortText(NewGroupV3Activity.this, "网络异常");
				}

				@Override
				public void onNext(AddUserData testGroupData) {
					// The status is turned into text before the comparison, so both a numeric and
					// a string 0 count as success.
					if ("0".equals(""+testGroupData.getStatus())){
						ToastUtils.makeShortText(NewGroupV3Activity.this, "获取成功");
						// The response holds one user record, copied field by field into the row
						// type the adapter uses. This path therefore lists a single user, and the
						// sort has nothing to reorder.
						AddUserData.DataBean con = testGroupData.getData();
						List<TestGroupUserData.DataBean> users=new ArrayList<>();
						TestGroupUserData.DataBean cUser = new TestGroupUserData.DataBean();
						cUser.setStrUserDName(con.getStrUserName());
						cUser.setUrlUserLogo(con.getUrlUserLogo());
						cUser.setLUserId(con.getLUserId());
						cUser.setStrOrgLevelDName(con.getStrOrgLevelDName());
						users.add(cUser);
						Collections.sort(users, new Comparator<TestGroupUserData.DataBean>() {
							@Override
							public int compare(TestGroupUserData.DataBean o1, TestGroupUserData.DataBean o2) {
								return o1.getStrUserDName().compareTo(o2.getStrUserDName());
							}
						});
						// userFromGroup is also the adapter's users list, so adapter.addAll clears
						// it again and refills it. The shared list ends up holding exactly these
						// users, while allUser gets them appended.
						userFromGroup.addAll(users);
						adapter.addAll(users);
						adapter.notifyDataSetChanged();

					}else {
						ToastUtils.makeShortText(NewGroupV3Activity.this, "获取信息失败");
					}
				}
			});
		}

		//如果是群组删除或群主转让时,从群组中获取
		if (Constant.GROUP_DELETE.equals(type) || Constant.GROUP_OWNER.equals(type)){
			Map<String, String> map= new HashMap<>();
			map.put("strGroupId",groupId);
			taskApi.getUserFromGroup(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TestGroupUserData>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					ToastUtils.makeShortText(NewGroupV3Activity.this, "网络异常");
					LogUtil.i("群成员信息1",e.toString());
				}

				@Override
				public void onNext(TestGroupUserData data) {
					LogUtil.i("群成员信息2",data.toString());
					if ("0".equals(data.getStatus())){
						List<TestGroupUserData.DataBean> user = data.getData();
						// Ordering is String.compareTo on display names, which means UTF-16 code
						// order. Letter headers only group together as far as that order places
						// names with equal first letters next to each other.
						Collections.sort(user, new Comparator<TestGroupUserData.DataBean>() {
							@Override
							public int compare(TestGroupUserData.DataBean o1, TestGroupUserData.DataBean o2) {
								return o1.getStrUserDName().compareTo(o2.getStrUserDName());
							}
						});
						userFromGroup.addAll(user);
						adapter.addAll(user);
						adapter.notifyDataSetChanged();
					}else {
						ToastUtils.makeShortText(NewGroupV3Activity.this, "获取信息失败");
					}
				}
			});
		}
	}

	public void save(View view) {
		//解析数组,然后删除人员,传回数据,ActivityResult()
		if (type.equals(Constant.GROUP_DELETE)){
			List<Integer> members = getToBeAddMembers();
			// Unboxed into an int array in the order getToBeAddMembers returns them.
			int[] allmembers=new int[members.size()];
			for (int i = 0; i <members.size() ; i++) {
				allmembers[i]=members.get(i);
			}
			setResult(RESULT_OK,new Intent().putExtra("members",allmembers));
			finish();
		}

		//如果不是群组增加和发起新群,直接关闭;否则传回选中的成员
		if (!type.equals(Constant.GROUP_NEW) && !type.equals(Constant.GROUP_ADD)){
			finish();
		} else {
			List<Integer> members = getToBeAddMembers();
			int[] allmembers=new int[members.size()];
			for (int i = 0; i <members.size() ; i++) {
				allmembers[i]=members.get(i);
			}
			setResult(RESULT_OK,new Intent().putExtra("members",allmembers));
			finish();
		}

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Ids come back in the order of the full, unfiltered list.
	 */
	private List<Integer> getToBeAddMembers() {
		// Reads checked state from the adapter's id map, not from checkboxes on screen, so rows
		// hidden by the filter still count.
		List<TestGroupUserData.DataBean> users = adapter.getCheckUser();
		LogUtil.i("获取选中",""+users.size());
		List<Integer> members = new ArrayList<Integer>();
		for (TestGroupUserData.DataBean user : users) {
			members.add(user.getLUserId());
		}
		return members;
	}

	/**
	 * users is the list on screen; it starts as userFromGroup and is replaced by each filter
	 * result. array maps a user id to its checked state.
	 */
	private class GroupUserAdapter extends BaseAdapter implements Filterable {
		private ArrayFilter filter;
		private Context context;
		private List<TestGroupUserData.DataBean> users;
		/**
		 * Every user ever passed to addAll, appended without clearing; getCheckUser scans it so
		 * checks survive filtering.
		 */
		private List<TestGroupUserData.DataBean> allUser=new ArrayList<>();
		private SparseBooleanArray array=new SparseBooleanArray();
		/**
		 * Snapshot of users taken on the first filter run; every later filter works from it, not
		 * from the current users list.
		 */
		private ArrayList<TestGroupUserData.DataBean> mOriginalValues;
		/**
		 * Guards the snapshot copies, since Filter runs performFiltering on a background thread.
		 */
		private final Object mLock = new Object();

		public GroupUserAdapter(Context context, List<TestGroupUserData.DataBean> users) {
			super();
			this.context = context;
			this.users = users;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public TestGroupUserData.DataBean getItem(int position) {
			return users.get(position);
		}


		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so they change whenever a filter changes the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Recycled rows reuse the ViewHolder kept in the view's tag and skip the findViewById
			// lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView= LayoutInflater.from(context).inflate(R.layout.em_row_contact_with_checkbox, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.name);
				holder.iv_avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.cb_check= (CheckBox) convertView.findViewById(R.id.checkbox);
				holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//注:需要拼音转化成首字母
			holder.tvName.setText(users.get(position).getStrUserDName());
			String zimu = FirstLetterUtil.getFirstLetter(users.get(position).getStrUserDName());
			LogUtil.i("首字母",zimu);
			holder.tvHeader.setText(""+zimu.toUpperCase().charAt(0));
			//只在该首字母第一次出现的位置显示字母标题
			int section = zimu.toUpperCase().charAt(0);
			int minPos = getMinPos(section);
			// The header shows only on the first row carrying this letter. With letters A, B, B at
			// positions 0 to 2, getMinPos returns 1 for B, so row 2 hides its header.
			if (minPos == position){
				holder.tvHeader.setVisibility(View.VISIBLE);
			}else {
				holder.tvHeader.setVisibility(View.GONE);
			}

			// A null logo path gets the app icon. Otherwise the path is appended to
			// UrlConfig.BASE_URL and Glide loads it.
			if (users.get(position).getUrlUserLogo()==null){
				holder.iv_avatar.setImageResource(R.drawable.ic_launcher);
			}else {
				Glide.with(context).load(UrlConfig.BASE_URL + users.get(position).getUrlUserLogo()).into(holder.iv_avatar);
			}

			//转让群主时应该没有checkBox
			if (Constant.GROUP_OWNER.equals(type)){
				holder.cb_check.setVisibility(View.INVISIBLE);
			}else {
				holder.cb_check.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				final int userId = users.get(position).getLUserId();
				// Clearing the old listener first stops setChecked from writing this row's state
				// into array under the previously bound user's id.
				holder.cb_check.setOnCheckedChangeListener(null);
				// SparseBooleanArray.get returns false for ids never stored, so users start
				// unchecked.
				holder.cb_check.setChecked(array.get(userId));
				holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The listener is replaced on every bind and keyed by the id of the user
						// being bound now.
						array.put(userId,isChecked);
					}
				});
			}
			return convertView;
		}

		/**
		 * Linear scan of the current users list that calls FirstLetterUtil on each row, so every
		 * getView costs time proportional to the list size. It returns -1 when no row has the
		 * letter.
		 */
		private int getMinPos(int section) {
			for (int i = 0; i <getCount() ; i++) {
				int sec = FirstLetterUtil.getFirstLetter(getItem(i).getStrUserDName()).toUpperCase().charAt(0);
				if (sec == section){
					return i;
				}
			}
			return -1;
		}

		/**
		 * Null input is ignored. The visible list is replaced with allUsers, but allUsers is
		 * appended to allUser. Since users may still be userFromGroup itself, the clear also
		 * empties that list.
		 */
		public void addAll(List<TestGroupUserData.DataBean> allUsers) {
			if (allUsers!=null){
				users.clear();
				users.addAll(allUsers);
				allUser.addAll(allUsers);
				notifyDataSetChanged();
			}
		}

		public List<TestGroupUserData.DataBean> getCheckUser(){
			List<TestGroupUserData.DataBean> lists=new ArrayList<>();
			for (TestGroupUserData.DataBean user : allUser) {
				// Keys are user ids, matched against every user loaded.
				if (array.get(user.getLUserId())){
					lists.add(user);
				}

			}
			return lists;
		}

		class ViewHolder {
			TextView tvName;
			ImageView iv_avatar;
			TextView tvHeader;
			CheckBox cb_check;
		}



		@Override
		public Filter getFilter() {
			// One filter is created lazily and reused for every search.
			if (filter == null) {
				filter = new ArrayFilter();
			}
			return filter;
		}

		class ArrayFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				if (mOriginalValues == null) {
					synchronized (mLock) {
						mOriginalValues = new ArrayList<TestGroupUserData.DataBean>(users);
					}
				}
				// An empty or null prefix returns a fresh copy of the full snapshot.
				if (prefix == null || prefix.length() == 0) {
					ArrayList<TestGroupUserData.DataBean> list;
					synchronized (mLock) {
						list = new ArrayList<TestGroupUserData.DataBean>(mOriginalValues);
					}
					results.values = list;
					results.count = list.size();
				} else {
					// Both sides are lowercased, so matching ignores case. A name containing the
					// text anywhere matches, e.g. "an" matches "Zhang Wei" through "zhang".
					String prefixString = prefix.toString().toLowerCase();
					ArrayList<TestGroupUserData.DataBean> values;
					synchronized (mLock) {
						values = new ArrayList<TestGroupUserData.DataBean>(mOriginalValues);
					}
					final int count = values.size();
					final ArrayList<TestGroupUserData.DataBean> newValues = new ArrayList<TestGroupUserData.DataBean>();
					for (int i = 0; i < count; i++) {
						final TestGroupUserData.DataBean value = values.get(i);
						final String valueText = value.getStrUserDName().toString().toLowerCase();
						if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {
							newValues.add(value);
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}
					results.values = newValues;
					results.count = newValues.size();
				}
				return results;
			}
			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				// From here the adapter shows the filter's own list, while getCheckUser still
				// reads allUser.
				users = (List<TestGroupUserData.DataBean>) results.values;
				// An empty result invalidates the data set instead of only notifying a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

	}

}
