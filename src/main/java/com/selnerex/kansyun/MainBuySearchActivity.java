/*
 * Lets the user search agents by phone, name, WeChat ID or shop, and keeps past search terms in
 * SharedPreferences. Tapping a tab sets nowTpye to a code from "1" to "4" and changes the hint and
 * keyboard type. Typing narrows the history list as the user types. Pressing search saves the
 * term, refreshes the list and opens SearchMainContentActivity with the term and type code.
 * History exists at three levels: the comma-joined string in preferences, lstAllHistory parsed
 * from it, and lstHistory, the subset the adapter shows, which is emptied and refilled in place
 * before each notifyDataSetChanged.
 */
package com.selnerex.kansyun;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.adapter.SearchHistoryAdapter;
import com.selnerex.kansyun.base.BaseFragmentActivity;
import com.selnerex.kansyun.bean.SearchData;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.home.search.SearchMainContentActivity;
import com.selnerex.kansyun.myview.CustomListView;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainBuySearchActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final String SEARCH_HISTORY = "search_history";

	/**
	 * Preferences file named SEARCH_HISTORY; the history string is stored under a key with that
	 * same name.
	 */
	private SharedPreferences searchSP;
	private List<SearchData> lstAllHistory;// 从SharedPreferences中取出来的所有的历史记录
	private List<SearchData> lstHistory;// 显示在listview中的历史记录集合
	private SearchHistoryAdapter mAdapter;

	private UserInfo mInfo;
	private TextView mTvPhone, mTvName, mTvWeChat, mTvShop;
	private LinearLayout llBg;
	private EditText mEtSearch;
	private ImageView mIvDelete;
	private TextView mTvSearch;
	/**
	 * Type code of the selected tab, sent as the "type" extra; it starts at "1" to match the phone
	 * tab that initView selects.
	 */
	private String mSearch, nowTpye = "1";

	private LinearLayout history;
	private CustomListView clv;
	private TextView clearHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_buy_search);
		initView();
		// Must follow initView, because it sets the adapter on clv and toggles history and
		// clearHistory, which initView looks up.
		initDataHistory();
	}

	private void initView() {
		mInfo = UserInfo.instance(this);
		mTvSearch = (TextView) findViewById(R.id.tvSearch);
		mIvDelete = (ImageView) findViewById(R.id.ivDelete);
		mEtSearch = (EditText) findViewById(R.id.etSearch);

		mTvShop = (TextView) findViewById(R.id.tvShop);
		mTvWeChat = (TextView) findViewById(R.id.tvWeChat);
		mTvName = (TextView) findViewById(R.id.tvName);
		mTvPhone = (TextView) findViewById(R.id.tvPhone);
		llBg = (LinearLayout) findViewById(R.id.llBg);

		history = (LinearLayout) findViewById(R.id.history);
		clv = (CustomListView) findViewById(R.id.clv);
		clearHistory = (TextView) findViewById(R.id.clear_history);

		mTvPhone.setOnClickListener(this);
		mTvName.setOnClickListener(this);
		mTvWeChat.setOnClickListener(this);
		mTvShop.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mIvDelete.setOnClickListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					mIvDelete.setVisibility(View.VISIBLE);
				} else {
					mIvDelete.setVisibility(View.INVISIBLE);
				}

				// Runs on every edit, including setText from a history tap or from the delete
				// icon, so the list follows the current field text.
				performFiltering(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Initial state matches the phone tab and the default nowTpye of "1".
		mTvPhone.setSelected(true);
		mEtSearch.setInputType(InputType.TYPE_CLASS_PHONE);

		clearHistory.setOnClickListener(this);
		clv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 历史记录的item点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Puts the entry's text in the field, which fires the TextWatcher and narrows the
				// list, moves the cursor to the end, then runs the search branch of onClick by
				// simulating a tap on tvSearch.
				SearchData data = (SearchData) mAdapter.getItem(position);
				mEtSearch.setText(data.getContent());
				mEtSearch.setSelection(data.getContent().length());
				mSearch = data.getContent();
				mTvSearch.performClick();
			}
		});
	}

	/**
	 * 初始化数据:主要是history的数据
	 */
	private void initDataHistory() {
		// Mode 0 is Context.MODE_PRIVATE.
		searchSP = getSharedPreferences(SEARCH_HISTORY, 0);
		lstAllHistory = new ArrayList<>();
		lstHistory = new ArrayList<>();

		// Needs both lists created above, since readSearchHistory clears and fills lstAllHistory;
		// the shown list then starts as the full history.
		readSearchHistory();
		lstHistory.addAll(lstAllHistory);
		mAdapter = new SearchHistoryAdapter(this, lstHistory);
		clv.setAdapter(mAdapter);
		setHistoryStatus();
	}

	/**
	 * 历史记录的状态
	 */
	private void setHistoryStatus() {
		// With no entries the list is hidden and the clear button is disabled with a placeholder
		// label.
		if (lstHistory.size() < 1) {// 不显示历史记录
			history.setVisibility(View.INVISIBLE);
			clearHistory.setText("暂无搜索记录");
			clearHistory.setEnabled(false);
		} else {// 显示历史记录
			history.setVisibility(View.VISIBLE);
			clearHistory.setText("清除搜索记录");
			clearHistory.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case selects only its own view, swaps the arrow background and sets the hint
		// and keyboard: a phone keypad for phone, plain text for the rest. Text already in the
		// field is kept.
		case R.id.tvPhone:
			nowTpye = "1";
			mTvPhone.setSelected(true);
			mTvName.setSelected(false);
			mTvWeChat.setSelected(false);
			mTvShop.setSelected(false);
			llBg.setBackgroundResource(R.drawable.triangle_phone);
			mEtSearch.setHint("搜索代理手机号");
			mEtSearch.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case R.id.tvName:
			nowTpye = "2";
			mTvPhone.setSelected(false);
			mTvName.setSelected(true);
			mTvWeChat.setSelected(false);
			mTvShop.setSelected(false);
			llBg.setBackgroundResource(R.drawable.triangle_name);
			mEtSearch.setHint("搜索代理姓名");
			mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.tvWeChat:
			nowTpye = "3";
			mTvPhone.setSelected(false);
			mTvName.setSelected(false);
			mTvWeChat.setSelected(true);
			mTvShop.setSelected(false);
			llBg.setBackgroundResource(R.drawable.triangle_wechat);
			mEtSearch.setHint("搜索代理微信号");
			mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.tvShop:
			nowTpye = "4";
			mTvPhone.setSelected(false);
			mTvName.setSelected(false);
			mTvWeChat.setSelected(false);
			mTvShop.setSelected(true);
			llBg.setBackgroundResource(R.drawable.triangle_shop);
			mEtSearch.setHint("搜索代理店铺");
			mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.ivDelete:
			mEtSearch.setText("");
			mIvDelete.setVisibility(View.INVISIBLE);
			break;
		case R.id.tvSearch:
			// The term is trimmed; a blank term only shows a toast.
			mSearch = mEtSearch.getText().toString().trim();
			if (TextUtils.isEmpty(mSearch)) {
				ToastUtils.makeShortText(MainBuySearchActivity.this, "请输入关键字");
				return;
			}
			// Saving before re-reading puts the new term at the top, and the full history replaces
			// any filtered view before the results screen opens.
			saveSearchHistory(mSearch);

			readSearchHistory();
			if (lstHistory.size() > 0) {
				lstHistory.clear();
			}
			lstHistory.addAll(lstAllHistory);
			mAdapter.notifyDataSetChanged();
			clv.setVisibility(View.VISIBLE);
			clearHistory.setVisibility(View.VISIBLE);
			setHistoryStatus();

			Intent intent = new Intent(MainBuySearchActivity.this, SearchMainContentActivity.class);
			intent.putExtra("search", mSearch);
			intent.putExtra("type", nowTpye);
			startActivity(intent);
			break;
		case R.id.clear_history:
			// Wipes the preferences file, so the following read yields nothing, the list empties
			// and setHistoryStatus disables the button.
			clearAllSearchHistory();
			readSearchHistory();
			if (lstHistory.size() > 0) {
				lstHistory.clear();
			}
			lstHistory.addAll(lstAllHistory);
			mAdapter.notifyDataSetChanged();
			setHistoryStatus();
			break;
		}

	}

	// 新增搜索记录
	private void saveSearchHistory(String searchContent) {
		// History is one string with each entry followed by a comma, newest first, e.g. "b,a,".
		// A term that itself holds a comma cannot be stored as one entry, so it is not saved.
		if (searchContent.contains(",")) {
			return;
		}
		String longhistory = searchSP.getString(SEARCH_HISTORY, "");
		List<String> lstHistory;
		// For an empty stored string, split returns one empty element, so the first save of "a"
		// writes "a,,"; readSearchHistory drops the trailing empty parts.
		String[] tmpHistory = longhistory.split(",");
		lstHistory = new ArrayList<>(Arrays.asList(tmpHistory));
		if (lstHistory.size() > 0) {
			// Removes the first entry equal to the term (case-sensitive) and re-inserts the term
			// at the front. Example: stored "b,a," and term "a" give ["b","a"], then ["b"], then
			// ["a","b"], written as "a,b,".
			for (int i = 0; i < lstHistory.size(); i++) {
				if (searchContent.equals(lstHistory.get(i))) {
					lstHistory.remove(i);
					break;
				}
			}
			lstHistory.add(0, searchContent);
		}
		if (lstHistory.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < lstHistory.size(); i++) {
				sb.append(lstHistory.get(i) + ",");
			}
			// commit writes synchronously, so the readSearchHistory call that follows in onClick
			// sees the new value.
			searchSP.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			searchSP.edit().putString(SEARCH_HISTORY, searchContent + ",").commit();
		}

	}

	/**
	 * 从SharedPreferences中读取查询历史，保存在list中
	 */
	public void readSearchHistory() {
		// Clearing first makes each read replace the list rather than append to it.
		if (lstAllHistory.size() > 0) {
			lstAllHistory.clear();
		}

		String longhistory = searchSP.getString(SEARCH_HISTORY, "");
		if (!TextUtils.isEmpty(longhistory)) {
			// split drops trailing empty strings, so the comma after the last entry adds no blank
			// record.
			String hisArrays[] = longhistory.split(",");
			for (int i = 0; i < hisArrays.length; i++) {
				lstAllHistory.add(new SearchData().setContent(hisArrays[i]));
			}
		}
	}

	/**
	 * 清除搜索历史(从sp中移除)
	 */
	public void clearAllSearchHistory() {
		SharedPreferences.Editor editor = searchSP.edit();
		// clear removes every key in this preferences file, not only the history entry.
		editor.clear();
		editor.commit();
	}

	/**
	 * 模糊查询
	 * 
	 * @param inputContent
	 *            输入的内容
	 */
	public void performFiltering(CharSequence inputContent) {

		// Empty input shows the whole history again.
		if (TextUtils.isEmpty(inputContent)) {
			if (lstHistory.size() > 0) {
				lstHistory.clear();
			}
			lstHistory.addAll(lstAllHistory);

		} else {
			// Both sides are lowercased, so matching ignores case.
			String inputContentString = inputContent.toString().toLowerCase();
			int count = lstAllHistory.size();
			ArrayList<SearchData> lstFilterHistory = new ArrayList<>(count);
			for (int i = 0; i < count; i++) {
				String value = lstAllHistory.get(i).getContent();
				String valueTxt = value.toLowerCase();
				if (valueTxt.contains(inputContentString)) {

				}
				// An entry matches if it starts with the input or if any space-separated word in
				// it does. Example: input "sh" against "Red Shoes" lowercases to "red shoes",
				// fails the first test, splits into ["red","shoes"] and matches on "shoes".
				if (valueTxt.startsWith(inputContentString)) {
					lstFilterHistory.add(new SearchData().setContent(value));
				} else {
					final String[] words = valueTxt.split(" ");
					final int wordCount = words.length;

					// Start at index 0, in case valueText starts with space(s)
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(inputContentString)) {
							lstFilterHistory.add(new SearchData().setContent(value));
							break;
						}
					}
				}
			}
			if (lstHistory.size() > 0) {
				lstHistory.clear();
			}
			lstHistory.addAll(lstFilterHistory);
		}
		mAdapter.notifyDataSetChanged();

		// Only visibility and label change here; the clear button's enabled state is set by
		// setHistoryStatus alone.
		if (lstHistory.size() < 1) {
			clv.setVisibility(View.GONE);
			clearHistory.setText("暂无搜索记录");
		} else {
			clv.setVisibility(View.VISIBLE);
			clearHistory.setText("清除历史记录");
		}
	}

}
