/*
 * Lets the user confirm the located city or pick a city tag, returning the choice to the caller as
 * the cityname extra with RESULT_OK. initView shows the mCity extra on the name label; date builds
 * eight tag entries with a type_id each, and addTag copies their names into tagList and redraws
 * the tag container. Tapping the label returns mCity and tapping a tag returns its name; the back
 * icon and the back key return the field text, which only a tag tap sets. Each of these paths
 * finishes the activity.
 */
package com.selnerex.kansyun.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.popanddialog.AutoWrapLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationSureActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_name;
    private ImageView iv_back;
    private AutoWrapLinearLayout tagContainer;
    /**
     * Indexed in step with adList: a tag's click reads both lists at the same position, so every
     * adList entry needs a tag key to keep them aligned.
     */
    private ArrayList<String> tagList;
    private ArrayList<HashMap<String, String>> adList;
    /**
     * Null until a tag tap, and that same tap calls finish.
     */
    private String text;
    private String type_id;

    /**
     * Null when the caller omits the mCity extra.
     */
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationsure);
        initView();
        addListener();
        // Runs after initView, since addTag needs tagContainer and tagList.
        date();
    }

    private void addListener() {
        tv_name.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        mCity = getIntent().getStringExtra("mCity");
        tagContainer = (AutoWrapLinearLayout) findViewById(R.id.tag_container);
        tagList = new ArrayList<String>();
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name.setText(mCity);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                Intent intent2 = new Intent();
                intent2.putExtra("cityname", text);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case R.id.tv_name:
                Intent intent1 = new Intent();
                intent1.putExtra("cityname", mCity);
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }


    /**
     * 上海 appears four times, with type_ids 0, 1, 5 and 7, so taps are told apart by position, not
     * by text.
     */
    private void date() {
        adList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> nihao = new HashMap<String, String>();
        nihao.put("tag", "上海");
        nihao.put("type_id", "0");
        adList.add(nihao);
        HashMap<String, String> hello = new HashMap<String, String>();
        hello.put("tag", "上海");
        hello.put("type_id", "1");
        adList.add(hello);
        HashMap<String, String> water = new HashMap<String, String>();
        water.put("tag", "天津");
        water.put("type_id", "2");
        adList.add(water);
        HashMap<String, String> mburg = new HashMap<String, String>();
        mburg.put("tag", "美国");
        mburg.put("type_id", "3");
        adList.add(mburg);
        HashMap<String, String> touch = new HashMap<String, String>();
        touch.put("tag", "日本");
        touch.put("type_id", "4");
        adList.add(touch);
        HashMap<String, String> sport = new HashMap<String, String>();
        sport.put("tag", "上海");
        sport.put("type_id", "5");
        adList.add(sport);

        HashMap<String, String> ball = new HashMap<String, String>();
        ball.put("tag", "巴黎");
        ball.put("type_id", "6");
        adList.add(ball);

        HashMap<String, String> cox = new HashMap<String, String>();
        cox.put("tag", "上海");
        cox.put("type_id", "7");
        adList.add(cox);
        addTag();
    }

    private void addTag() {
        int i = 0;
        // notifyChange runs after each added name and rebuilds the whole container, so with eight
        // entries it redraws eight times and ends with eight views.
        for (; i < adList.size(); ++i) {
            Map<String, String> info = adList.get(i);
            if (info.containsKey("tag")) {
                String tagText = info.get("tag");
                tagList.add(tagText);
                this.notifyChange();
            }
        }
    }

    public void notifyChange() {
        if (tagContainer != null) {
            // showView clears the container again itself, so its result does not depend on this
            // call.
            tagContainer.removeAllViews();
        }
        showView();
    }

    public void showView() {
        if (tagContainer != null) {
            tagContainer.removeAllViews();
        }

        for (int i = 0; i < tagList.size(); i++) {
            final String tag = tagList.get(i);

            // The tag layout's root must be a TextView for this cast; passing the container with
            // false gives layout params without attaching, and addView below attaches it.
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.tag, tagContainer, false);
            textView.setText(tag);
            textView.setTextColor(getResources().getColorStateList(
                    R.color.gray6));
            // Stores the position as a string, parsed back on click; the third tag gets "2",
            // giving 天津 with type_id 2.
            textView.setTag("" + i);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int tag = Integer.valueOf((String) view.getTag());
                    text = tagList.get(tag);
                    type_id = adList.get(tag).get("type_id");
                    Intent data = new Intent();
                    data.putExtra("cityname", text);
                    setResult(RESULT_OK, data);
                    finish();
                    // finish does not return early, so this selection loop still runs on the
                    // closing screen.
                    for (int j = 0; j < tagContainer.getChildCount(); j++) {
                        View localView = tagContainer.getChildAt(j);

                        if (localView != view) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                        }
                    }

                }
            });

            tagContainer.addView(textView);
        }
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns text the same way as the back icon; the method reports false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("cityname", text);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长  友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
