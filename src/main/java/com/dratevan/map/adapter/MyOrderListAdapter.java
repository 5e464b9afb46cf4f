/*
 * Shows a list of order groups, where each row nests one view per order and, inside it, one view
 * per ordered item, then turns clicks into confirmation dialogs and server requests. getView
 * recycles only the outer row; getOrderListView and getExtendOrderGoodsView inflate fresh child
 * views on every bind. Each child button carries its OrderList or ExtendOrderGoods as its view
 * tag, and the shared listener fields read that tag back on click. Every successful request posts
 * the "refreshOrderList" event so that subscribers can reload the data. The pay button instead
 * carries the row position, which indexes back into the shared list.
 */
package com.dratevan.map.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.goods.OrderDetailsActivity;
import com.dratevan.map.activity.goods.PaymentSelActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.GoodsEvaluate;
import com.dratevan.map.network.beans.OrderGroup;
import com.dratevan.map.network.beans.OrderGroup.BookList;
import com.dratevan.map.network.beans.OrderGroup.OrderList;
import com.dratevan.map.network.beans.OrderGroup.OrderList.ExtendOrderGoods;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.hilistview.HiAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit.client.Response;

/**
 * The row, the per-order and the per-item views each use their own holder class, but only the row
 * holder is kept on the view for reuse.
 */
public class MyOrderListAdapter extends HiAdapter {
	/**
	 * Backs getCount and getItem, and is also read by payListener through the tagged position, so
	 * it must not be reordered between a bind and a click.
	 */
	private List<OrderGroup> list;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Shared by the evaluate and the download-address listeners: whichever dialog opened last is
	 * the one their confirm buttons dismiss.
	 */
	private AlertDialog mEditDialog;// 输入对话框
	private AlertDialog mEditExplainDialog;// 评价详情对话框
	/**
	 * Rebuilt from scratch in each gotoPaymentSelActivity call and only read there, so it keeps
	 * the amount of the last pay click.
	 */
	private String curPayAmount;

	/**
	 * Reads the position that getView stored on the pay button and sends that row's whole
	 * OrderGroup to payment, not a single order.
	 */
	private View.OnClickListener payListener = new View.OnClickListener() {// 支付
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			OrderGroup orderGroup = list.get(position);

			gotoPaymentSelActivity(orderGroup);
		}
	};

	/**
	 * Opens details for the tagged order, but no view in this class is given this listener.
	 */
	private View.OnClickListener followListener = new View.OnClickListener() {// 跟踪
		@Override
		public void onClick(View v) {
			OrderList orderList = (OrderList) v.getTag();
			gotoOrderDetailsActivity(orderList.getOrder_id());
		}
	};

	/**
	 * Sell orders that have step info go through staged delivery; any other order gets a plain
	 * ship confirmation. No view in this class is given this listener.
	 */
	private View.OnClickListener deliveListener = new View.OnClickListener() {// 发货
		@Override
		public void onClick(View v) {
			final OrderList orderList = (OrderList) v.getTag();
			if (orderList.getOrder_type().equals("sell")
					&& orderList.getOrder_step_info() != null) {
				final OrderList.OrderStepInfo orderStepInfo = orderList
						.getOrder_step_info();
				String title, msg, btnMsg;
				// When all steps are done the dialog offers shipping; otherwise it shows the
				// current and next step and offers to advance.
				if (orderStepInfo.isStep_finish()) {
					title = "是否发货？";
					msg = "定制订单发货前所有阶段都进行完毕！";
					btnMsg = "发货";
				} else {
					title = "是否进入下一阶段？";
					msg = String.format("当前阶段：%s\n下一阶段：%s",
							orderStepInfo.getCur_step(),
							orderStepInfo.getNext_step());
					btnMsg = "下一阶段";
				}

				// The click handler re-reads isStep_finish from the same captured object, so it
				// takes the branch that matches the dialog's wording.
				UiUtil.DialogProfile(context, title, msg, btnMsg,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (orderStepInfo.isStep_finish()) {
									requestDeliveOrder(orderList.getOrder_id());
								} else {
									requestOrderStepNext(orderList.getOrder_id());
								}
							}
						});

			} else {
				// Used for buy orders and for sell orders without step info: a single confirmation
				// that then requests delivery.
				UiUtil.DialogEnquire2(context, "确认发货？", false,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestDeliveOrder(orderList.getOrder_id());
							}
						});
			}
		}
	};

	/**
	 * Receive, cancel and remove all follow the same pattern: read the tagged OrderList, confirm,
	 * then call the matching request with its order id.
	 */
	private View.OnClickListener receiveListener = new View.OnClickListener() {// 收货
		@Override
		public void onClick(View v) {
			final OrderList orderList = (OrderList) v.getTag();
			UiUtil.DialogEnquire(context, "确认收货？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestReceiveOrder(orderList.getOrder_id());
						}
					});
		}
	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {// 取消
		@Override
		public void onClick(View v) {
			final OrderList orderList = (OrderList) v.getTag();
			UiUtil.DialogEnquire(context, "确认取消？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestCancelOrder(orderList.getOrder_id());
						}
					});
		}
	};

	private View.OnClickListener removeListener = new View.OnClickListener() {// 删除
		@Override
		public void onClick(View v) {
			final OrderList orderList = (OrderList) v.getTag();
			UiUtil.DialogEnquire(context, "确认删除？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestRemoveOrder(orderList.getOrder_id());
						}
					});
		}
	};

	/**
	 * The dialog's confirm view is expected to carry its result as text in the form
	 * "score::content".
	 */
	private View.OnClickListener evaluateListener = new View.OnClickListener() {// 评价
		@Override
		public void onClick(View v) {
			final OrderList orderList = (OrderList) v.getTag();

			mEditDialog = UiUtil.DialogEdit2(context, null, "请在此输入评价内容...",
					null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String result = v.getTag().toString();
							String evaluateContent = result;
							// String.split drops trailing empty strings, so "5::" would split to
							// just ["5"] and strs[1] would be out of range; a placeholder is added
							// first, giving ["5", "未输入评价内容"].
							if (result.endsWith("::")) {
								evaluateContent += "未输入评价内容";
							}
							// strs[0] is sent as the score and strs[1] as the content; a "::"
							// inside the content would cut it short at that point.
							String[] strs = evaluateContent.split("::");

							requestEvaluateOrder(orderList.getOrder_id(),
									strs[1], strs[0]);

							mEditDialog.dismiss();
						}
					});
		}
	};

	/**
	 * Fetches the evaluation for the tagged order before any dialog is shown;
	 * requestEvaluateDetails builds the dialog once the response arrives.
	 */
	private View.OnClickListener evaluateExplainListener = new View.OnClickListener() {// 评论看看
		@Override
		public void onClick(View v) {
			final OrderList orderList = (OrderList) v.getTag();
			requestEvaluateDetails(orderList);
		}
	};

	/**
	 * Opens an edit dialog pre-filled with the item's current map file link. The extra prompt
	 * appears only when mapfile_invalid is exactly "false".
	 */
	private View.OnClickListener goodsURLListener = new View.OnClickListener() {// 设置地图的下载地址
		@Override
		public void onClick(View v) {
			final ExtendOrderGoods orderGoods = (ExtendOrderGoods) v.getTag();
			String url = orderGoods.getGoods_mapfile_link();
			String prompt = null;
			if (orderGoods.getMapfile_invalid().equals("false")) {
				prompt = "该地图已上传地图数据包";
			}
			mEditDialog = UiUtil.DialogEdit1(context, prompt,
					"指定该地图外部下载地址,请以http://开头", url,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String result = v.getTag().toString();
							if (!result.equals("") && !result.startsWith("http://") && !result.startsWith("https://")) {
								Toaster.showShort("下载地址请以'http://'开头");
								return;
							}
							requestSetGoodsURL(orderGoods.getGoods_id(), result);
							mEditDialog.dismiss();
						}
					});
		}
	};

	/**
	 * The list is held by reference, so the caller must call notifyDataSetChanged after changing
	 * it.
	 */
	public MyOrderListAdapter(Context context, List<OrderGroup> list) {
		this.context = context;
		this.list = list;
		// One option set is shared by all item images: cached in memory and on disk, a grey
		// placeholder while loading, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.grey_f1)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds one OrderGroup: its child order views, order time, pay area visibility, payable amount
	 * label and pay button text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParentViewHolder holder;
		if (convertView == null) {
			// The holder is cached in the row's tag so that a recycled convertView skips the
			// findViewById calls.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_group_list, null);
			holder = new ParentViewHolder();
			holder.llOrderlist = (LinearLayout) convertView.findViewById(R.id.llOrderList);
			holder.btnPay = (Button) convertView.findViewById(R.id.online_pay);
			holder.payMent = convertView.findViewById(R.id.Payment);

			holder.orderTimeTextView = (TextView) convertView
					.findViewById(R.id.tvOrderTime);
			holder.orderTypeTextView = (TextView) convertView
					.findViewById(R.id.tvOrderType);
			holder.payAmountTextView = (TextView) convertView
					.findViewById(R.id.pay_amount);

			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}

		OrderGroup orderGroup = list.get(position);
		if (orderGroup != null) {
			List<OrderList> orderLists = orderGroup.getOrder_list();
			// A recycled row still holds the previous group's order views, so they are cleared
			// before the new ones are added.
			holder.llOrderlist.removeAllViews();
			for(OrderList orderList : orderLists) {
				View child = getOrderListView(orderList);
				holder.llOrderlist.addView(child);
				// The button's visibility is reset on each pass of the loop, so the last order in
				// the group decides it: hidden if that order is a sell order.
				if(orderList.getOrder_type().equals("sell")) {
					holder.btnPay.setVisibility(View.GONE);
				}else {
					holder.btnPay.setVisibility(View.VISIBLE);
				}
			}

			holder.orderTimeTextView.setText("下单时间：" + orderGroup.getAdd_time());

			// A null pay_amount or the exact string "0" hides the payment area; "0.00" does not
			// match and leaves it shown.
			if(orderGroup.getPay_amount() == null || orderGroup.getPay_amount().equals("0")) {
				holder.payMent.setVisibility(View.GONE);
			} else {
				holder.payMent.setVisibility(View.VISIBLE);
			}

			// A book list of exactly two entries is read as a two-part payment: index 0 is the
			// deposit and index 1 is the balance. Any other size uses the single pay_amount.
			List<BookList> bookLists = orderGroup.getBook_list();
			if(bookLists != null && bookLists.size() == 2) {
				holder.orderTypeTextView.setVisibility(View.VISIBLE);
				// The deposit label applies unless entry 0 is in one of three states. The balance
				// check below runs afterwards and overwrites both texts when it also matches.
				if(!bookLists.get(0).getBook_state().equals("未完成") && !bookLists.get(0).getBook_state().equals("已支付")
						&& !bookLists.get(0).getBook_state().equals("已完成")) {
					holder.payAmountTextView.setText(bookLists.get(0).getBook_state() + ":￥"+bookLists.get(0).getBook_amount() + "(定金)");
					holder.btnPay.setText("支付定金");
				}
				if(!bookLists.get(1).getBook_state().equals("未开始") && !bookLists.get(1).getBook_state().equals("未完成") 
						&& !bookLists.get(1).getBook_state().equals("已支付") && !bookLists.get(1).getBook_state().equals("已完成")) {
					holder.payAmountTextView.setText("在线支付:￥"+bookLists.get(1).getBook_amount() + "(尾款)");
					holder.btnPay.setText("支付尾款");
				}
				// This can hide the pay area again even after the first check showed it, for
				// example when entry 1 is in state 未生成.
				if(bookLists.get(0).getBook_state().equals("未完成") || bookLists.get(1).getBook_state().equals("未生成")
						|| bookLists.get(1).getBook_state().equals("已支付")) {
					holder.payMent.setVisibility(View.GONE);
				}
			}else {
				holder.orderTypeTextView.setVisibility(View.GONE);
				// Adds two decimals only when there is no dot: "12" becomes "￥12.00", while "12.5"
				// stays "￥12.5".
				String amount = orderGroup.getPay_amount();
				if(amount!=null) {
					if(!amount.contains(".")) {
						amount = "￥"+amount+".00";
					}else {
						amount = "￥"+amount;
					}
				}
				holder.payAmountTextView.setText("在线支付:"+amount);
				holder.btnPay.setText("立即支付");
			}

			// The position, not the OrderGroup, is stored here; payListener turns it back into the
			// group through list.get.
			holder.btnPay.setTag(position);
			holder.btnPay.setOnClickListener(payListener);
		}

		return convertView;
	}

	/**
	 * Inflates a new order view on every call, so its holder is just a local bundle of views and
	 * is never reused.
	 */
	private View getOrderListView(final OrderList orderList) {
		final ViewHolder holder = new ViewHolder();
		LinearLayout listLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.item_order_list, null);
		
		// Tapping anywhere on the order block outside its buttons opens the details screen for
		// that order id.
		listLayout.setOnClickListener(v -> gotoOrderDetailsActivity(orderList.getOrder_id()));

		holder.llGoodslist = (LinearLayout) listLayout
				.findViewById(R.id.llOrderGoodsList);
		holder.btnReceive = (TextView) listLayout
				.findViewById(R.id.order_receive);
		holder.btnCancel = (TextView) listLayout
				.findViewById(R.id.order_cancel);
		holder.btnRemove = (TextView) listLayout
				.findViewById(R.id.order_remove);
		holder.btnEvaluate = (TextView) listLayout
				.findViewById(R.id.order_evaluate);
		holder.btnEvaluateLook = (TextView) listLayout
				.findViewById(R.id.order_evaluate_look);

		holder.storeNameTextView = (TextView) listLayout
				.findViewById(R.id.tvStoreName);
		holder.orderStatusTextView = (TextView) listLayout
				.findViewById(R.id.order_state_desc);
		holder.goodsNumTextView = (TextView) listLayout
				.findViewById(R.id.order_goods_num);
		holder.payAmountTextView = (TextView) listLayout
				.findViewById(R.id.order_pay_amount);
		holder.shippingTextView = (TextView) listLayout
				.findViewById(R.id.order_shipping_fee);
		holder.orderTypeTextView = (TextView)listLayout.findViewById(R.id.order_type);

		holder.storeNameTextView.setText(orderList.getStore_name());
		holder.orderStatusTextView.setText(orderList.getState_desc());
		
		List<ExtendOrderGoods> goodsLists = orderList.getExtend_order_goods();
		holder.llGoodslist.removeAllViews();
		// isSell is passed to each item view, where it controls whether the download-address
		// button can appear.
		boolean isSell = orderList.getOrder_type().equals("sell");
		for(ExtendOrderGoods orderGoods : goodsLists) {
			View goodsListChild = getExtendOrderGoodsView(orderGoods, isSell);
			holder.llGoodslist.addView(goodsListChild);
		}
		
		if(orderList.getOrder_type().equals("sell")) {
			holder.orderTypeTextView.setVisibility(View.VISIBLE);
		} else {
			holder.orderTypeTextView.setVisibility(View.GONE);
		}

		holder.goodsNumTextView.setText("共" + goodsLists.size() + "件商品");
		holder.payAmountTextView.setText("合计:￥" + orderList.getOrder_amount());
		holder.shippingTextView.setText("(含运费:￥" + orderList.getShipping_fee() + ")");
		// These three buttons start hidden and are shown only by the state rules below. Evaluate
		// and evaluate-look are set explicitly in both branches.
		holder.btnCancel.setVisibility(View.GONE);
		holder.btnReceive.setVisibility(View.GONE);
		holder.btnRemove.setVisibility(View.GONE);

		// State descriptions are matched as exact strings. A completed buy order can be evaluated
		// and removed; a completed sell order gets neither button.
		if (orderList.getState_desc().equals("交易完成")) {
			if(orderList.getOrder_type().equals("buy")) {
				holder.btnEvaluate.setVisibility(View.VISIBLE);
			}else {
				holder.btnEvaluate.setVisibility(View.GONE);
			}
			if(orderList.getOrder_type().equals("buy")) {
				holder.btnRemove.setVisibility(View.VISIBLE);
			}
		} else {
			holder.btnEvaluate.setVisibility(View.GONE);
		}

		// Both evaluated states allow viewing the evaluation, on either side. Only buyers also get
		// the remove button.
		if (orderList.getState_desc().equals("已评价") || orderList.getState_desc().equals("已追加评价")) {
			holder.btnEvaluateLook.setVisibility(View.VISIBLE);
			if(orderList.getOrder_type().equals("buy")) {
				holder.btnRemove.setVisibility(View.VISIBLE);
			}
		} else {
			holder.btnEvaluateLook.setVisibility(View.GONE);
		}

		// Buy orders can be removed in three states: completed, evaluated and cancelled.
		if (orderList.getState_desc().equals("已取消")
				&& orderList.getOrder_type().equals("buy")) {
			holder.btnRemove.setVisibility(View.VISIBLE);
		}

		// An unpaid order has not been shipped, so it cannot be received.
		if (orderList.getState_desc().equals("待付款")
				&& orderList.getOrder_type().equals("buy")) {
			holder.btnReceive.setVisibility(View.GONE);
		}

		// Receiving is offered only on buy orders whose state is the awaiting-receipt state.
		if (orderList.getState_desc().equals("待收货")
				&& orderList.getOrder_type().equals("buy")) {
			holder.btnReceive.setVisibility(View.VISIBLE);
		}
		
		// Cancel depends only on the server's if_cancel flag being the string "true", whatever the
		// order type.
		if(orderList.getIf_cancel().equals("true")) {
			holder.btnCancel.setVisibility(View.VISIBLE);
		}

		// Each button carries the OrderList as its tag, so the shared listeners can act on the
		// right order without capturing it.
		holder.btnReceive.setTag(orderList);
		holder.btnReceive.setOnClickListener(receiveListener);

		holder.btnCancel.setTag(orderList);
		holder.btnCancel.setOnClickListener(cancelListener);

		holder.btnRemove.setTag(orderList);
		holder.btnRemove.setOnClickListener(removeListener);

		holder.btnEvaluate.setTag(orderList);
		holder.btnEvaluate.setOnClickListener(evaluateListener);

		holder.btnEvaluateLook.setTag(orderList);
		holder.btnEvaluateLook.setOnClickListener(evaluateExplainListener);

		return listLayout;
	}

	/**
	 * Builds one item view: a removed marker, an optional download-address button, image, name,
	 * paid price, original price and quantity.
	 */
	private View getExtendOrderGoodsView(ExtendOrderGoods orderGoods, boolean isSell) {
		ChildViewHolder mHolder = new ChildViewHolder();
		RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.item_order_list_goods, null);

		mHolder.ivGoodsImage = (ImageView) convertView
				.findViewById(R.id.ivGoodsImage);
		mHolder.tvGoodsName = (TextView) convertView
				.findViewById(R.id.tvGoodsName);
		mHolder.tvGoodsJingle = (TextView) convertView
				.findViewById(R.id.tvGoodsJingle);
		mHolder.tvOrderAmount = (TextView) convertView
				.findViewById(R.id.tvOrderAmount);
		mHolder.tvGoodsAmount = (TextView) convertView
				.findViewById(R.id.tvGoodsAmount);
		mHolder.tvGoodsNum = (TextView) convertView
				.findViewById(R.id.tvGoodsNum);
		mHolder.mapIsDel = (View) convertView.findViewById(R.id.is_del);
		mHolder.btnGoodsURL = (Button) convertView
				.findViewById(R.id.btn_goods_url);

		// The removed marker appears only when goods_invalid is exactly "true".
		if (orderGoods.getGoods_invalid().equals("true")) {
			mHolder.mapIsDel.setVisibility(View.VISIBLE);
		} else {
			mHolder.mapIsDel.setVisibility(View.GONE);
		}
		
		// The download-address button needs a sell order whose mapfile_invalid is anything but
		// "false". Buy orders never show it.
		if(orderGoods.getMapfile_invalid().equals("false") || !isSell) {
			mHolder.btnGoodsURL.setVisibility(View.GONE);
		} else {
			mHolder.btnGoodsURL.setVisibility(View.VISIBLE);
		}

		imageLoader.displayImage(orderGoods.getGoods_image_url(),
				mHolder.ivGoodsImage, options);
		mHolder.tvGoodsName.setText(orderGoods.getGoods_name());
		mHolder.tvGoodsJingle.setText(orderGoods.getGoods_name());
		mHolder.tvOrderAmount.setText("￥" + orderGoods.getGoods_pay_price());
		mHolder.tvGoodsAmount.setText("￥" + orderGoods.getGoods_price());
		// Draws the original price with a strike-through, next to the paid price above it.
		mHolder.tvGoodsAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mHolder.tvGoodsNum.setText("x" + orderGoods.getGoods_num());

		mHolder.btnGoodsURL.setTag(orderGoods);
		mHolder.btnGoodsURL.setOnClickListener(goodsURLListener);

		return convertView;
	}

	/**
	 * Every request method follows one pattern: send the member key when logged in (null
	 * otherwise), build a service, and on success toast and post "refreshOrderList" with payload
	 * 1. A failure shows the server message only when it is non-null.
	 */
	private void requestOrderStepNext(String order_id) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		// This call and the delivery, reply and map URL requests build their service on a fixed
		// endpoint string; the other requests use Config.JEESITE_API_URL.
		Member service = ServiceGenerator.createService(Member.class,
				"http://203.0.113.10:8888/mobile");
		service.COrderStepNext(key, order_id, new Callback<BaseResponse>(
				"Order") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if (baseResponse.isSuccess()) {
					Toaster.showShort("订单进入下一阶段");
					EventBus.getDefault().post(1, "refreshOrderList");
				} else if (baseResponse.getMessage() != null) {
					Toaster.showShort(baseResponse.getMessage());
				}
			}
		});
	}

	private void requestDeliveOrder(String order_id) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				"http://203.0.113.10:8888/mobile");
		service.DeliveOrder(key, order_id, new Callback<BaseResponse>("Order") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if (baseResponse.isSuccess()) {
					Toaster.showShort("订单发货成功");
					EventBus.getDefault().post(1, "refreshOrderList");
				} else if (baseResponse.getMessage() != null) {
					Toaster.showShort(baseResponse.getMessage());
				}
			}
		});
	}

	/**
	 * Sent only after the user confirms in receiveListener's dialog.
	 */
	private void requestReceiveOrder(String order_id) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				Config.JEESITE_API_URL);
		service.MoblieReceiveOrder(key, order_id, new Callback<BaseResponse>(
				"Order") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if (baseResponse.isSuccess()) {
					Toaster.showShort("确认收货成功");
					EventBus.getDefault().post(1, "refreshOrderList");
				} else if (baseResponse.getMessage() != null) {
					Toaster.showShort(baseResponse.getMessage());
				}
			}
		});
	}

	private void requestCancelOrder(String order_id) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				Config.JEESITE_API_URL);
		service.MoblieCancelOrder(key, order_id, new Callback<BaseResponse>(
				"Order") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if (baseResponse.isSuccess()) {
					Toaster.showShort("订单取消成功");
					EventBus.getDefault().post(1, "refreshOrderList");
				} else if (baseResponse.getMessage() != null) {
					Toaster.showShort(baseResponse.getMessage());
				}
			}
		});
	}

	/**
	 * Sends the seller's reply text for one evaluation id; it is called only from the details
	 * dialog on sell orders.
	 */
	private void requestEvaluateExplain(String geval_id, String result) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				"http://203.0.113.10:8888/mobile");
		service.EvaluateExplain(key, geval_id, result,
				new Callback<BaseResponse>("Order") {
					@Override
					public void success(BaseResponse baseResponse,
							Response response) {
						if (baseResponse.isSuccess()) {
							Toaster.showShort("卖家回复评价成功");
							EventBus.getDefault().post(1, "refreshOrderList");
						} else if (baseResponse.getMessage() != null) {
							Toaster.showShort(baseResponse.getMessage());
						}
					}
				});
	}

	/**
	 * Loads the evaluation, then opens a dialog whose editable part depends on order type. Sell
	 * orders get an editable reply field with a hint; buy orders confirm to add a follow-up
	 * evaluation.
	 */
	private void requestEvaluateDetails(final OrderList orderList) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				Config.JEESITE_API_URL);
		service.MobileEvaluateDetails(key, orderList.getOrder_id(),
				new Callback<BaseResponse>("Order") {
					@Override
					public void success(BaseResponse baseResponse,
							Response response) {
						if (baseResponse.isSuccess()) {
							final GoodsEvaluate goodsEvaluate = baseResponse
									.dataToObject(null, GoodsEvaluate.class);
							boolean isSell = false;

							String explainHint = "";
							if (orderList.getOrder_type().equals("sell")) {
								isSell = true;
								explainHint = "请在此输入回复内容...";
							}
							String title = "评价人："
									+ goodsEvaluate.getGeval_frommembername();
							float ratingBarScore = Float
									.parseFloat(goodsEvaluate.getGeval_scores());
							String editDate = "日期："
									+ goodsEvaluate.getGeval_addtime_date();
							String evaluateInfo = goodsEvaluate
									.getGeval_content() + "";
							String explain = goodsEvaluate.getGeval_explain();
							String explainResult = "";
							// When a reply exists it is added to the shown text and also used to
							// pre-fill the edit field.
							if (explain != null) {
								evaluateInfo += "\n \u5356\u65B9\u56DE\u590D"
										+ "\uff1a" + explain;
								explainResult += "\u5356\u65B9\u56DE\u590D"
										+ "\uff1a" + explain;
							}
							String again = goodsEvaluate
									.getGeval_content_again();
							if (again != null && !again.equals("")) {
								evaluateInfo += "\n\u8ffd\u52a0\u8bc4\u4ef7"
										+ "\uff1a" + again;
							}

							// Buyers never get the pre-filled reply, even when one exists, so
							// their field starts empty.
							if (orderList.getOrder_type().equals("buy")) {
								explainResult = "";
							}

							mEditExplainDialog = UiUtil.DialogEdit3(context,
									title, ratingBarScore, editDate,
									evaluateInfo, isSell, explainHint,
									explainResult, new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											// The entered text comes from the clicked view's tag.
											// Buy orders resend the original score with the
											// follow-up content, so the rating cannot change here.
											if (orderList.getOrder_type()
													.equals("sell")) {
												requestEvaluateExplain(
														goodsEvaluate
																.getGeval_id(),
														v.getTag().toString());
											}
											if (orderList.getOrder_type()
													.equals("buy")) {
												requestEvaluateAgain(
														orderList.getOrder_id(),
														v.getTag().toString(),
														goodsEvaluate
																.getGeval_scores());
											}
											mEditExplainDialog.dismiss();
										}
									});
						} else if (baseResponse.getMessage() != null) {
							Toaster.showShort(baseResponse.getMessage());
						}
					}
				});
	}

	/**
	 * Called from evaluateListener with content and score already split from the dialog result.
	 */
	private void requestEvaluateOrder(String order_id, String content,
			String scores) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				Config.JEESITE_API_URL);
		service.MobileEvaluateOrder(key, order_id, content, scores,
				new Callback<BaseResponse>("Order") {
					@Override
					public void success(BaseResponse baseResponse,
							Response response) {
						if (baseResponse.isSuccess()) {
							Toaster.showShort("订单评价成功");
							EventBus.getDefault().post(1, "refreshOrderList");
						} else if (baseResponse.getMessage() != null) {
							Toaster.showShort(baseResponse.getMessage());
						}
					}
				});
	}

	/**
	 * Uses the same success toast as requestEvaluateOrder, so the two cannot be told apart from
	 * the message alone.
	 */
	private void requestEvaluateAgain(String order_id, String content,
			String scores) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				Config.JEESITE_API_URL);
		service.MobileEvaluateAgain(key, order_id, content, scores,
				new Callback<BaseResponse>("Order") {
					@Override
					public void success(BaseResponse baseResponse,
							Response response) {
						if (baseResponse.isSuccess()) {
							Toaster.showShort("订单评价成功");
							EventBus.getDefault().post(1, "refreshOrderList");
						} else if (baseResponse.getMessage() != null) {
							Toaster.showShort(baseResponse.getMessage());
						}
					}
				});
	}

	private void requestRemoveOrder(String order_id) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				Config.JEESITE_API_URL);
		// Passes the fixed action string "order_delete" along with the order id.
		service.MoblieDelOrder(key, "order_delete", order_id,
				new Callback<BaseResponse>("Order") {
					@Override
					public void success(BaseResponse baseResponse,
							Response response) {
						if (baseResponse.isSuccess()) {
							Toaster.showShort("订单删除成功");
							EventBus.getDefault().post(1, "refreshOrderList");
						} else if (baseResponse.getMessage() != null) {
							Toaster.showShort(baseResponse.getMessage());
						}
					}
				});
	}

	/**
	 * An empty url is passed through as is, since goodsURLListener lets it through.
	 */
	private void requestSetGoodsURL(String goods_id, String url) {
		String key = null;
		if (DataManager.getInstance().isLoggedIn()) {
			key = DataManager.getInstance().getMemberEntity().getKey();
		}
		Member service = ServiceGenerator.createService(Member.class,
				"http://203.0.113.10:8888/mobile");
		service.SetMapsURL(key, goods_id, url,
				new Callback<BaseResponse>("Order") {
					@Override
					public void success(BaseResponse baseResponse,
							Response response) {
						if (baseResponse.isSuccess()) {
							Toaster.showShort("下载地址设置成功");
							EventBus.getDefault().post(1, "refreshOrderList");
						} else if (baseResponse.getMessage() != null) {
							Toaster.showShort(baseResponse.getMessage());
						}
					}
				});
	}

	/**
	 * The details screen receives only the order id under the "order_id" extra.
	 */
	private void gotoOrderDetailsActivity(String order_id) {
		Intent intent = new Intent(context, OrderDetailsActivity.class);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}

	/**
	 * Mirrors getView's amount rules so that the payment screen shows the same part (deposit,
	 * balance or full amount) as the row.
	 */
	private void gotoPaymentSelActivity(OrderGroup orderGroup) {
		List<BookList> bookLists = orderGroup.getBook_list();
		curPayAmount = null;
		// When both book entries match, the balance check runs last and wins. When neither
		// matches, curPayAmount stays null.
		if(bookLists != null && bookLists.size() == 2) {
			if(!bookLists.get(0).getBook_state().equals("未完成") && !bookLists.get(0).getBook_state().equals("已支付")
					&& !bookLists.get(0).getBook_state().equals("已完成")) {
				curPayAmount = "￥"+bookLists.get(0).getBook_amount() + "(定金)";
			}
			if(!bookLists.get(1).getBook_state().equals("未开始") && !bookLists.get(1).getBook_state().equals("未完成") 
					&& !bookLists.get(1).getBook_state().equals("已支付") && !bookLists.get(1).getBook_state().equals("已完成")) {
				curPayAmount = "￥"+bookLists.get(1).getBook_amount() + "(尾款)";
			}
		}else {
			// The same rule as in getView: "30" becomes "￥30.00" and "30.50" is kept as "￥30.50".
			// A null amount leaves curPayAmount null.
			String amount = orderGroup.getPay_amount();
			if(amount!=null) {
				if(!amount.contains(".")) {
					curPayAmount = "￥"+orderGroup.getPay_amount()+".00";
				}else {
					curPayAmount = "￥"+orderGroup.getPay_amount();
				}
			}
		}
			
		Intent intent = new Intent(context, PaymentSelActivity.class);
		intent.putExtra("pay_amount", orderGroup.getPay_amount());
		intent.putExtra("cur_pay_amount", curPayAmount);
		// Takes order_sn from the first order only, so the group must contain at least one order
		// or this throws.
		intent.putExtra("order_sn", orderGroup.getOrder_list().get(0).getOrder_sn());
		intent.putExtra("pay_sn", orderGroup.getPay_sn());
		
		context.startActivity(intent);
	}

	/**
	 * Kept in the row view's tag by getView and reused whenever Android recycles the row.
	 */
	private static class ParentViewHolder {
		LinearLayout llOrderlist;
		Button btnPay;
		View payMent;
		TextView orderTimeTextView;
		TextView orderTypeTextView;
		TextView payAmountTextView;
	}

	/**
	 * Filled fresh for each order view and never stored, so it only groups lookups inside
	 * getOrderListView.
	 */
	private static class ViewHolder {
		LinearLayout llGoodslist;
		TextView btnReceive;
		TextView btnCancel;
		TextView btnRemove;
		TextView btnEvaluate;
		TextView btnEvaluateLook;
		TextView storeNameTextView;
		TextView orderStatusTextView;
		TextView goodsNumTextView;
		TextView payAmountTextView;
		TextView shippingTextView;
		TextView orderTypeTextView;
	}

	/**
	 * Filled fresh for each item view in getExtendOrderGoodsView; it is not attached to the view.
	 */
	private static class ChildViewHolder {
		ImageView ivGoodsImage;
		TextView tvGoodsName;
		TextView tvGoodsJingle;
		TextView tvOrderAmount;
		TextView tvGoodsAmount;
		TextView tvGoodsNum;
		View mapIsDel;
		Button btnGoodsURL;
	}
}
