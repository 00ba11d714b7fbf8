/*
 * Builds a list screen whose first item is a banner header containing a slideshow view, followed
 * by six rows from NewMyMainAdapter. Each row map carries only a "view_type" string from "0" to
 * "5", which the adapter receives together with this fragment as its ItemClicker. The click
 * callbacks and addListener have empty bodies, so taps on the list do nothing here.
 */
package com.selnerex.kansyun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnerex.kansyun.adapter.NewMyMainAdapter;
import com.selnerex.kansyun.adapter.help.ItemClicker;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.myview.MyMianSlideShowView;
import com.selnerex.kansyun.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMyMainFragment extends BaseFragment implements ItemClicker, View.OnClickListener {
    private View view;
    private ListView lv_newmymain;
    private MyMianSlideShowView lbs_llunbo;
    private UserInfo info;
    private ArrayList<HashMap<String, Object>> imageUrls;
    /**
     * The same list object is handed to the adapter, so allData must fill it before the adapter is
     * built.
     */
    private List<Map<String, Object>> allList = new ArrayList<>();
    private NewMyMainAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newmymain, container, false);
        initView(view);
        addListener();
        return view;

    }

    private void initView(View view) {
        info = UserInfo.instance(getActivity());
        LogUtil.i("head-->", info.getHeadportraits());
        lv_newmymain = view.findViewById(R.id.lv_newmymain);
        // The banner is inflated with no parent and becomes the ListView's header view.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_newmain_banner, null);
        lbs_llunbo = inflate.findViewById(R.id.lbs_alert_lunbo);
        imageUrls = new ArrayList<>();
        // Must run before the adapter is constructed, because the adapter is given this exact
        // list.
        allData();
        LogUtil.i("allList-->", allList + "");
        adapter = new NewMyMainAdapter(allList, getActivity(), this);
        // The header is added before setAdapter, which older ListView versions require.
        lv_newmymain.addHeaderView(inflate);
        lv_newmymain.setAdapter(adapter);

    }

    private void addListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    @Override
    public void myClick(View view, int type) {

    }

    @Override
    public void myViewPosition(int position, int type) {

    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    private void allData() {
        // Clearing first stops repeated calls from appending a second set of rows.
        allList.clear();
        int numbers = 5;
        // The bound is inclusive, so i runs 0 through 5 and six maps are added, with view_type
        // values "0" to "5" stored as strings.
        for (int i = 0; i <= numbers; i++) {
            Map<String, Object> allMap = new HashMap<>();
            allMap.put("view_type", i + "");
            allList.add(allMap);
        }

    }
}
