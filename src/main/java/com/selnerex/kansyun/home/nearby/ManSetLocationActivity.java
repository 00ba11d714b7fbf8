/*
 * Lets the user pick a place by typing a keyword. Each edit that leaves non-empty text, with a
 * known city, sends a Baidu suggestion request, and the shared listener fills the list with the
 * suggestions that have coordinates. Tapping a row returns its latitude, longitude and key name as
 * the activity result, while the present-location row returns only an empty key. The search object
 * is created in initView and destroyed in onDestroy, and the listener is attached again before
 * every request.
 */
package com.selnerex.kansyun.home.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索界面
 */
public class ManSetLocationActivity extends BaseActivity {
    private EditText et_inputlocation;
    /**
     * Latest non-empty text of the input field; initPoiSearch reads it as the keyword, so the
     * watcher sets it before each request.
     */
    private String inputTv;
    /**
     * Taken from the "city" extra; when it is null or empty, no search is ever requested.
     */
    private String city;
    private SuggestionSearch mSuggestionSearch;
    private ListView lvResults;
    /**
     * Rows of the list, holding only suggestions whose pt is non-null; the adapter and the item
     * click both index into it by position.
     */
    private List<SuggestionInfo> resultDatas;
    private TextView tv_nosuggestresult;
    private ImageView iv_search_del;
    private RelativeLayout rl_present_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mansetlocation);
        initView();
    }

    @Override
    public void initTopBar() {

    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        mSuggestionSearch = SuggestionSearch.newInstance();

        et_inputlocation = (EditText) findViewById(R.id.et_inputlocation);
        iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
        TextView tvTitle = (TextView) findViewById(R.id.tv_top_cancle);

        resultDatas = new ArrayList<SuggestionInfo>();
        lvResults = (ListView) findViewById(R.id.lv_lbsinputserach);
        tv_nosuggestresult = (TextView) findViewById(R.id.tv_nosuggestresult);
        rl_present_location = (RelativeLayout) findViewById(R.id.rl_present_location);

        MyWatcher watcher = new MyWatcher();
        et_inputlocation.addTextChangedListener(watcher);
        iv_search_del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and skips the search
                // for empty text; the old results and the list are cleared here because the
                // watcher does not touch them.
                et_inputlocation.setText("");
                resultDatas.clear();
                lvResults.setVisibility(View.GONE);
            }
        });

        tvTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        rl_present_location.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Unlike a list pick, this result has an empty key and no latitude or longitude
                // extras.
                intent.putExtra("key", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // 输入搜索的地址,看到数据格式就会用了
    private void initPoiSearch(String city) {
        // 当输入关键字变化时，动态更新建议列表
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // The request is asynchronous, so its reply reaches the listener later, possibly after
        // more edits.
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption())
                        .keyword(inputTv).city(city));
    }

    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A reply that arrives after the field was emptied is dropped, so stale rows do not
            // cover the cleared screen.
            if (StringUtil.isEmpty(et_inputlocation.getText().toString())) {
                return;
            }
            // With no usable result the present-location row and the no-result text are shown
            // instead of the list.
            if (res == null || res.getAllSuggestions() == null) {// 搜索没有结果时
                lvResults.setVisibility(View.GONE);
                rl_present_location.setVisibility(View.VISIBLE);
                tv_nosuggestresult.setVisibility(View.VISIBLE);
                return;
            }
            rl_present_location.setVisibility(View.GONE);
            lvResults.setVisibility(View.VISIBLE);
            // Emptied before refilling so rows from an earlier keyword do not remain.
            resultDatas.clear();
            List<SuggestionInfo> allSuggestions = res.getAllSuggestions();
            // On an empty list the present-location row stays hidden, because it was set to GONE
            // just above.
            if (allSuggestions.size() == 0) {// 搜索没有结果时
                lvResults.setVisibility(View.GONE);
                tv_nosuggestresult.setVisibility(View.VISIBLE);
            } else {//搜索有结果时
                lvResults.setVisibility(View.VISIBLE);
                tv_nosuggestresult.setVisibility(View.GONE);
                // Suggestions without pt are skipped; for example, 5 suggestions of which 2 lack
                // pt give 3 rows.
                for (int i = 0; i < allSuggestions.size(); i++) {

                    SuggestionInfo suggestionInfo = allSuggestions.get(i);
                    // 会出现部分数据没有pt
                    if (suggestionInfo.pt != null) {
                        resultDatas.add(suggestionInfo);
                    }
                }
                // Each reply builds a new adapter over the refilled resultDatas.
                setAdapter();
            }
        }
    };

    protected void setAdapter() {//设置listView适配器
        MyAdapter adapter = new MyAdapter();
        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position matches the resultDatas index because the adapter draws its rows
                // from the same list, and the filter guarantees pt is non-null.
                SuggestionInfo suggestionInfo = resultDatas.get(position);
                String key = suggestionInfo.key;
                LatLng pt = suggestionInfo.pt;
                double latitude = pt.latitude;
                double longitude = pt.longitude;
                Log.e("根据选中名字得到经纬度", "latitude" + latitude + "\r\n" + "longitude" + longitude);
                //将选中数据返回附加
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("key", key);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * getCount reads resultDatas on every call, while getItem returns null and getItemId returns
     * 0, so the row position is the only key into the data.
     */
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
            // A recycled row keeps its ViewHolder in its tag, so the child views are looked up
            // only once per inflated row.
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

            SuggestionInfo suggestionInfo = resultDatas.get(position);
            String cityTv = suggestionInfo.city;
            String district = suggestionInfo.district;
            String key = suggestionInfo.key;
            holder.tv_name.setText(key);
            // The area line formats the city and district through the two_text_title string
            // resource.
            holder.tv_area.setText(getString(R.string.two_text_title, cityTv, district));
            // 最后一项不显示分隔线
            if (position == resultDatas.size() - 1) {
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_area;
        View viewLine;
    }

    class MyWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The text is read from the field, not from s, and stored for initPoiSearch.
            inputTv = et_inputlocation.getText().toString();
            if (StringUtil.isEmpty(inputTv)) {
                if (StringUtil.isEmpty(inputTv)) {
                    iv_search_del.setVisibility(View.INVISIBLE);
                }
                return;
            }
            iv_search_del.setVisibility(View.VISIBLE);
            // Without a city the delete icon still appears, but no request is sent.
            if (!StringUtil.isEmpty(city)) {
                // 开始检索
                initPoiSearch(city);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the suggestion search once the activity ends.
        mSuggestionSearch.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng pause and resume calls are kept in pairs with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
