/*
 * Keeps process-wide state on the Application object, reached through the static getInstance that
 * onCreate sets. The lists fetched at launch or login are replaced wholesale by the screens that
 * fetch them. A booking draft is shared between booking screens: chosen groomer, time in seconds,
 * chosen pet ids and sub-item counts. onCreate also starts the image loader and sets the
 * customer-service SDK settings.
 */
package com.drareto.imeichong;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Area;
import com.drareto.imeichong.vo.Coupon;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.PetType;
import com.drareto.imeichong.vo.ShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.udesk.saas.sdk.config.UdeskConfig;

/**
 * 全局数据：启动或登录时取得的缓存，以及正在填写的预约
 */
public class ImeiChongApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static ImeiChongApplication instance;

	public ImageLoader loader;

	// 启动或登录时取得
	public List<AddressInfoVo> userAddresses = new ArrayList<AddressInfoVo>();
	public List<Pet> userPets = new ArrayList<Pet>();
	public List<Area> Areas = new ArrayList<Area>();
	public List<PetType> PetTypes = new ArrayList<PetType>();
	public List<Coupon> userCoupon = new ArrayList<Coupon>();
	public ShareContent ShareContent_me, ShareContent_order;

	// 预约草稿：所选美宠师、时间（秒）、宠物、小项目数量
	public String goomId = "", goomName = "", goomMobile = "";
	/**
	 * Seconds, not milliseconds; OrderBookActivity multiplies by 1000 before formatting.
	 */
	public long timeStamp;
	public List<String> selectedPetsIds = new ArrayList<String>();
	public HashMap<String, Integer> subProjectMaps = new HashMap<String, Integer>();

	public static ImeiChongApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set right after super so that the setup below and every later caller of getInstance see
		// this object.
		instance = this;
		loader = ImageLoader.getInstance();
		// The shared ImageLoader must be initialized before any image is displayed; the default
		// configuration is used here.
		loader.init(ImageLoaderConfiguration.createDefault(this));
		// 客服
		UdeskConfig.getInstance().setDomain(
				System.getProperty("udesk.domain", "127.0.0.1:8080"));
		UdeskConfig.getInstance().setKey("imeichong");
		UdeskConfig.getInstance().setFlags(2);
	}
}
