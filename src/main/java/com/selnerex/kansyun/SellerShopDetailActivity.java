/*
 * Shows one seller's shop page. The header (name, shop name, description, avatar and distance) is
 * filled straight from the launching intent's extras. Then page 1 of the seller's goods is
 * requested by POST through AnsynHttpRequest, tagged HTTP_GETSELLERDETAIL, so the reply is routed
 * to backSuccessHttp. That reply goes to parseJsonResult, which stores the list in data, queues
 * message 1 to the handler, and builds the adapter and click listener in initGridView; the handler
 * then attaches the adapter to the grid. The adapter and the item click listener both read the
 * shared field data by position.
 */
package com.selnerex.kansyun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.GridViewGoodBean;
import com.selnerex.kansyun.bean._ShopHomeGridBean;
import com.selnerex.kansyun.home.HomeMapFragment;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.myview.CircleImageView;
import com.selnerex.kansyun.utils.BitmapUtil;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.selnerex.kansyun.utils.TwoPointDistanceUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerShopDetailActivity extends BaseActivity{

	@ViewInject(R.id.tv_baseact_center)
	TextView tv_baseact_center;

	@ViewInject(R.id.ib_baseact_more)
	ImageButton ib_baseact_more;

	@ViewInject(R.id.ib_baseact_back)
	ImageButton ib_baseact_back;
	//电话图标
	@ViewInject(R.id.iv_homelist_callphone)
	ImageView iv_homelist_callphone;
	//电话下面的竖线
	@ViewInject(R.id.view_homelist_pline)
	View view_homelist_pline;
	//gridview
	@ViewInject(R.id.gv_shophome)
	GridView gv_shophome;
	
	//推荐商品价格
	TextView tv_recomm_price2;

	@ViewInject(R.id.pulltorefreshscrollview)
	PullToRefreshScrollView pulltorefreshscrollview;
	@ViewInject(R.id.ib_homelist_pic)
	CircleImageView ib_homelist_pic;
	@ViewInject(R.id.tv_list_name)
	TextView tv_list_name;
	@ViewInject(R.id.tv_list_shopname)
	TextView tv_list_shopname;
	@ViewInject(R.id.tv_list_dis)
	TextView tv_list_dis;
	@ViewInject(R.id.tv_sellerdetail_intro)
	TextView tv_sellerdetail_intro;
	
	
	/**
	 * Seller id from the intent; it is sent as the request parameter and forwarded to the goods
	 * detail screen on each item click.
	 */
	private String sel_id;
	/**
	 * Kept as a field so every goods click can pass the shop name on to the detail screen.
	 */
	private String sel_shopName;
	GridViewGoodBean bean;


	/**
	 * Goods of the current reply, replaced on each parse; it stays null until the first reply
	 * arrives, and the adapter is only built after it is set.
	 */
	private List<_ShopHomeGridBean.Data> data;


	/**
	 * Created in initGridView after data is set, but attached to the grid only when the handler
	 * processes message 1.
	 */
	private MyGridViewadapter adapter;
	
	/**
	 * Bound to the looper of the thread that constructs the activity, so handleMessage runs there;
	 * message 1 attaches the adapter and refreshes it, and any other what value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:	
				gv_shophome.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellershopdetail);
		ViewUtils.inject(this);
		
		// Order matters: views must be injected before initTopBar and initData touch them, and
		// initData ends by starting the network request.
		initTopBar();
		initData();
		initRecommand();
		
	}

	private void initRecommand() {
	}

	

	/**
	 * 初始化数据
	 */
	private void initData() {
		
		// The call icon and its divider are hidden on this screen.
		view_homelist_pline.setVisibility(View.INVISIBLE);
		iv_homelist_callphone.setVisibility(View.INVISIBLE);
		
		Intent intent = getIntent();
		sel_id=intent.getStringExtra("sel_id");
		Log.e("卖家主页获取到的", sel_id);
		String icon=intent.getStringExtra("icon");
		sel_shopName = intent.getStringExtra("sel_shopName");
		String sel_name=intent.getStringExtra("sel_name");
		String sel_shopDesc = intent.getStringExtra("sel_shopDesc");
		// A missing coordinate extra defaults to 0.
		double lng=intent.getDoubleExtra("lng", 0);
		double lat=intent.getDoubleExtra("lat", 0);
		/**计算距离**/
		double distance=TwoPointDistanceUtils.getDistance(HomeMapFragment.mLongtitude, HomeMapFragment.mLatitude, lng, lat);
		
		tv_list_name.setText(sel_name);
		tv_list_shopname.setText(sel_shopName);
		// The distance runs from the position in HomeMapFragment's static fields to the seller's
		// lng/lat. Values above 1000 are divided by 1000 and shown with 千米, otherwise shown as-is
		// with 米. For example 2500 gives "2.5千米", while exactly 1000 stays "1000.0米" because the
		// test is strict; String.valueOf prints the full double with no rounding.
		if (distance>1000) {
			double dis=distance/1000;
			tv_list_dis.setText(String.valueOf(dis)+"千米");
		}else {
			tv_list_dis.setText(String.valueOf(distance)+"米");
		}
		
		tv_sellerdetail_intro.setText(sel_shopDesc);
		BitmapUtil.displayHeader(this, ib_homelist_pic, icon);
		
		// Runs last, after the header is filled; the grid stays empty until the reply is parsed.
		getSellerDetailInterface();
	}


	/**
	 * 请求卖家详情接口
	 */
	private void getSellerDetailInterface() {
		// The dialog opened here is closed by backSuccessHttp on success or backFailureHttp on
		// failure.
		showWaitDialog();
		String url=UrlConfig.BASE_URL + "index.php?g=api&m=goods&a=getlist";
		Map<String, String> map =new HashMap<String, String>();
		map.put("sel_id", sel_id);
		// Both request paths in this class send p as "1".
		map.put("p", "1");
		// The HTTP_GETSELLERDETAIL code lets backSuccessHttp tell this reply apart from other
		// requests that share the same callbacks.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, this, HttpStaticApi.HTTP_GETSELLERDETAIL);
	}
	
	
	
	@Override
	public void backSuccessHttp(String data, int method) {
		// Only the goods-list reply is parsed here; every reply, matched or not, is still passed
		// to the base class afterwards.
		switch (method) {
		case HttpStaticApi.HTTP_GETSELLERDETAIL:
			dismissDialog();
			parseJsonResult(data);
			
			break;

		}
		super.backSuccessHttp(data, method);
	}
	
	@Override
	public void backFailureHttp(String data, int method) {
		// Closes the wait dialog for any failed request before the base class handles the failure.
		dismissDialog();
		super.backFailureHttp(data, method);
	}

	/**
	 * 请求卖家
	 */
	protected void requestSeller() {

		// Sends the same goods request directly with xUtils HttpUtils and a 10-second timeout. On
		// success the reply is parsed by parseJsonResult; on failure it is only logged and the
		// dialog closed.
		showWaitDialog();
		HttpUtils httpUtils = new HttpUtils(10000);// 10秒
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		params.addBodyParameter("sel_id", sel_id);
		params.addBodyParameter("p", "1");

		httpUtils.send(HttpRequest.HttpMethod.POST,
				UrlConfig.BASE_URL + "index.php?g=api&m=goods&a=getlist",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("wpf", "请求卖家成功=" + responseInfo.result);
						// 解析Json数据
						parseJsonResult(responseInfo.result);
						dismissDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("wpf", "请求卖家失败=" + error.toString());

						dismissDialog();

					}

				});
	}
	
	
	/**
	 * 解析json数据
	 */
	protected void parseJsonResult(String result){
		/** gridView **/

		_ShopHomeGridBean shopGridBean = GsonUtil.json2Bean(result,
				_ShopHomeGridBean.class);
		// The adapter built below wraps this same list object, so adapter positions and click
		// positions refer to the same items.
		data = shopGridBean.data;
		// The message is only queued here. When this method runs on the main thread, initGridView
		// below has already created the adapter by the time handleMessage sets it on the grid.
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
		initGridView();
		dismissDialog();
	}
	
	/**
	 * 初始化gridview
	 */
	private void initGridView() {
		// A new adapter is created and the click listener re-registered for every parsed reply.
		adapter = new MyGridViewadapter(this, data);
		gv_shophome.setFocusable(false);
		// 点击数据进入详情
		gv_shophome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped item from data by position. The detail screen receives the
				// item's ids, image and price together with this seller's id and shop name.
				String sg_id = data.get(position).sg_id;
				String yd_id = data.get(position).yd_id;
				String edition_img1=data.get(position).edition_img1;
				String yd_mprice=data.get(position).yd_mprice;
				Intent intent = new Intent(SellerShopDetailActivity.this, PerGoodDetailActivity.class);
				intent.putExtra("sel_id", sel_id);
				intent.putExtra("sg_id", sg_id);
				intent.putExtra("yd_id", yd_id);
				intent.putExtra("edition_img1",edition_img1);
				intent.putExtra("sel_shopName",sel_shopName);
				
				intent.putExtra("yd_mprice",yd_mprice);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Adapter over the goods list using the ViewHolder pattern; the count and items come straight
	 * from mLists, and each row id is its position.
	 */
	class MyGridViewadapter extends BaseAdapter {
		private Context ctx;// 上下文
		private List<_ShopHomeGridBean.Data> mLists;// 数据

		public MyGridViewadapter(Context ctx, List<_ShopHomeGridBean.Data> mLists) {
			this.ctx = ctx;
			this.mLists = mLists;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a freshly inflated cell looks up its views by id; a recycled cell already
			// carries its ViewHolder in its tag.
			if (convertView == null) {
				convertView = View.inflate(SellerShopDetailActivity.this,
						R.layout.grid_view_goods, null);

				holder = new ViewHolder();

				holder.ivImg = (ImageView) convertView
						.findViewById(R.id.iv_shophome_goods);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_shophome_name);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_shophome_price);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			_ShopHomeGridBean.Data bean = mLists.get(position);
			// A new BitmapUtils and display config are made on every bind; failed image loads fall
			// back to request_default through configDefaultLoadFailedImage.
			BitmapUtils bitmapUtils = new BitmapUtils(ctx);
			// 获取更多的属性配置
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			// 加载失败显示图
			config.setLoadFailedDrawable(getResources().getDrawable(
					R.drawable.request_default));
			// 设置默认加载失败图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.request_default);

			// Each bind overwrites the single "image" entry in the "image" preferences, so it ends
			// up holding the picture of whichever cell was drawn last.
			SharedPreferences sha = getSharedPreferences("image", MODE_PRIVATE);
			sha.edit().putString("image", bean.edition_img1).commit();

			bitmapUtils.display(holder.ivImg,
					bean.edition_img1);
			holder.tvName.setText(bean.g_name);
			// The price string from the bean is shown unformatted behind a yen sign.
			holder.tvPrice.setText("￥" + bean.yd_mprice);
			
			return convertView;
		}
	}
	/**
	 * Holds one cell's three views so getView can reuse them without repeated lookups.
	 */
	static class ViewHolder {
		ImageView ivImg;
		TextView tvName;
		TextView tvPrice;
	}
	
	
	@Override
	public void initTopBar() {
		tv_baseact_center.setText("店铺主页");

		// The share button is hidden even though its icon is still set; its click handler below
		// only shows a "分享" toast.
		ib_baseact_more.setVisibility(View.INVISIBLE);
		ib_baseact_more.setBackgroundResource(R.drawable.common_share);

	}
	
	@OnClick(R.id.ib_baseact_back)
	void ib_baseact_back(View v){
		finish();
	}
	
	@OnClick(R.id.ib_baseact_more)
	void ib_baseact_more(View v){
		ToastUtils.ShowToast(this, "分享");
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
