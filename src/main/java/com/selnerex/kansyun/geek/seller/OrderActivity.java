/*
 * Shows a seller's order counts in two rows of three tabs, one row for the user's own orders and
 * one for child orders, plus a retail row, and opens a page for whichever count is tapped. Each
 * time the activity resumes, hasPayListInterface posts the stored token, and backSuccessHttp
 * parses the reply into bean, fills the labels, highlights in each row the first tab whose
 * can_touch is "1" and flags the tabs whose can_touch is "0". The click listeners are set once in
 * initView and read the shared fields bean, my, other and the six flags, so they act only after a
 * reply has arrived and always on the latest one. Most count labels pass the URL of the selected
 * tab's entry to CustomerActivity.
 */
package com.selnerex.kansyun.geek.seller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._SellerOrderBean;
import com.selnerex.kansyun.chat.CustomerActivity;
import com.selnerex.kansyun.geek.OrderManagerSellerActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends BaseActivity {
    private TextView my_hanshu, my_jixiang, my_kaola, other_hanshu, other_jixiang, other_kaola;
    private TextView tv_piliang, tv_lingsan, other_piliang, other_lingsan, my_order, other_order;
    private TextView ib_baseact_back, tv_baseact_center;
    private UserInfo info;
    /**
     * Null until the first successful reply, and every listener that reads it returns early while
     * it is null; backFailureHttp does not touch it, so after a failed refresh the listeners keep
     * using the previous reply.
     */
    private _SellerOrderBean bean;
    private LinearLayout ll_xiaji;
    /**
     * Holds only the text of the most recent message toast.
     */
    private String msg;
    /**
     * my and other hold the selected tab of each row as 1 to 3, which the count listeners map to
     * list index 0 to 2; my keeps its value across refreshes, while onResume resets other to 1.
     */
    private int my = 1;
    private int other = 1;
    /**
     * Each flag is 1 when the matching entry's can_touch is "0", so a tap on that tab shows the
     * entry's message instead of selecting it; the first three follow my_order indices 0 to 2 and
     * the m-prefixed three follow child_order indices 0 to 2.
     */
    private int hanshu = 0, jixiang = 0, kaola = 0, mhanshu = 0, mjixiang = 0, mkaola = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first because initView looks up its views in the inflated
        // layout, and initTopBar must follow initView because it writes to tv_baseact_center,
        // which initView assigns.
        setContentView(R.layout.activity_myorder);
        initView();
        initTopBar();
    }

    private void initView() {
        my_hanshu = findViewById(R.id.my_hanshu);
        my_jixiang = findViewById(R.id.my_jixiang);
        my_kaola = findViewById(R.id.my_kaola);
        other_hanshu = findViewById(R.id.other_hanshu);
        other_jixiang = findViewById(R.id.other_jixiang);
        other_kaola = findViewById(R.id.other_kaola);
        tv_piliang = findViewById(R.id.tv_piliang);
        tv_lingsan = findViewById(R.id.tv_lingsan);
        other_piliang = findViewById(R.id.other_piliang);
        other_lingsan = findViewById(R.id.other_lingsan);
        my_order = findViewById(R.id.my_order);
        other_order = findViewById(R.id.other_order);
        ib_baseact_back = findViewById(R.id.ib_baseact_back);
        tv_baseact_center = findViewById(R.id.tv_baseact_center);
        ll_xiaji = findViewById(R.id.ll_xiaji);
        // Each of the six tab listeners either toasts the entry's message when its flag is set, or
        // repeats the highlight that backSuccessHttp applies for that tab and updates my or other
        // so the count labels open the newly selected entry.
        my_hanshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hanshu is set only in backSuccessHttp, which recomputes it on every refresh in
                // onResume.
                if (bean == null) return;
                if (hanshu == 1) {
                    msg = bean.getData().getMy_order().get(0).getMessage();
                    ToastUtils.makeShortText(getApplicationContext(), msg);
                } else {
                    // shape_button_gk3 with white text marks the selected tab, and the other two
                    // get shape_button_gk4 with grey text, so exactly one tab in the row looks
                    // selected after the click.
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk3);
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_hanshu.setTextColor(Color.parseColor("#ffffff"));
                    my_jixiang.setTextColor(Color.parseColor("#666666"));
                    my_kaola.setTextColor(Color.parseColor("#666666"));
                    // For example, if my_order entry 0 reports a stockup number of 12 and a
                    // replenishment number of 3, the two labels end in "(12)" and "(3)".
                    tv_piliang.setText("批量备货(" + bean.getData().getMy_order().get(0).getStockupnumber().getNumber() + ")");
                    tv_lingsan.setText("零散补货(" + bean.getData().getMy_order().get(0).getReplenishment_number().getNumber() + ")");
                    my = 1;
                }
            }
        });
        my_jixiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // jixiang flags my_order index 1, so the message and counts here come from get(1).
                if (jixiang == 1) {
                    msg = bean.getData().getMy_order().get(1).getMessage();
                    ToastUtils.makeShortText(getApplicationContext(), msg);
                } else {
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk3);
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_jixiang.setTextColor(Color.parseColor("#ffffff"));
                    my_hanshu.setTextColor(Color.parseColor("#666666"));
                    my_kaola.setTextColor(Color.parseColor("#666666"));
                    tv_piliang.setText("批量备货(" + bean.getData().getMy_order().get(1).getStockupnumber().getNumber() + ")");
                    tv_lingsan.setText("零散补货(" + bean.getData().getMy_order().get(1).getReplenishment_number().getNumber() + ")");
                    my = 2;
                }
            }
        });
        my_kaola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // kaola flags my_order index 2.
                if (kaola == 1) {
                    msg = bean.getData().getMy_order().get(2).getMessage();
                    ToastUtils.makeShortText(getApplicationContext(), msg);
                } else {
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk3);
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setTextColor(Color.parseColor("#ffffff"));
                    my_hanshu.setTextColor(Color.parseColor("#666666"));
                    my_jixiang.setTextColor(Color.parseColor("#666666"));
                    tv_piliang.setText("批量备货(" + bean.getData().getMy_order().get(2).getStockupnumber().getNumber() + ")");
                    tv_lingsan.setText("零散补货(" + bean.getData().getMy_order().get(2).getReplenishment_number().getNumber() + ")");
                    my = 3;
                }
            }
        });
        other_hanshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                if (mhanshu == 1) {
                    msg = bean.getData().getChild_order().get(0).getMessage();
                    ToastUtils.makeShortText(getApplicationContext(), msg);
                } else {
                    other_hanshu.setBackgroundResource(R.drawable.shape_button_gk3);
                    other_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    other_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    other_hanshu.setTextColor(Color.parseColor("#ffffff"));
                    other_jixiang.setTextColor(Color.parseColor("#666666"));
                    other_kaola.setTextColor(Color.parseColor("#666666"));
                    other_piliang.setText("批量备货(" + bean.getData().getChild_order().get(0).getStockupnumber().getNumber() + ")");
                    // Child entry 0 shows this label without a count, the same text
                    // backSuccessHttp sets for it; tapping it still opens entry 0's replenishment
                    // URL through other_lingsan.
                    other_lingsan.setText("零散补货");
                    other = 1;
                }
            }
        });
        other_jixiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // The m-prefixed flags follow child_order, so this listener reads
                // getChild_order().get(1) instead of my_order.
                if (mjixiang == 1) {
                    msg = bean.getData().getChild_order().get(1).getMessage();
                    ToastUtils.makeShortText(getApplicationContext(), msg);
                } else {
                    other_jixiang.setBackgroundResource(R.drawable.shape_button_gk3);
                    other_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    other_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    other_jixiang.setTextColor(Color.parseColor("#ffffff"));
                    other_hanshu.setTextColor(Color.parseColor("#666666"));
                    other_kaola.setTextColor(Color.parseColor("#666666"));
                    other_piliang.setText("批量备货(" + bean.getData().getChild_order().get(1).getStockupnumber().getNumber() + ")");
                    other_lingsan.setText("零散补货(" + bean.getData().getChild_order().get(1).getReplenishment_number().getNumber() + ")");
                    other = 2;
                }
            }
        });
        other_kaola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                if (mkaola == 1) {
                    msg = bean.getData().getChild_order().get(2).getMessage();
                    ToastUtils.makeShortText(getApplicationContext(), msg);
                } else {
                    other_kaola.setBackgroundResource(R.drawable.shape_button_gk3);
                    other_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    other_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    other_kaola.setTextColor(Color.parseColor("#ffffff"));
                    other_hanshu.setTextColor(Color.parseColor("#666666"));
                    other_jixiang.setTextColor(Color.parseColor("#666666"));
                    other_piliang.setText("批量备货(" + bean.getData().getChild_order().get(2).getStockupnumber().getNumber() + ")");
                    other_lingsan.setText("零散补货(" + bean.getData().getChild_order().get(2).getReplenishment_number().getNumber() + ")");
                    other = 3;
                }
            }
        });
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to whatever screen started it.
                finish();
            }
        });
        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other count labels, this one opens OrderManagerSellerActivity on the
                // page given by the "page" extra 0 and needs no reply, so it has no null check on
                // bean.
                Intent intent = new Intent(ctx, OrderManagerSellerActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        tv_piliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // my picks the entry: after my_jixiang is selected my is 2, so this opens the
                // stockupnumber URL of my_order index 1. A value of my outside 1 to 3 opens
                // nothing.
                if (my == 1) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getMy_order().get(0).getStockupnumber().getUrl()));
                } else if (my == 2) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getMy_order().get(1).getStockupnumber().getUrl()));
                } else if (my == 3) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getMy_order().get(2).getStockupnumber().getUrl()));
                }
            }
        });
        tv_lingsan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // Same mapping as tv_piliang, but opening the replenishment URL of the selected
                // my_order entry.
                if (my == 1) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getMy_order().get(0).getReplenishment_number().getUrl()));
                } else if (my == 2) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getMy_order().get(1).getReplenishment_number().getUrl()));
                } else if (my == 3) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getMy_order().get(2).getReplenishment_number().getUrl()));
                }
            }
        });
        other_piliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // Because onResume resets other to 1, a tap before the reply has selected another
                // child tab uses child entry 0.
                if (other == 1) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getChild_order().get(0).getStockupnumber().getUrl()));
                } else if (other == 2) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getChild_order().get(1).getStockupnumber().getUrl()));

                } else if (other == 3) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getChild_order().get(2).getStockupnumber().getUrl()));

                }
            }
        });
        other_lingsan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // Same mapping as other_piliang, opening the replenishment URL of the selected
                // child_order entry.
                if (other == 1) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getChild_order().get(0).getReplenishment_number().getUrl()));
                } else if (other == 2) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getChild_order().get(1).getReplenishment_number().getUrl()));

                } else if (other == 3) {
                    startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getChild_order().get(2).getReplenishment_number().getUrl()));
                }
            }
        });
        other_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // The retail row has no tabs, so this always opens the stockupnumber URL of
                // retail_order.
                startActivity(new Intent(getApplicationContext(), CustomerActivity.class).putExtra("url", bean.getData().getRetail_order().getStockupnumber().getUrl()));
            }
        });
    }

    private void hasPayListInterface() {
        // The user info is fetched again on each refresh, and its token is the only form field
        // sent.
        info = UserInfo.instance(this);
        showWaitDialog();
        String url = UrlConfig.sellOrder();
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // The code 10004 is what backSuccessHttp switches on to recognise this reply, and the
        // activity itself is passed as the receiver of the callback.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, url, map, OrderActivity.this, 10004);
    }

    @Override
    public void backSuccessHttp(String data, int methodCode) {
        super.backSuccessHttp(data, methodCode);
        // Logs the whole raw reply at error level, under a fixed tag, before it is parsed.
        Log.e("订单信息", data);
        switch (methodCode) {
            case 10004:
                // Every later line dereferences bean.getData(), so the parsed reply must contain a
                // data object.
                bean = GsonUtil.json2Bean(data, _SellerOrderBean.class);

                my_hanshu.setText("KANS韩束(" + bean.getData().getMy_hs() + ")");
                my_jixiang.setText("超级合伙人(" + bean.getData().getMy_jx() + ")");
                other_hanshu.setText("KANS韩束(" + bean.getData().getXj_hs() + ")");
                other_jixiang.setText("超级合伙人(" + bean.getData().getXj_jx() + ")");
                // The first of my_order entries 0, 1 and 2 whose can_touch equals "1" becomes the
                // selected tab; for example, values "0", "1", "1" select index 1 and set my to 2.
                // Indices 0 to 2 are read without a size check, so the reply must carry at least
                // three my_order entries.
                if (bean.getData().getMy_order().get(0).getCan_touch().equals("1")) {
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk3);
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_hanshu.setTextColor(Color.parseColor("#ffffff"));
                    my_jixiang.setTextColor(Color.parseColor("#666666"));
                    my_kaola.setTextColor(Color.parseColor("#666666"));
                    tv_piliang.setText("批量备货(" + bean.getData().getMy_order().get(0).getStockupnumber().getNumber() + ")");
                    tv_lingsan.setText("零散补货(" + bean.getData().getMy_order().get(0).getReplenishment_number().getNumber() + ")");
                    my = 1;
                } else if (bean.getData().getMy_order().get(1).getCan_touch().equals("1")) {
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk3);
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_jixiang.setTextColor(Color.parseColor("#ffffff"));
                    my_hanshu.setTextColor(Color.parseColor("#666666"));
                    my_kaola.setTextColor(Color.parseColor("#666666"));
                    tv_piliang.setText("批量备货(" + bean.getData().getMy_order().get(1).getStockupnumber().getNumber() + ")");
                    tv_lingsan.setText("零散补货(" + bean.getData().getMy_order().get(1).getReplenishment_number().getNumber() + ")");
                    my = 2;

                } else if (bean.getData().getMy_order().get(2).getCan_touch().equals("1")) {
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk3);
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setTextColor(Color.parseColor("#ffffff"));
                    my_hanshu.setTextColor(Color.parseColor("#666666"));
                    my_jixiang.setTextColor(Color.parseColor("#666666"));
                    tv_piliang.setText("批量备货(" + bean.getData().getMy_order().get(2).getStockupnumber().getNumber() + ")");
                    tv_lingsan.setText("零散补货(" + bean.getData().getMy_order().get(2).getReplenishment_number().getNumber() + ")");
                    my = 3;

                } else {
                    // When no entry is "1", all three tabs are drawn unselected while my and the
                    // two count labels keep their earlier values, so tapping a count still opens
                    // the entry at the previous index.
                    my_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                    my_hanshu.setTextColor(Color.parseColor("#666666"));
                    my_jixiang.setTextColor(Color.parseColor("#666666"));
                    my_kaola.setTextColor(Color.parseColor("#666666"));

                }
                // Clearing all six flags before recomputing them stops a tab whose can_touch
                // changed from "0" to something else from still showing only its message.
                hanshu = 0; jixiang = 0; kaola = 0;
                mhanshu = 0; mjixiang = 0; mkaola = 0;
                // Only exactly "0" sets a flag; a value that is neither "0" nor "1" leaves the tab
                // unflagged and unselected, so tapping it selects it.
                if (bean.getData().getMy_order().get(0).getCan_touch().equals("0")) {
                    hanshu = 1;
                }
                if (bean.getData().getMy_order().get(1).getCan_touch().equals("0")) {
                    jixiang = 1;
                }
                if (bean.getData().getMy_order().get(2).getCan_touch().equals("0")) {
                    kaola = 1;
                }
                // An empty child_order hides the whole lower row and skips the child logic,
                // leaving the m-prefixed flags at 0; a non-empty list is read at indices 0 to 2,
                // so it needs at least three entries.
                if (bean.getData().getChild_order().size() == 0) {
                    ll_xiaji.setVisibility(View.GONE);
                } else {
                    // Selection follows the same first-"1"-wins order as the my_order row, setting
                    // other to the chosen 1-based index.
                    if (bean.getData().getChild_order().get(0).getCan_touch().equals("1")) {
                        other_hanshu.setBackgroundResource(R.drawable.shape_button_gk3);
                        other_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_hanshu.setTextColor(Color.parseColor("#ffffff"));
                        other_jixiang.setTextColor(Color.parseColor("#666666"));
                        other_kaola.setTextColor(Color.parseColor("#666666"));
                        other_piliang.setText("批量备货(" + bean.getData().getChild_order().get(0).getStockupnumber().getNumber() + ")");
                        other_lingsan.setText("零散补货");
                        other = 1;
                    } else if (bean.getData().getChild_order().get(1).getCan_touch().equals("1")) {
                        other_jixiang.setBackgroundResource(R.drawable.shape_button_gk3);
                        other_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_jixiang.setTextColor(Color.parseColor("#ffffff"));
                        other_hanshu.setTextColor(Color.parseColor("#666666"));
                        other_kaola.setTextColor(Color.parseColor("#666666"));
                        other_piliang.setText("批量备货(" + bean.getData().getChild_order().get(1).getStockupnumber().getNumber() + ")");
                        other_lingsan.setText("零散补货(" + bean.getData().getChild_order().get(1).getReplenishment_number().getNumber() + ")");
                        other = 2;

                    } else if (bean.getData().getChild_order().get(2).getCan_touch().equals("1")) {
                        other_kaola.setBackgroundResource(R.drawable.shape_button_gk3);
                        other_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_kaola.setTextColor(Color.parseColor("#ffffff"));
                        other_hanshu.setTextColor(Color.parseColor("#666666"));
                        other_jixiang.setTextColor(Color.parseColor("#666666"));
                        other_piliang.setText("批量备货(" + bean.getData().getChild_order().get(2).getStockupnumber().getNumber() + ")");
                        other_lingsan.setText("零散补货(" + bean.getData().getChild_order().get(2).getReplenishment_number().getNumber() + ")");
                        other = 3;

                    } else {
                        // With no selectable child entry, other stays at the 1 set in onResume, so
                        // the child count labels open entry 0.
                        other_hanshu.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_jixiang.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_kaola.setBackgroundResource(R.drawable.shape_button_gk4);
                        other_hanshu.setTextColor(Color.parseColor("#666666"));
                        other_jixiang.setTextColor(Color.parseColor("#666666"));
                        other_kaola.setTextColor(Color.parseColor("#666666"));
                    }
                    if (bean.getData().getChild_order().get(0).getCan_touch().equals("0")) {
                        mhanshu = 1;
                    }
                    if (bean.getData().getChild_order().get(1).getCan_touch().equals("0")) {
                        mjixiang = 1;
                    }
                    if (bean.getData().getChild_order().get(2).getCan_touch().equals("0")) {
                        // Logs a fixed tag and text when child entry 2 is flagged, before setting
                        // mkaola.
                        LogUtil.e("false", "false");
                        mkaola = 1;
                    }
                }
                // Both retail labels are filled from retail_order whether or not child_order was
                // empty.
                other_order.setText("无库存分销(" + bean.getData().getRetail_order().getReplenishment_number().getNumber() + ")");
                my_order.setText("活动招募/店铺零售(" + bean.getData().getRetail_order().getStockupnumber().getNumber() + ")");
                break;
            default:
                break;
        }
    }

    @Override
    public void backFailureHttp(String data, int methodCode) {
        // Only the base handling runs, so bean, the flags and all labels keep the values from the
        // last successful reply.
        super.backFailureHttp(data, methodCode);
    }

    @Override
    public void initTopBar() {
        // Sets the title in the base layout's top bar, which initView has already bound.
        tv_baseact_center.setText("订单管理");
    }

    @Override
    public void onResume() {
        super.onResume();
        // other is reset before the request so the child row falls back to entry 0 when the reply
        // selects no child tab or the row is hidden; my is left as it was.
        other = 1;
        // The request runs on every resume, so returning from CustomerActivity or
        // OrderManagerSellerActivity reloads the counts and reselects the tabs.
        hasPayListInterface();
        // Paired with MobclickAgent.onPause in onPause so the analytics library records when this
        // page becomes visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume; the two calls must stay paired.
        MobclickAgent.onPause(this);
    }
}
