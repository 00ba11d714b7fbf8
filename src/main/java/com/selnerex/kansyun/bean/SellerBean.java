/*
 * Seller model built through three constructors, each filling a different subset of fields. Object
 * fields a constructor skips stay null until a setter runs. Every constructor sets rating, and
 * there is no no-arg constructor, so each instance starts from one of these three. Images are held
 * as Bitmap objects, so an instance keeps them in memory for as long as it is referenced. Apart
 * from construction, the class has only independent get/set pairs.
 */
package com.selnerex.kansyun.bean;

import android.graphics.Bitmap;

public class SellerBean {
	/**
	 * Stays null when the instance comes from either text-only constructor.
	 */
	private Bitmap shopImage;
	private String shopName;
	private String sellerName;
	private String dis;
	private Bitmap goodsone;
	private Bitmap goodstwo;
	private Bitmap goodsthree;
	/**
	 * Only the twelve-argument constructor or setDonecash fills this; the other constructors leave
	 * it null.
	 */
	private Bitmap donecash;
	/**
	 * These three strings are set by the twelve- and seven-argument constructors, and stay null
	 * after the four-argument one.
	 */
	private String sevenday;
	private String proguard;
	private String containpost;
	/**
	 * Every constructor sets this, so it keeps 0 only when 0 is passed or set.
	 */
	private int rating;

	public Bitmap getShopImage() {
		return shopImage;
	}

	public void setShopImage(Bitmap shopImage) {
		this.shopImage = shopImage;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getDis() {
		return dis;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public Bitmap getGoodsone() {
		return goodsone;
	}

	public void setGoodsone(Bitmap goodsone) {
		this.goodsone = goodsone;
	}

	public Bitmap getGoodstwo() {
		return goodstwo;
	}

	public void setGoodstwo(Bitmap goodstwo) {
		this.goodstwo = goodstwo;
	}

	public Bitmap getGoodsthree() {
		return goodsthree;
	}

	public void setGoodsthree(Bitmap goodsthree) {
		this.goodsthree = goodsthree;
	}

	public Bitmap getDonecash() {
		return donecash;
	}

	public void setDonecash(Bitmap donecash) {
		this.donecash = donecash;
	}

	public String getSevenday() {
		return sevenday;
	}

	public void setSevenday(String sevenday) {
		this.sevenday = sevenday;
	}

	public String getProguard() {
		return proguard;
	}

	public void setProguard(String proguard) {
		this.proguard = proguard;
	}

	public String getContainpost() {
		return containpost;
	}

	public void setContainpost(String containpost) {
		this.containpost = containpost;
	}

	/**
	 * 这是用户中心-我的推广-卖家推广记录
	 * 
	 * @param shopName
	 * @param rating
	 * @param sellerName
	 * @param dis
	 */
	public SellerBean(String shopName, int rating, String sellerName, String dis) {
		// After this constructor, all five Bitmaps and sevenday, proguard and containpost are
		// null.
		super();
		this.shopName = shopName;
		this.rating = rating;
		this.sellerName = sellerName;
		this.dis = dis;
	}

	/**
	 * 这是首页选择商家的商家数据模型
	 * 
	 * @param shopImage
	 * @param shopName
	 * @param rating
	 * @param sellerName
	 * @param dis
	 * @param goodsone
	 * @param goodstwo
	 * @param goodsthree
	 * @param donecash
	 * @param sevenday
	 * @param proguard
	 * @param containpost
	 */
	public SellerBean(Bitmap shopImage, String shopName, int rating, String sellerName, String dis, Bitmap goodsone, Bitmap goodstwo, Bitmap goodsthree, Bitmap donecash, String sevenday, String proguard, String containpost) {
		// Arguments run shopImage, shopName, rating, sellerName, dis; for example, new
		// SellerBean(img, "A", 4, "B", "2", ...) stores rating 4 and sellerName "B", so callers
		// must keep rating in second place.
		super();
		this.shopImage = shopImage;
		this.shopName = shopName;
		this.rating = rating;
		this.sellerName = sellerName;
		this.dis = dis;
		this.goodsone = goodsone;
		this.goodstwo = goodstwo;
		this.goodsthree = goodsthree;
		this.donecash = donecash;
		this.sevenday = sevenday;
		this.proguard = proguard;
		this.containpost = containpost;
	}

	/**
	 * 不含图片的商家数据模型
	 * 
	 * @param shopName
	 * @param rating
	 * @param sellerName
	 * @param dis
	 * @param sevenday
	 * @param proguard
	 * @param containpost
	 */
	public SellerBean(String shopName, int rating, String sellerName, String dis, String sevenday, String proguard, String containpost) {
		// Fills the same text fields as the twelve-argument form but leaves all five Bitmaps null.
		super();
		this.shopName = shopName;
		this.rating = rating;
		this.sellerName = sellerName;
		this.dis = dis;
		this.sevenday = sevenday;
		this.proguard = proguard;
		this.containpost = containpost;
	}

}
