/*
 * Lets the user type a place name, shows up to five Baidu place suggestions, and returns the
 * picked place to the calling activity. Each change to the text box that leaves non-empty text
 * sends one suggestion request limited to the fixed city keyword. The listener copies the results
 * into resultDatas and installs a new adapter. A row click reads the same list by position and
 * finishes with RESULT_OK, passing latitude, longitude and key as extras. The search object is
 * created in initView and released in onDestroy.
 */
package com.selnerex.kansyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selnerex.kansyun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回用户选择的位置的经纬度和名称
 */
public class ManSetLocationActivity extends BaseActivity {
	private ImageView iv_search_del;
	private TextView tv_top_cancle;
	private EditText et_inputlocation;
	private ListView lvResults;
	/**
	 * Shared by the suggestion listener, which fills it, and the adapter and row click, which read
	 * it by position; it holds at most five entries.
	 */
	private List<SuggestionInfo> resultDatas;
	private SuggestionSearch mSuggestionSearch;// 根据用户输入获取联想提示

	/**
	 * Latest text of the input box, set on each change and used as the search keyword.
	 */
	String inputTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting a window feature has to come before setContentView, because Android refuses
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除头部
		setContentView(R.layout.activity_mansetlocation);
		initView();
	}

	private void initView() {
		mSuggestionSearch = SuggestionSearch.newInstance();// 实例化联想提示
		et_inputlocation = (EditText) findViewById(R.id.et_inputlocation);
		iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
		tv_top_cancle = (TextView) findViewById(R.id.tv_top_cancle);

		resultDatas = new ArrayList<SuggestionInfo>();
		lvResults = (ListView) findViewById(R.id.lv_lbsinputserach);

		MyWatcher watcher = new MyWatcher();
		et_inputlocation.addTextChangedListener(watcher);

		iv_search_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text also fires onTextChanged, but the empty text sends no request,
				// so the cleared list stays hidden.
				et_inputlocation.setText("");
				resultDatas.clear();
				lvResults.setVisibility(View.GONE);
			}
		});

		tv_top_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
	}

	class MyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			inputTv = et_inputlocation.getText().toString();
			// Empty text sends no request; earlier results remain on screen until the delete icon
			// clears them.
			if (!"".equals(inputTv)) {
				initPoiSearch();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * 地点检索
	 * 
	 */
	private void initPoiSearch() {
		// The same listener object is registered again before every request, so the number of
		// keystrokes does not matter.
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword((inputTv)).city("北京"));
	}

	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
		public void onGetSuggestionResult(SuggestionResult res) {
			// A missing result or a null suggestion list hides the list instead of showing stale
			// rows.
			if (res == null || res.getAllSuggestions() == null) {
				lvResults.setVisibility(View.GONE);
				return;
			}
			
			lvResults.setVisibility(View.VISIBLE);
			resultDatas.clear();
			List<SuggestionInfo> allSuggestions = res.getAllSuggestions();
			// 最多显示前5条联想结果
			for (int i = 0; i < 5 && i < allSuggestions.size(); i++) {
				SuggestionInfo suggestionInfo = allSuggestions.get(i);
				resultDatas.add(suggestionInfo);
			}

			// A fresh adapter and click listener are set on each response so the list redraws from
			// the refilled resultDatas.
			setAdapter();
		}
	};

	@Override 
	public void initTopBar() {

	}

	/**
	 * 传递联想得到的信息给adapter
	 */
	protected void setAdapter() {
		MyAdapter adapter = new MyAdapter();
		lvResults.setAdapter(adapter);
		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuggestionInfo suggestionInfo = resultDatas.get(position);
				String key = suggestionInfo.key;
				LatLng pt = suggestionInfo.pt;
				// Suggestions without coordinates are ignored, and the screen stays open for
				// another choice.
				if (pt == null) {
					return;
				}
				double latitude = pt.latitude;
				double longitude = pt.longitude;
				Log.e("根据选中名字得到经纬度","latitude" + latitude + "\r\n" + "longitude" + longitude);	
				//保存用户选择的经纬度以及keyzhi
				Intent intent = new Intent();
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("key", key);
				
				// The caller receives latitude and longitude as doubles and the place name under
				// "key" in onActivityResult.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the suggestion search created in initView.
		mSuggestionSearch.destroy();
	}

	/**
	 * 根据联系结果填充数据
	 *
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return resultDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read their data straight from resultDatas by position, so getItem and getItemId
			// are not used for display.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in the tag, which avoids repeated findViewById
			// lookups.
			if (convertView == null) {
				convertView = View.inflate(ManSetLocationActivity.this, R.layout.list_suggestresult, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_suggestname);
				holder.tv_area = (TextView) convertView.findViewById(R.id.tv_suggestarea);
				holder.viewLine = convertView.findViewById(R.id.view_suggestresult);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SuggestionInfo suggestionInfo = resultDatas.get(position);
			String city = suggestionInfo.city;
			String district = suggestionInfo.district;
			String key = suggestionInfo.key;

			holder.tv_name.setText(key);
			// City and district are joined with no separator, so city "A" and district "B" display
			// as "AB".
			holder.tv_area.setText(city + district);
			// 最后一项不显示分割线
			if (position == resultDatas.size() - 1) {
				holder.viewLine.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_area;
		View viewLine;
	}
}
