/*
 * Declares the member-side HTTP API for a map shop as a Retrofit 1 interface, covering login and
 * registration, profile, addresses, cart, two-step checkout, favourites, map classes, reviews,
 * invoices, chat, payments and orders. Retrofit builds the implementation at run time; each void
 * method with a trailing Callback runs asynchronously and hands the callback either the parsed
 * body type or a failure. Many features come in pairs, one on an "/index.php?act=…&op=…" route and
 * one on a "/mobile/…" route, often with the same fields. Nearly every call after login sends the
 * "key" field. BuyStep2 repeats BuyStep1's ifcart and cart_id and adds address and payment fields.
 */
package com.dratevan.map.network.api;

import com.dratevan.map.network.beans.AddressList;
import com.dratevan.map.network.beans.AreaList;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.BrowseHistoryList;
import com.dratevan.map.network.beans.BuyStep1;
import com.dratevan.map.network.beans.CartList;
import com.dratevan.map.network.beans.FavouriteStoreList;
import com.dratevan.map.network.beans.GoodsList;
import com.dratevan.map.network.beans.IMFriendsList;
import com.dratevan.map.network.beans.InvoiceList;
import com.dratevan.map.network.beans.MapClassList;
import com.dratevan.map.network.beans.OrderGroupList;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.network.beans.UserInfo;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface Member {
	
	/**
	 * @param url：
	 *            用户登录
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=login")
	public void Login(@Field("username") String username, @Field("password") String password, @Field("client") String client,
			Callback<User> cb);
	
	/**
	 * @param url：
	 *            用户开始登录
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/login")
	public void login(@Field("username") String username, @Field("password") String password, @Field("client") String client,
			@Field("mobileLogin") String mobileLogin,Callback<User> cb);
	
	/**
	 * @param url：
	 *            用户二维码扫码登录
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=qrscan&op=login")
	public void ScanLogin(@Field("key") String key, @Field("guid") String guid, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            app用户登录
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileAppLogin/AppLogin")
	public void AppLogin(@Field("username") String username, @Field("password") String password, @Field("client") String client,
			@Field("mobileLogin") String mobileLogin, Callback<User> cb);

	/**
	 * @param url：
	 *            注销登录
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=logout")
	public void Logout(@Field("username") String username, @Field("key") String key, @Field("client") String client,
			Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            获取验证码
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=login&op=get_captcha")
	public void GetCapcha(@Field("mobile") String mobile, @Field("type") String type, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            检查验证码是否正确
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=login&op=check_captcha")
	public void CheckCapcha(@Field("mobile") String mobile, @Field("sms_captcha") String sms_captcha, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            注册会员
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileAppLogin/Register")
	public void Register(@Field("username") String username, @Field("password") String password,
			@Field("password_confirm") String password_confirm, @Field("checkCode") String sms_captcha,
			@Field("email") String email, @Field("mobile") String mobile, @Field("client") String client, Callback<User> cb);

	/**
	 * @param url：
	 *            检查手机号码是否被注册
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileAppLogin/CheckMobileIsExist")
	public void CheckMobileIsExist(@Field("mobile") String mobile, Callback<BaseResponse> cb);	
	
	/**
	 * @param url：
	 *            检查手机号码是否被注册
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileAppLogin/CheckMobileIsExistLostPassword")
	public void CheckMobileIsExistWhenForgotPassword(@Field("mobile") String mobile, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            重置密码
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileAppLogin/ResetPassword")
	public void ResetPassword(@Field("mobile") String mobile, @Field("sms_captcha") String sms_captcha,
			@Field("password") String password, Callback<BaseResponse> cb);
	
	
	/**
	 * @param url：
	 *            检查验证码是否正确
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileAppLogin/CheckCode")
	public void CheckCode(@Field("mobile") String mobile, @Field("checkCode") String checkCode, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            获取用户信息
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_index")
	public void UserInfo(@Field("key") String key, Callback<UserInfo> cb);

	/**
	 * @param url：
	 *            获取app用户信息
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileUser/MobileUserInfo")
	public void MobileUserInfo(@Field("key") String key, Callback<UserInfo> cb);

	/**
	 * @param url：
	 *            修改用户信息
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_information&op=member")
	public void UserProfile(@Field("key") String key, @Field("member_truename") String member_truename,
			@Field("member_sex") String member_sex, @Field("member_company") String member_company,
			@Field("member_birthday") String member_birthday, Callback<UserInfo> cb);

	/**
	 * @param url：
	 *            修改app用户信息
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileUser/MobileUserProfile")
	public void MobileUserProfile(@Field("key") String key, @Field("member_truename") String member_truename,
			@Field("member_sex") String member_sex, @Field("member_company") String member_company,
			@Field("member_birthday") String member_birthday, Callback<UserInfo> cb);

	/**
	 * @param url：
	 *            收货地址列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_address&op=address_list")
	public void AddressList(@Field("key") String key, Callback<AddressList> mapall_cb);

	/**
	 * @param url：
	 *            app地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileAddress/findUserAddressList")
	public void findUserAddressList(@Field("key") String key, Callback<AddressList> mapall_cb);

	/**
	 * @param url：
	 *            新增地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_address&op=address_add")
	public void AddAddress(@Field("key") String key, @Field("area_id") String area_id, @Field("city_id") String city_id,
			@Field("area_info") String area_info, @Field("address") String address, @Field("true_name") String true_name,
			@Field("tel_phone") String tel_phone, @Field("mob_phone") String mob_phone, @Field("email") String email,
			@Field("qq") String qq, @Field("weixin") String weixin, @Field("idcard") String idcard, @Field("is_default") String is_default,
			Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            新增地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileAddress/AddMobileAddress")
	public void AddMobileAddress(@Field("key") String key, @Field("area_id") String area_id, @Field("city_id") String city_id,
			@Field("area_info") String area_info, @Field("address") String address, @Field("true_name") String true_name,
			@Field("tel_phone") String tel_phone, @Field("mob_phone") String mob_phone, @Field("email") String email,
			@Field("qq") String qq, @Field("weixin") String weixin, @Field("idcard") String idcard, @Field("is_default") String is_default,
			Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            地址信息
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_address&op=address_info")
	public void AddressInfo(@Field("key") String key, @Field("address_id") String address_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            地址信息
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileAddress/MobileAddressInfo")
	public void MobileAddressInfo(@Field("key") String key, @Field("address_id") String address_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除地址信息
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileAddress/MobileDelressInfo")
	public void MobileDelressInfo(@Field("key") String key, @Field("address_id") String address_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_address&op=address_del")
	public void DelAddress(@Field("key") String key, @Field("address_id") String address_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            编辑地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_address&op=address_edit")
	public void EditAddress(@Field("key") String key, @Field("address_id") String address_id, @Field("area_id") String area_id,
			@Field("city_id") String city_id, @Field("area_info") String area_info, @Field("address") String address,
			@Field("true_name") String true_name, @Field("tel_phone") String tel_phone, @Field("mob_phone") String mob_phone,
			@Field("email") String email, @Field("qq") String qq, @Field("weixin") String weixin, @Field("idcard") String idcard,
			@Field("is_default") String is_default, Callback<BaseResponse> receiveOrder);

	/**
	 * @param url：
	 *            编辑地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileAddress/EditMobileAddress")
	public void EditMobileAddress(@Field("key") String key, @Field("address_id") String address_id, @Field("area_id") String area_id,
			@Field("city_id") String city_id, @Field("area_info") String area_info, @Field("address") String address,
			@Field("true_name") String true_name, @Field("tel_phone") String tel_phone, @Field("mob_phone") String mob_phone,
			@Field("email") String email, @Field("qq") String qq, @Field("weixin") String weixin, @Field("idcard") String idcard,
			@Field("is_default") String is_default, Callback<BaseResponse> receiveOrder);

	/**
	 * @param url：
	 *            商品浏览历史
	 * @method GET
	 */
	@GET("/index.php?act=member_goodsbrowse&op=browse_list")
	public void BrowseHistory(@Query("key") String key, @Query("curpage") int curpage, @Query("page") int page,
			Callback<BrowseHistoryList> mapall_cb);

	/**
	 * @param url：
	 *            清空浏览历史
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_goodsbrowse&op=browse_clearall&goods_id=all")
	public void ClearHistory(@Field("key") String key, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            购物车商品数量
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_cart&op=cart_count")
	public void CartCount(@Field("key") String key, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            购物车列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_cart&op=cart_list")
	public void CartList(@Field("key") String key, Callback<CartList> cb);

	/**
	 * @param url：
	 *            app购物车列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCart/AppCartList")
	public void AppCartList(@Field("key") String key, Callback<CartList> cb);

	/**
	 * @param url：
	 *            修改购物车中商品数量
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_cart&op=cart_edit_quantity")
	public void ChangeCartGoodsQuantity(@Field("key") String key, @Field("cart_id") String cart_id,
			@Field("quantity") int quantity, Callback<BaseResponse> call);

	/**
	 * @param url：
	 *            修改购物车中商品数量
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMappCart/AppChangeCartGoodsQuantity")
	public void AppChangeCartGoodsQuantity(@Field("key") String key, @Field("cart_id") String cart_id,
			@Field("quantity") int quantity, Callback<BaseResponse> call);

	/**
	 * @param url：
	 *            删除购物车里的商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCart/DelAppGoodsCartList")
	public void DelAppGoodsCartList(@Field("key") String key, @Field("cart_id") String cart_id, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            删除购物车里的商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_cart&op=cart_del")
	public void DelCartGoods(@Field("key") String key, @Field("cart_id") String cart_id, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            添加商品到购物车
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_cart&op=cart_add")
	public void AddToCart(@Field("key") String key, @Field("goods_id") String goods_id, @Field("quantity") int quantity,
			Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            app添加商品到购物车
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCart/AddCart")
	public void AddCart(@Field("key") String key, @Field("goods_id") String goods_id, @Field("quantity") int quantity,
			Callback<BaseResponse> pointCart_cb);

	/**
	 * @param url：
	 *            buy_step1
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_buy&op=buy_step1")
	public void BuyStep1(@Field("key") String key, @Field("ifcart") String ifcart, @Field("cart_id") String cart_id,
			Callback<BuyStep1> mapall_cb);

	/**
	 * @param url：
	 *            buy_step1
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileOrders/MobielBuyStep1")
	public void MobielBuyStep1(@Field("key") String key, @Field("ifcart") String ifcart, @Field("cart_id") String cart_id,
			Callback<BuyStep1> mapall_cb);

	/**
	 * @param url：
	 *            buy_Step2
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_buy&op=buy_step2")
	public void BuyStep2(@Field("key") String key, @Field("ifcart") String ifcart, @Field("cart_id") String cart_id,
			@Field("address_id") String address_id, @Field("vat_hash") String vat_hash, @Field("offpay_hash") String offpay_hash,
			@Field("offpay_hash_batch") String offpay_hash_batch, @Field("pay_name") String pay_name,
			@Field("invoice_id") String invoice_id, @Field("voucher") String voucher, @Field("rcb_pay") String rcb_pay,
			@Field("pd_pay") String pd_pay, @Field("rpt") String rpt, @Field("pay_message") String pay_message,
			@Field("is_book") String is_book, @Field("book_pay_type") String book_pay_type, Callback<BuyStep1> mapall_cb);

	/**
	 * @param url：
	 *            Mobile buy_Step2
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/mobile/MobileOrders/MobielBuyStep2")
	public void MobielBuyStep2(@Field("key") String key, @Field("address_id") String address_id,
			@Field("goods_total") String goods_total, @Field("goodsAttrString") String goodsAttrString,
			Callback<BuyStep1> mapall_cb);

	/**
	 * @param url：
	 *            地区列表
	 * @method GET
	 */
	@GET("/index.php?act=area&op=area_list")
	public void AreaList(@Query("area_id") String area_id, Callback<AreaList> mapall_cb);

	/**
	 * @param url：
	 *            App地区列表
	 * @method GET
	 */
	@GET("/mobile/MobileArea/findListFromMobile")
	public void findListFromMobile(@Query("area_id") String area_id, Callback<AreaList> mapall_cb);

	/**
	 * @param url：
	 *            修改密码第一步
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_security&op=send_auth_code")
	public void SendAuthCode(@Field("key") String key, @Field("type") String type, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            修改密码第二步
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileUser/ModifyPassword")
	public void ModifyPassword(@Field("key") String key, @Field("mobile") String mobile,@Field("sms_captcha") String sms_captcha,
			@Field("password") String password,
			@Field("confirm_password") String confirm_password, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            验证账户支付密码
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_buy&op=check_password")
	public void BuyCheckPassword(@Field("key") String key, @Field("password") String password, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            下单时更换收货地址
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_buy&op=change_address")
	public void BuyChangeAddress(@Field("key") String key, @Field("area_id") String area_id, @Field("city_id") String city_id,
			@Field("freight_hash") String freight_hash, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            商品收藏列表
	 * @method GET
	 */
	@GET("/index.php?act=member_favorites&op=favorites_list")
	public void FavoritesList(@Query("key") String key, @Query("curpage") int curpage, @Query("page") int page,
			Callback<GoodsList> mapall_cb);

	/**
	 * @param url：
	 *            App商品收藏列表
	 * @method GET
	 */
	@GET("/mobile/MobileMapCollect/CollectGoodsList")
	public void CollectGoodsList(@Query("key") String key, @Query("curpage") int curpage, @Query("page") int page,
			Callback<GoodsList> mapall_cb);

	/**
	 * @param url：
	 *            App店铺收藏列表
	 * @method GET
	 */
	@GET("/mobile/MobileMapCollect/CollectStoreList")
	public void CollectStoreList(@Query("key") String key, @Query("curpage") int curpage, @Query("page") int page,
			Callback<FavouriteStoreList> mapall_cb);

	/**
	 * @param url：
	 *            新增商品收藏
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_favorites&op=favorites_add")
	public void AddFavorites(@Field("key") String key, @Field("goods_id") String goods_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            新增商品收藏
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCollect/AddGoodsCollect")
	public void AddGoodsCollect(@Field("key") String key, @Field("goods_id") String goods_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除收藏商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_favorites&op=favorites_del")
	public void DelFavorites(@Field("key") String key, @Field("goods_id") String goods_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除收藏商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCollect/DelGoodsCollect")
	public void DelGoodsCollect(@Field("key") String key, @Field("goods_id") String goods_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            店铺收藏列表
	 * @method GET
	 */
	@GET("/index.php?act=member_favorites_store&op=favorites_list")
	public void FavoritesStoreList(@Query("key") String key, @Query("curpage") int curpage, @Query("page") int page,
			Callback<FavouriteStoreList> mapall_cb);

	/**
	 * @param url：
	 *            新增店铺收藏
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_favorites_store&op=favorites_add")
	public void AddFavoritesStore(@Field("key") String key, @Field("store_id") String store_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            新增店铺收藏
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCollect/AddCollectStore")
	public void AddCollectStore(@Field("key") String key, @Field("store_id") String store_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除收藏店铺
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_favorites_store&op=favorites_del")
	public void DelFavoritesStore(@Field("key") String key, @Field("store_id") String store_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除收藏店铺
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileMapCollect/DelCollectStore")
	public void DelCollectStore(@Field("key") String key, @Field("store_id") String store_id, Callback<BaseResponse> mapall_cb);


	/**
	 * @param url：
	 *            开始地图分发
	 * @method GET
	 */
	@GET("/index.php?act=member_maps&op=distribute_maps")
	public void DistributeMaps(@Query("key") String key, @Query("goods_ids") String goods_ids, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除分发地图
	 * @method GET
	 */
	@GET("/index.php?act=member_maps&op=distribute_del")
	public void DelDistributeMaps(@Query("key") String key, @Query("goods_id") String goods_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            获取地图分类
	 * @method GET
	 */
	@GET("/index.php?act=member_goodsclass&op=list")
	public void MapClassList(@Query("key") String key, Callback<MapClassList> shop_cb);

	/**
	 * @param url：
	 *            新增地图分类
	 * @method GET
	 */
	@GET("/index.php?act=member_goodsclass&op=add_memgc")
	public void AddMapClass(@Query("key") String key, @Query("gc_name") String gc_name,
			@Query("parent_gc_name") String parent_gc_name, Callback<BaseResponse> editMapMove_cb);

	/**
	 * @param url：
	 *            编辑地图分类
	 * @method GET
	 */
	@GET("/index.php?act=member_goodsclass&op=edit_memgc")
	public void EditMapClass(@Query("key") String key, @Query("gc_name") String gc_name,
			@Query("stc_new_name") String stc_new_name, Callback<BaseResponse> editMapMove_cb);

	/**
	 * @param url：
	 *            删除地图分类
	 * @method GET
	 */
	@GET("/index.php?act=member_goodsclass&op=drop_memgc")
	public void DelMapClass(@Query("key") String key, @Query("gc_name") String gc_name, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            移动地图到其他地图分类
	 * @method GET
	 */
	@GET("/index.php?act=member_goodsclass&op=set_goods_gc")
	public void MoveMapTo(@Query("key") String key, @Query("gc_name") String gc_name, @Query("goods_id") String goods_ids,
			@Query("goods_type") String goods_type, Callback<BaseResponse> editMapMove_cb);

	/**
	 * @param url：
	 *            隐藏商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_ordercustom&op=goods_unshow")
	public void UnshowGoods(@Field("key") String key, @Field("goods_ids") String goods_ids, Callback<BaseResponse> tip_cb);

	/**
	 * @param url：
	 *            评价商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_evaluate&op=add")
	public void EvaluateOrder(@Field("key") String key, @Field("order_id") String order_id, @Field("comment") String comment,
			@Field("score") String score, Callback<BaseResponse> submitScore_cb);

	/**
	 * @param url：
	 *            app评价商品
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileGoodsComment/MobileEvaluateOrder")
	public void MobileEvaluateOrder(@Field("key") String key, @Field("order_id") String order_id,
			@Field("comment") String comment, @Field("score") String score, Callback<BaseResponse> submitScore_cb);

	/**
	 * @param url：
	 *            追加商品评价
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_evaluate&op=add_again")
	public void EvaluateAgain(@Field("key") String key, @Field("order_id") String order_id, @Field("comment") String comment,
			@Field("score") String score, Callback<BaseResponse> submitScore_cb);

	/**
	 * @param url：
	 *            追加app商品评价
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileGoodsComment/MobileEvaluateAgain")
	public void MobileEvaluateAgain(@Field("key") String key, @Field("order_id") String order_id,
			@Field("comment") String comment, @Field("score") String score, Callback<BaseResponse> submitScore_cb);

	/**
	 * @param url：
	 *            评价详情
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_evaluate&op=order_evaluate")
	public void EvaluateDetails(@Field("key") String key, @Field("order_id") String order_id,
			Callback<BaseResponse> addressList_cb);

	/**
	 * @param url：
	 *            评价详情
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileGoodsComment/MobileEvaluateDetails")
	public void MobileEvaluateDetails(@Field("key") String key, @Field("order_id") String order_id,
			Callback<BaseResponse> addressList_cb);

	/**
	 * @param url：
	 *            地图商品库存和价格
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileStoreGoods/MobileGoodsInventory")
	public void MobileGoodsInventory(@Field("key") String key, @Field("goods_id") String goods_id,
			Callback<BaseResponse> addressList_cb);

	/**
	 * @param url：
	 *            填写晒图评价
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_evaluate&op=explain_save")
	public void EvaluateExplain(@Field("key") String key, @Field("geval_id") String geval_id, @Field("geval_explain") String explain,
			Callback<BaseResponse> submitScore_cb);

	/**
	 * @param url：
	 *            设置地图文件URL
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_maps&op=set_goods_mapfilelink")
	public void SetMapsURL(@Field("key") String key, @Field("goods_id") String goods_id,
			@Field("mapfile_link") String mapfile_link, Callback<BaseResponse> submitScore_cb);

	/**
	 * @param url：
	 *            上传用户头像
	 * @method POST
	 */
	@Multipart
	@POST("/mobile/MobileUser/UploadAvatar")
	public void UploadAvatar(@Part("key") String key, @Part("pic") TypedFile pic, Callback<BaseResponse> cb);

	/**
	 * @param url：
	 *            发票信息列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_invoice&op=invoice_list")
	public void InvoiceList(@Field("key") String key, Callback<InvoiceList> mapall_cb);

	/**
	 * @param url：
	 *            发票信息列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileInvoice/findInvoiceList")
	public void findInvoiceList(@Field("key") String key, Callback<InvoiceList> mapall_cb);

	/**
	 * @param url：
	 *            发票内容列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_invoice&op=invoice_content_list")
	public void InvoiceContentList(@Field("key") String key, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            app发票内容列表
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileDictionary/findInvoice")
	public void findInvoice(@Field("key") String key, Callback<AreaList> mapall_cb);

	/**
	 * @param url：
	 *            新增发票信息
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_invoice&op=invoice_add")
	public void AddInvoice(@Field("key") String key, @Field("inv_title_select") String inv_title_select,
			@Field("inv_title") String inv_title, @Field("inv_content") String inv_content,
			Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除发票信息
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_invoice&op=invoice_del")
	public void DelInvoice(@Field("key") String key, @Field("inv_id") String inv_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除im好友
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_snsfriend&op=friend_del")
	public void DelFriends(@Field("key") String key, @Field("u_id") String u_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除im聊天消息
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_chat&op=del_msg")
	public void DelMessage(@Field("key") String key, @Field("t_id") String t_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            获取im聊天消息
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_chat&op=get_chat_log")
	public void ChatLog(@Field("key") String key, @Field("t_id") String t_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            获取im好友的列表
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_chat&op=get_user_list")
	public void FriendsList(@Field("key") String key, @Field("recent") int recent, Callback<IMFriendsList> mapall_cb);

	/**
	 * @param url：
	 *            微信app支付
	 * @method POST
	 */

	@FormUrlEncoded
	@POST("/index.php?act=member_payment&op=wx_app_pay3")
	public void WXAppPay3(@Field("key") String key, @Field("pay_sn") String pay_sn, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            获取支付方式
	 * @method GET
	 */

	@GET("/index.php?act=member_payment&op=payment_list")
	public void PaymentList(@Query("key") String key, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            订单列表
	 * @method GET
	 */
	@GET("/index.php?act=member_order&op=order_list")
	public void OrderList(@Query("key") String key, @Query("order_goods_key") String order_goods_key,
			@Query("order_state") String order_state, @Query("curpage") int curpage, @Query("page") int page,
			Callback<OrderGroupList> mapall_cb);

	/**
	 * @param url：
	 *            App订单列表
	 * @method GET
	 */
	@GET("/mobile/MobileOrders/MoblieOrderList")
	public void MoblieOrderList(@Query("key") String key, @Query("order_goods_key") String order_goods_key,
								@Query("order_state") String order_state, @Query("pageNo") int curpage, @Query("pageSize") int page,
								Callback<OrderGroupList> mapall_cb);

	/**
	 * @param url：
	 *            订单详情
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_order&op=show_order")
	public void OrderDetails(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            我的地图列表
	 * @method GET
	 */
	@GET("/index.php?act=member_maps&op=list")
	public void MyMapsList(@Query("key") String key, @Query("type") String type, @Query("gc_name") String gc_name,
			@Query("keywords") String keywords, @Query("curpage") int curpage, @Query("page") int page,
			Callback<GoodsList> mapall_cb);

	/**
	 * @param url：
	 *            欲购地图列表
	 * @method GET
	 */
	@GET("/mobile/MobileOrders/MoblieMyMapsList")
	public void MoblieMyMapsList(@Query("key") String key, @Query("type") String type, @Query("gc_name") String gc_name,
								 @Query("keywords") String keywords, @Query("pageNo") int curpage, @Query("pageSize") int page,
								 Callback<GoodsList> mapall_cb);

	/**
	 * @param url：
	 *            取消订单
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_order&op=order_cancel")
	public void CancelOrder(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            取消订单
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileOrders/MoblieCancelOrder")
	public void MoblieCancelOrder(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            回收订单
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_order&op=order_recycle")
	public void RecycleOrder(@Field("key") String key, @Field("state_type") String state_type,
			@Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            订单定制
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileOrders/MobielCustomizedOrder")
	public void OrderCustom(@Field("key") String key, @Field("store_id") String store_id, @Field("address") String address,
			@Field("map_range") String map_range, @Field("map_purpose") String map_purpose,
			@Field("map_area") String map_area, @Field("map_createtime") String map_createtime,
			@Field("map_content") String map_content, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            删除订单
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileOrders/MoblieDelOrder")
	public void MoblieDelOrder(@Field("key") String key, @Field("state_type") String state_type,
							   @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            快递签收订单
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_order&op=order_deliver_send")
	public void DeliveOrder(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            交易完成
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_order&op=order_receive")
	public void ReceiveOrder(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            交易完成
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileOrders/MoblieReceiveOrder")
	public void MoblieReceiveOrder(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            进入下一个状态
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_order&op=step_next")
	public void COrderStepNext(@Field("key") String key, @Field("order_id") String order_id, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            意见反馈
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_feedback&op=feedback_add")
	public void FeedBack(@Field("key") String key, @Field("feedback") String feedback, Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            修改支付密码
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_security&op=modify_paypwd")
	public void ModifyPayPwd(@Field("key") String key, @Field("sms_captcha") String sms_captcha,
			@Field("password") String password, @Field("confirm_password") String confirm_password,
			Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            修改邮箱
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/mobile/MobileUser/ModifyEmail")
	public void ModifyEmail(@Field("key") String key,@Field("mobile") String mobile, @Field("sms_captcha") String sms_captcha,
			@Field("email") String email,
			Callback<BaseResponse> mapall_cb);

	/**
	 * @param url：
	 *            修改手机号第二步
	 * @method POST
	 */
	@FormUrlEncoded
	@POST("/index.php?act=member_security&op=modify_mobile")
	public void ModifyMobile(@Field("key") String key, @Field("sms_captcha") String sms_captcha,
			@Field("mobile") String password,
			Callback<BaseResponse> mapall_cb);
}
