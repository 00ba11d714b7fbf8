/*
 * Lists courier companies fetched from the server and returns the tapped one to the caller.
 * onCreate requests the list at once. backSuccessHttp parses the JSON into bean and only then sets
 * the adapter, which reads bean for the row count, the labels and the clicked entry. Tapping a row
 * puts the company name and id into an Intent, sets it as the result and finishes; WuliuActivity
 * reads these in onActivityResult.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean._WuliuBean;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class WuliuListActivity extends BaseActivity {
    private ListView list_wuliu;
    private _WuliuBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_list);
        list_wuliu=(ListView)findViewById(R.id.list_wuliu);
        hasDoneListInterface();
    }
    private  void hasDoneListInterface() {
        String url = UrlConfig.logistics_company();

        Map<String, String> map = new HashMap<String, String>();
        // Posted with an empty parameter map; the reply arrives in backSuccessHttp under id 10004.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, WuliuListActivity.this, url, map, WuliuListActivity.this, 10004);

    }


    @Override
    public void backSuccessHttp(String data, int mMthodID) {
        super.backSuccessHttp(data, mMthodID);
        switch (mMthodID) {
            case 10004:

                Log.e("物流公司", data);
                bean = GsonUtil.json2Bean(data, _WuliuBean.class);
                // The adapter is created only after bean is assigned, because getCount and getView
                // dereference it.
                list_wuliu.setAdapter(new MyAdapter());
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int mMthodID) {
        super.backFailureHttp(data, mMthodID);
    }
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Row count is the size of the parsed company list.
            return bean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a company entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its TextView in a ViewHolder tag only when convertView is
            // null; a recycled view reuses the cached holder.
            if(convertView==null){
                convertView=View.inflate(ctx, R.layout.item_list_wuliu,null);
                holder=new ViewHolder();
                holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            holder.tv_content.setText(bean.getData().get(position).getName());
            // A fresh listener is attached on every bind and captures the current position, so a
            // recycled row returns the company it now shows.
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("name",bean.getData().get(position).getName());
                    mIntent.putExtra("id",bean.getData().get(position).getId());
                    // Result code 0 is Activity.RESULT_CANCELED; WuliuActivity checks only that
                    // the Intent is non-null, not the code.
                    setResult(0, mIntent);
                    finish();
                }
            });
            return convertView;
        }


        class ViewHolder {
            TextView tv_content;
        }
    }

}
