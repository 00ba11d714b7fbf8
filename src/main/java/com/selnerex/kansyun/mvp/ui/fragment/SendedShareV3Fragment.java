/*
 * Builds one share list screen: onCreateView inflates the fragment layout, gives its RecyclerView
 * a vertical LinearLayoutManager and a new MyShareCommonAdapter, and passes the "type" argument
 * string to the adapter before attaching it.
 */
package com.selnerex.kansyun.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.mvp.ui.adapter.MyShareCommonAdapter;

/**
 * One tab of MyShareV3Activity: the share list of the argument "type" (Constant.share_recieve or
 * Constant.share_send).
 */
public class SendedShareV3Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sended_share_v3, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyShareCommonAdapter adapter = new MyShareCommonAdapter();
        // Without arguments setType is never called, so the adapter keeps its initial type; a
        // bundle lacking the "type" key passes null.
        if (getArguments() != null) {
            adapter.setType(getArguments().getString("type"));
        }
        recyclerView.setAdapter(adapter);
        return view;
    }
}
