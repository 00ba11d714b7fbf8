/*
 * Shared constants: a host and port string, gallery request codes, success and failure result
 * codes, and an integer tag for each HTTP request. A caller passes a tag with its request, as
 * SearchMainContentActivity does with HTTP_MYMAIN_SEARCH, and the same value returns as
 * requestType in the success and failure callbacks, where a switch on it picks the handler. Tags
 * fall in two ranges: offsets from SUCCESS_HTTP, 10001 to 10031, and fixed numbers from 2001 to
 * 2100 plus 3018. None of the tags shown repeat, and a new tag must stay distinct too, or two
 * replies would reach the same handler.
 */
package com.selnerex.kansyun.http;

public class HttpStaticApi {
    public final static String IP = "192.168.0.0.1";
    public final static String PORT = "8008";
    /**
     * The two gallery codes, 105 and 104, lie outside both ranges of HTTP tags.
     */
    public final static int GALLERYCODE = 105;// 打开相册
    /**
     * Also the base for every offset tag, so changing it shifts all of them: HTTP_MYMAIN_SEARCH is
     * 10000 + 17 = 10017.
     */
    public static final int SUCCESS_HTTP = 10000;// http请求resultcode成功标志
    /**
     * 40001 lies outside both ranges of tags, so it cannot be mistaken for a request tag.
     */
    public static final int FAILURE_HTTP = 40001;// http请求resultcode失败标志
    //相册类型
    public static final int GALLERY_DEFAULT = 104;
    /**
     * Offsets are not declared in order: 6 is used here, 7 by HTTP_LOGIN further down. Check every
     * offset in use before picking one for a new tag.
     */
    public final static int HTTP_BASEDATA = SUCCESS_HTTP + 6;// 加载基础数据信息接口
    //首页
    public final static int HTTP_HOME_SHOPLIST = SUCCESS_HTTP + 1;// 首页店铺列表
    public final static int HTTP_INFO_ADDSHOPNUM = SUCCESS_HTTP + 2;// 增加购物车商品数量
    public final static int HTTP_INFO_BUYCARLIST = SUCCESS_HTTP + 3;// 购物车内容列表
    public final static int HTTP_MP_MYSELFORDERUNPAY = SUCCESS_HTTP + 4;//我的提交订单的接口
    public final static int HTTP_MP_DELETEORDER = SUCCESS_HTTP + 5;//删除订单的接口
    public final static int HTTP_GETCODE = SUCCESS_HTTP + 8;//重新点击获取验证码
    public final static int HTTP_TONEXT = SUCCESS_HTTP + 9;//注册验证接口
    public final static int HTTP_UPTOGETTYPE = SUCCESS_HTTP + 10;//升级代理类型接口
    public final static int HTTP_VERSIONS = SUCCESS_HTTP + 11;//获取app最新版本信息
    public static final int HTTP_MYMESSGE_GETLIST = SUCCESS_HTTP + 13;// 获取所有消息列表
    public static final int HTTP_MYMESSGE_DELETEONE = SUCCESS_HTTP + 14;// 删除某一条消息
    public static final int HTTP_MYMESSGE_DELETEALL = SUCCESS_HTTP + 15;// 删除所有消息
    public static final int HTTP_TOORDER_FROMACTIVITY = SUCCESS_HTTP + 16;// 其它订单
    public static final int HTTP_LOGIN = SUCCESS_HTTP + 7;// 登录接口
    /**
     * Fixed numbers and offset tags are mixed within sections, so a tag's value does not show
     * which section it belongs to.
     */
    public static final int HTTP_PWDGETSMSCODE = 2038;// 忘记密码获取短信验证码
    public static final int HTTP_PWDTONEXTCHECKPHONECODE = 2039;// 忘记密码输入验证码
    //我的
    public final static int HTTP_EDITWEIXIN = 2019;// 编辑修改微信号接口
    public static final int HTTP_TOORDER_GETCOUPONS = SUCCESS_HTTP + 12;//优惠卷接口
    public static final int HTTP_MYTHUMBLIST = 2056;//我的点赞接口
    public static final int HTTP_DELETEMYPUBLISHGEEK = 2055;//删除某一条发布
    public static final int HTTP_DELETEONETHUMB = 2058;//删除某一条点赞
    public static final int HTTP_CLEARMYTHUMBLIST = 2057;//清空我的点赞
    public static final int HTTP_ISOKTOPUBLISH = 2059;//发布限制
    public final static int HTTP_MYGEEKBG_TOQINIU = 2060;//我在卡赛搜索背景图上传七牛
    public final static int HTTP_MYGEEKBG_TOSERVER = 2061;//我在卡赛搜索背景图上传服务器
    public final static int HTTP_RADAR_SEARCH = 2069;// 雷达
    public final static int HTTP_LESSON_NOTIFY = 2063;//加入课堂
    public final static int HTTP_MAIN_BUY = 2065;//我要买求购接口
    public static final int HTTP_THIRD_INIT = 2067;// 获取用户资料接口
    public static final int HTTP_THIRD_BINDPHONE = 2068;// 第三方绑定支付宝手机号接口
    public static final int HTTP_GET_USERAGENT = 2066;// 获取个人信息接口
    public static final int HTTP_MAIN_COMPLETE = SUCCESS_HTTP + 18;// 首页自动补全
    /**
     * 10017, the tag SearchMainContentActivity checks in both backSuccessHttp and backFailureHttp.
     */
    public static final int HTTP_MYMAIN_SEARCH = SUCCESS_HTTP + 17;// 首页搜索
    public static final int HTTP_MAIN_KAOLAURL = SUCCESS_HTTP + 19;// 靠拉的消息列表
    public static final int HTTP_MAIN_MESSAGEGETLIST = SUCCESS_HTTP + 20;
    //代理服务
    public static final int HTTP_HOME_GETDATA = SUCCESS_HTTP + 28;// 代理功能按钮列表
    public static final int HTTP_HOME_FORPOP = SUCCESS_HTTP + 29;// 角标
    public static final int HTTP_PUBLICCLASS_GETTOKEN = SUCCESS_HTTP + 21;// 获取rtmpUrl
    public static final int HTTP_PUBLICCLASS_FINISHRECORDING = SUCCESS_HTTP + 22;// 通知服务器录音完成
    public static final int HTTP_PUBLICCLASS_PUBLISH = SUCCESS_HTTP + 23;// 公开课发布课堂
    public static final int HTTP_PUBLICCLASS_INTEGRAL = SUCCESS_HTTP + 24;// 公开课获取积分
    public static final int HTTP_PUBLICCLASS_FOCUS = SUCCESS_HTTP + 25;// 公开课关注接口
    public static final int HTTP_PUBLICCLASS_CANCLEFOCUS = SUCCESS_HTTP + 26;// 公开课取消关注接口
    public static final int HTTP_CHAT_SHOP_INFO = SUCCESS_HTTP + 27;// chat界面请求信息
    public static final int HTTP_ERWEIMA_CAPTURE = SUCCESS_HTTP + 31;// 二维码扫描
    public static final int SHARE_GETINTEGRAL = SUCCESS_HTTP + 30;// 转发积分成功
    /**
     * 2071 to 2079 form a consecutive run without descriptions.
     */
    public final static int HTTP_SELLER_WALLET = 2071;
    public final static int HTTP_GET_SAFE = 2072;
    public final static int HTTP_GET_SAFE_EDIT = 2073;
    public final static int HTTP_SELLER_GET_CARDINFO = 2074;
    public final static int HTTP_SELLER_WITH_DRAW = 2075;
    public final static int HTTP_SELLER_UPDATE = 2076;
    public final static int HTTP_SELLER_BIND = 2077;
    public final static int HTTP_SELLER_CHECKPWD = 2078;
    public final static int HTTP_SELLER_MONEY_FEE = 2079;
    // 首页
    public static final int HTTP_GET_HOME_NOTEPAPER = 2100;//首页信笺
    public static final int HTTP_LOGINSETPWD = 2004;// 登录设置密码接口
    public static final int HTTP_ORDER_GETORDERINFO = 2005;// 订单确认接口

    public static final int HTTP_UPPWD = 2003;// 修改密码接口
    public static final int HTTP_ADDORDER_PAY = 2001;// 产生订单接口
    public static final int HTTP_DELSHOPCAT = 2002;// 删除购物车item接口
    public final static int HTTP_GETSELLERDETAIL = 2006;// 首页店铺详情接口
    public final static int HTTP_NEWADDRESS = 2011;// 新增收货地址接口
    public final static int HTTP_CHANGEPWD = 2012;// 修改密码接口
    public final static int HTTP_GETFOCUSGOODS = 2013;// 获取关注商品接口
    /**
     * Same description as HTTP_GETFOCUSGOODS (2013) but a separate number, so replies to the two
     * are handled apart.
     */
    public static final int HTTP_GET_FOCUS_GOODS = 2083;// 获取关注商品接口
    public final static int HTTP_DELADDRESS = 2016;// 删除地址接口
    public final static int HTTP_EDITADDRESS = 2017;// 编辑收货地址接口
    public final static int HTTP_EDITNICKRNAME = 2018;// 编辑修改昵称接口
    public static final int HTTP_ADD_TO_SHOP_CAR = 2080;// 产品详情加入购物车
    public static final int HTTP_CREATE_ADDRESS = 2082;//ADDRESS
    public static final int HTTP_EDIT_UP_ADD = 2081;// 产品编辑加入购物车
    /**
     * Shares its description with HTTP_EDIT_UP_ADD (2081); only the number tells the two apart.
     */
    public static final int HTTP_GOOD_DETAIL_ADD = 2064;// 产品编辑加入购物车
    public final static int HTTP_UNBINDUPSELLER = 2020;// 解绑下级代理
    public final static int HTTP_ADDTOFOCUS = 2008;// 加入店铺关注接口
    public final static int HTTP_ADDORDER = 2009;// 生成订单接口
    public final static int HTTP_GETLBSSELLERS = 2010;// 获取标注MAP接口
    public final static int HTTP_PERGOODDETAIL = 2007;// 产品详情接口
    public final static int HTTP_PERGOODDETAILWEB = 2021;// 产品详情接口WEB端
    public final static int HTTP_GOODSUNIT = 2022;// 产品详情规格单位接口
    public final static int HTTP_CONFRIMGETGOOD = 2025;// 确认收货接口
    public final static int HTTP_REFUSEDGETINFO = 2026;// 拒绝收货接口
    public final static int HTTP_CHANGEINTERESTSELLER = 2027;// 切换店铺接口
    public final static int HTTP_CANCLEINTERESTSELLER = 2028;// 取消关注商家接口
    public final static int HTTP_GETINTERESTSELLERLIST = 2029;// 获取关注商家接口
    public final static int HTTP_CANCLECOLLECTION = 2030;// 取消关注商品接口
    public final static int HTTP_GETSELIDINFO = 2031;// 获取上级店铺信息接口
    public final static int HTTP_GETTOKENSTATUS = 2032;// 获取token 接口
    public final static int HTTP_ADVICEFEEDBACK = 2033;// 意见反馈接口
    public final static int HTTP_CHECKORDER = 2034;// 查看物流接口
    public final static int HTTP_UPTOSELLERNEXT = 2035;// 确认信息升级接口
    public final static int HTTP_GETSMSCODE = 2036;// 获取验证码接口
    public final static int HTTP_TONEXTCHECKPHONECODE = 2037;// 获取验证码接口
    public final static int HTTP_SENDLOCATION = 2040;// 提交注册地址接口
    public final static int HTTP_GETADIMAGE = 2041;// 获取缩略图接口
    public final static int HTTP_RESETSHOPPOSITION = 2042;// 重新设置标注位置接口
    /**
     * 3018 is the only tag above 2100.
     */
    public final static int HTTP_MP_SHOPNAME = 3018;//编辑修改店铺名字接口
    public final static int HTTP_SETDEFAULTADDRESS = 2050;// 设置默认地址接口
    public final static int HTTP_GETGEEKLIST = 2045;// 获取动态列表接口
    public final static int HTTP_GEEKCOLLECTION = 2044;// 获取我的动态列表接口
    public final static int HTTP_GEEKTOCOLLECTION = 2046;// 动态关注接口
    public final static int HTTP_GEEKCOLLECTIONDETAIL = 2047;// 获取我的动态关注详情接口
    public final static int HTTP_SHARECOUNT = 2048;// 分享统计接口
    public final static int HTTP_CONFIRMGETGOOD = 2051;// 确认收货成功
    public final static int HTTP_GEEKUPLOADIMAGETEXT = 2052;// 上传卡赛圈图文
    public final static int HTTP_GEEKUPLOADIMAGETEXTUP = 2053;// /保存图文信息到服务器
    public final static int HTTP_CANCELGEEKTHUMB = 2054;//动态取消点赞
    public final static int HTTP_CANCLEGEEKCOLLECTION = 2049;// 取消关注动态接口
    public final static int HTTP_HOMEUNREADNUM = 2024;// 首页未读信息总数
    public final static int HTTP_GETUPSELLERSTATUS = 2023;// 获取升级代理状态
    public final static int HTTP_ADDORDERRIGHT = 2043;// 购买购物车接口
    public final static int HTTP_GETADDRESSLIST = 2015;// 获取收货地址列表接口
    public final static int HTTP_ADD_GOODS = 2084;
    public static final int HTTP_CLASSUP_SEARCH = 2062;//我要上课搜索
    /**
     * The last fixed tags, 2062 and 2070, are declared out of numeric order, as are most others.
     */
    public static final int HTTP_UP_GOODS = 2070;
}
