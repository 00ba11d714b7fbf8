/*
 * Lets the user type a place keyword, sends Baidu suggestion searches limited to the city from the
 * intent, and lists the results that have coordinates. Text changes go through MyWatcher to
 * initPoiSearch. Replies arrive in the listener, which refills resultDatas and rebinds the list.
 * Picking a row returns its key, latitude and longitude through setResult and finishes. The
 * current-location row instead returns only an empty key. The SuggestionSearch created in initView
 * is destroyed in onDestroy.
 */
package com.selnerex.kansyun.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动设置位置：输入关键字进行建议检索，返回所选地点的名称和经纬度
 */
public class ManSetLocationActivity extends BaseActivity {
	private EditText et_inputlocation;
	private String inputTv;
	private TextView tv_nosuggestresult;
	private TextView tv_top_cancle;
	private RelativeLayout rl_present_location;
	private ImageView iv_search_del;
	private SuggestionSearch mSuggestionSearch;
	/**
	 * Shared by the listener, the adapter and the click handler; it holds only suggestions with a
	 * non-null point, so list positions index it directly.
	 */
	private List<SuggestionResult.SuggestionInfo> resultDatas;
	private ListView lvResults;
	private String city;

	// 搜索监听
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			// With no usable reply, the list is hidden and the current-location row and the
			// no-result text are shown.
			if (res == null || res.getAllSuggestions() == null) {
				lvResults.setVisibility(View.GONE);
				rl_present_location.setVisibility(View.VISIBLE);
				tv_nosuggestresult.setVisibility(View.VISIBLE);
				return;
			}
			rl_present_location.setVisibility(View.GONE);
			lvResults.setVisibility(View.VISIBLE);
			// Cleared before refilling so entries from the previous query do not remain.
			resultDatas.clear();

			List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
			if (allSuggestions.size() != 0) {
				lvResults.setVisibility(View.VISIBLE);
				tv_nosuggestresult.setVisibility(View.GONE);
			} else {
				// An empty reply shows the no-result text, while the current-location row stays
				// hidden from the step above.
				lvResults.setVisibility(View.GONE);
				tv_nosuggestresult.setVisibility(View.VISIBLE);
				return;
			}
			for (int i = 0; i < allSuggestions.size(); i++) {
				SuggestionResult.SuggestionInfo suggestionInfo = allSuggestions
						.get(i);
				if (suggestionInfo.pt != null) { // 有经纬度信息的才添加链表中
					resultDatas.add(suggestionInfo);
				}
			}
			// If every suggestion lacks a point, an empty list is bound and the no-result text
			// stays hidden.
			setAdapter();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mansetlocation);

		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		// Created once per activity; initPoiSearch sets the listener again before each request.
		mSuggestionSearch = SuggestionSearch.newInstance();
		et_inputlocation = (EditText) findViewById(R.id.et_inputlocation);
		iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
		tv_top_cancle = (TextView) findViewById(R.id.tv_top_cancle);
		resultDatas = new ArrayList<SuggestionResult.SuggestionInfo>();
		lvResults = (ListView) findViewById(R.id.lv_lbsinputserach);
		tv_nosuggestresult = (TextView) findViewById(R.id.tv_nosuggestresult);
		rl_present_location = (RelativeLayout) findViewById(R.id.rl_present_location);
		MyWatcher watcher = new MyWatcher();
		et_inputlocation.addTextChangedListener(watcher);
		iv_search_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text also fires the watcher, which hides the delete icon.
				et_inputlocation.setText("");
				resultDatas.clear();
				lvResults.setVisibility(View.GONE);
			}
		});
		tv_top_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		rl_present_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This result carries an empty key and no latitude or longitude extras.
				Intent intent = new Intent();
				intent.putExtra("key", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 进行Poi搜索
	 */
	private void initPoiSearch(String city) {
		// 给检索模块设置检索监听者
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		// 建议检索
		/*
		 * city(城市) keyword(检索关键字)
		 */
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
				.keyword(inputTv).city(city));
	}

	@Override
	public void initTopBar() {

	}

	/*
	 * 为listView适配数据
	 */
	protected void setAdapter() {
		// A new adapter is made for each reply and reads resultDatas directly, so it shows the
		// list as just refilled.
		MyAdapter adapter = new MyAdapter();
		lvResults.setAdapter(adapter);
		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped position indexes the same resultDatas the adapter shows, and its
				// point is non-null because of the filter in the listener.
				SuggestionResult.SuggestionInfo suggestionInfo = resultDatas.get(position);
				String key = suggestionInfo.key;
				LatLng pt = suggestionInfo.pt;
				double latitude = pt.latitude;
				double longitude = pt.longitude;
				Log.e("根据选中名字得到经纬度", "latitude" + latitude + "\r\nlongitude"
						+ longitude);
				Intent intent = new Intent();
				// Coordinates are returned as double extras next to the place name under "key".
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("key", key);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Caches the child views of a recycled row so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_area;
		View viewLine;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resultDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when none is recycled; otherwise its holder is read back
			// from the tag.
			if (convertView == null) {
				convertView = View.inflate(ManSetLocationActivity.this,
						R.layout.list_suggestresult, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_suggestname);
				holder.tv_area = (TextView) convertView
						.findViewById(R.id.tv_suggestarea);
				holder.viewLine = convertView
						.findViewById(R.id.view_suggestresult);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SuggestionResult.SuggestionInfo suggestionInfo = resultDatas.get(position);
			String city = suggestionInfo.city;
			String district = suggestionInfo.district;
			String key = suggestionInfo.key;

			holder.tv_name.setText(key);
			// City and district are joined with no separator.
			holder.tv_area.setText(city + district);

			// Only the last row hides its divider line.
			if (position == resultDatas.size() - 1) {
				holder.viewLine.setVisibility(View.GONE);
			} else {
				holder.viewLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the suggestion search created in initView.
		mSuggestionSearch.destroy();
	}


	class MyWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Every non-empty text change sends a suggestion request with the full current text,
			// limited to the city passed in the intent; without a city nothing is sent.
			inputTv = et_inputlocation.getText().toString();
			if (!"".equals(inputTv)) {
				if (!StringUtil.isEmpty(city)) {
					initPoiSearch(city); // 进行建议搜索
				}
			} else {
				// Empty text sends no request and only hides the delete icon.
				if (StringUtil.isEmpty(inputTv)) {
					iv_search_del.setVisibility(View.INVISIBLE);

				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	protected void onPause() {
		// Pairs with MobclickAgent.onResume to mark this screen's analytics session.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
