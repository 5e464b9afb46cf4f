/*
 * Shows the member's invoices in a pull-to-refresh list and lets the user add one through a
 * dialog. requestInvoiceListData fills the shared invoiceitem list, and on a successful response
 * puts a '不需要发票' entry with id "0" ahead of the server's entries. The same method runs when an
 * EventBus event tagged refreshInvoiceList arrives, and again after a successful add. When buyFlag
 * is "1" or "2", tapping a row hands the chosen invoice back to the caller as an activity result
 * and closes the screen.
 */
package com.dratevan.map.activity.goods;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.InvoiceAddSpinnerAdapter;
import com.dratevan.map.adapter.InvoiceListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.AreaList;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.InvoiceInfo;
import com.dratevan.map.network.beans.InvoiceList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.widgets.MyAddInvoiceDialog;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit.client.Response;

public class InvoiceListActivity extends BaseActivity {

	//购买流程的标识
	private String buyFlag;
	private HiListLayout hiLayout;
	private NavigationBar mBar;
	private ListView lv_invoice;


	private InvoiceListAdapter invoiceAdapter;
	private InvoiceAddSpinnerAdapter invoiceAddSpinnerAdapter;
	/**
	 * Backing list handed to invoiceAdapter; it is changed in place and followed by
	 * notifyDataSetChanged, so it must stay the same instance.
	 */
	private List<InvoiceInfo> invoiceitem = new ArrayList<>();
	/**
	 * Page counter driven by the list listener; the request carries no page, so this only decides
	 * whether a response replaces invoiceitem or extends it.
	 */
	private int page = 1;


	public InvoiceListActivity() {
	}

	@Override
	public void getIntents() {
		buyFlag = getIntent().getStringExtra("buyFlag");//从购买流程过来


	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_invoice_list);
		this.hiLayout = (HiListLayout) this.findViewById(R.id.hi_layout);
		this.mBar = (NavigationBar) this.findViewById(R.id.match_navigation);
		this.lv_invoice = hiLayout.getList_view();
		// Registers the @Subscriber methods; onDestroy unregisters them, so refreshInvoiceList
		// events reach only a live screen.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initWindow() {


		mBar.setTitle("发票管理");
		mBar.setLeftBack();
		mBar.setRightText("添加");
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == NavigationBar.BUTTON_LEFT) {    //返回
					finish();
				}
				if (buttonId == NavigationBar.BUTTON_RIGHT) {    //添加

					final MyAddInvoiceDialog addInvoice = new MyAddInvoiceDialog(InvoiceListActivity.this);
					// Starts fetching the content options while the dialog shows; the spinner gets
					// its adapter only when that response arrives.
					getInvoiceContextData(addInvoice.add_invoice_spinner_content);
					addInvoice.show();
					addInvoice.btu_on.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = addInvoice.add_invoice_edit_danwei_name.getText().toString();
							// Sends the dialog's current title choice, company name and content
							// choice; the dialog closes once the save response comes back.
							loadingSaveInvoiceData(addInvoice,addInvoice.inv_title_select,name ,addInvoice.inv_content);
						}
					});
					addInvoice.btu_off.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addInvoice.dismiss();
						}
					});
				}

			}
		});



		invoiceAdapter = new InvoiceListAdapter(this, invoiceitem);
		hiLayout.setHiAdapter(invoiceAdapter, false);

		// invoiceitem starts empty, so on first setup this installs the listeners and triggers the
		// first load.
		if (invoiceAdapter.getCount() == 0) {
			initListener();
			initActivity();
		}

		// Created after the button listener is set, but used only inside the response to
		// getInvoiceContextData, which runs after a tap on 添加.
		invoiceAddSpinnerAdapter = new InvoiceAddSpinnerAdapter(this);
	}

	private void initActivity() {
		hiLayout.loadFirstPageWithNoContent();
		requestInvoiceListData(page);
	}


	private void initListener() {
		hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {

			@Override
			public void loadFirstPage() {
				page = 1;
				requestInvoiceListData(page);
			}

			@Override
			public void loadNextPage() {
				page += 1;
				requestInvoiceListData(page);
			}
		});
		//监听，判断是哪个购买流程在调用
		if (buyFlag != null && !buyFlag.equals("") && !buyFlag.equals("0")) {
			//从购买流程1 或 购买流程2进入
			lv_invoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row positions run one ahead of invoiceitem indices, so tapping position 1
					// picks the '不需要发票' entry at index 0.
					InvoiceInfo invoice = invoiceitem.get(position - 1);

					Intent intent = null;
					if (buyFlag.equals("1")) {
						intent = new Intent(InvoiceListActivity.this, BuyStep1Activity.class);
					}
					if (buyFlag.equals("2")) {
						intent = new Intent(InvoiceListActivity.this, CustomBuyActivity.class);
					}
					intent.putExtra("inv_id", invoice.getInv_id());
					// Title and content are joined with a space; the '不需要发票' entry gives that
					// title followed by one space, because its content is empty.
					intent.putExtra("inv_context", invoice.getInv_title() + " " + invoice.getInv_content());
					if (buyFlag.equals("1")) {
						// Flow 1 answers with result code 4 and flow 2 with 7, and both carry the
						// same two extras.
						setResult(4, intent);
					}
					if (buyFlag.equals("2")) {
						setResult(7, intent);
					}

					finish();
				}
			});
		}
	}

	/**
	 * Also an EventBus handler: a post tagged refreshInvoiceList calls it with the posted value as
	 * page. The request sends only the user ID, so page 1 replaces invoiceitem and any other page
	 * appends to it.
	 */
	@Subscriber(tag = "refreshInvoiceList")
	private void requestInvoiceListData(final int page) {
		Member client = ServiceGenerator.createService(
				Member.class,
				Config.JEESITE_API_URL);
		client.findInvoiceList(DataManager.getInstance().getMemberEntity().getUserID(), new Callback<InvoiceList>("Invoice") {

			@Override
			public void success(InvoiceList list, Response response) {
				if (list.isSuccess()) {
					list.makeList();
					hiLayout.setTotalCount(list.getTotalCount());
					if (page == 1) {
						invoiceitem.clear();
					}
					// Placeholder row with id "0" that lets a purchase flow choose no invoice.
					InvoiceInfo invoiceInfo = new InvoiceInfo();
					invoiceInfo.setInv_id("0");
					invoiceInfo.setInv_title("不需要发票");
					invoiceInfo.setInv_content("");
					invoiceitem.add(invoiceInfo);
					invoiceitem.addAll(list.getData());
					invoiceAdapter.notifyDataSetChanged();
				}
				//结束加载
				hiLayout.loadComplete();
			}
		});

	}

	/**
	 * Fetches the invoice content choices and attaches them to the given spinner. Each string in
	 * datas.invoice_content_list becomes an AreaList.Area built from "-1" and that string, so
	 * ["a","b"] gives two areas that both use "-1". On a parse error the stack trace is printed
	 * and the spinner gets no adapter.
	 */
	public void getInvoiceContextData(final Spinner spinner){
		Member client = ServiceGenerator.createService(Member.class,"http://203.0.113.41:8888/mobile");
		client.InvoiceContentList(DataManager.getInstance().getMemberEntity().getKey(), new Callback<BaseResponse>("Invoice") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if (baseResponse.isSuccess()) {
					List<AreaList.Area> contentList = new ArrayList<AreaList.Area>();
					Gson gson = new Gson();
					try {
						List< String> list = gson.fromJson((baseResponse.getDatas().getJSONArray("invoice_content_list")).toString(),
								new TypeToken< List<String>>() {
								}.getType());
						for (String li : list){
							AreaList.Area area = new AreaList.Area("-1", li);
							contentList.add(area);
						}
						invoiceAddSpinnerAdapter.setDatas(contentList);
						spinner.setAdapter(invoiceAddSpinnerAdapter);
						invoiceAddSpinnerAdapter.notifyDataSetChanged();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Saves a new invoice and closes the dialog whether or not the server accepted it; only on
	 * success is page 1 requested again, so the new entry shows. The page field keeps its value.
	 */
	public void loadingSaveInvoiceData(final MyAddInvoiceDialog myAddInvoice,String inv_title_select,String company_name,String inv_content){
		Member client = ServiceGenerator.createService(Member.class,"http://203.0.113.41:8888/mobile");
		client.AddInvoice(DataManager.getInstance().getMemberEntity().getKey(),inv_title_select,company_name,inv_content, new Callback<BaseResponse>("Invoice") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				myAddInvoice.dismiss();
				if (baseResponse.isSuccess()) {
					requestInvoiceListData(1);
				}
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Back finishes the screen directly; returning false reports every key, back included, as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
