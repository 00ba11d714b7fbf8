package com.selnerex.kansyun.personalcenter;

import com.selnerex.kansyun.home.CouponViewActivity;

/**
 * 我的优惠券: the coupon page (UrlConfig.coupon() with the user's token), which lists the user's
 * coupons and the ones that can be claimed.
 */
public class MyCouponsActivity extends CouponViewActivity {
}
