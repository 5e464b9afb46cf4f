/*
 * Collects a custom mapping-order request through a form. Each field row opens a picker activity
 * or an edit/date dialog, and onActivityResult fills the matching field by result code (1 use, 3
 * content, 4 vector classes, 5 elevation datums, 6 client, 7 invoice). Each added content item
 * becomes a deletable row in ContentPID and a numbered summary row in ResultPID through
 * SetResultContent, while mCustomGoodsList, mstrGoods and mContentCount stay in step.
 * requestCustomBuy checks the required fields in order, then shows a confirmation dialog whose
 * button finishes the screen. EventBus registration in findViews is paired with unregistration in
 * onDestroy, and both the back button and the back key go through the AlertFinish confirmation.
 */
package com.dratevan.map.activity.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.activity.menu.HelpCenterActivity;
import com.dratevan.map.activity.menu.ServiceAgreementActivity;
import com.dratevan.map.activity.user.AddressListActivity;
import com.dratevan.map.network.beans.CustomGoods;
import com.dratevan.map.network.beans.GoodsAttr;
import com.dratevan.map.utils.AppHelper;
import com.dratevan.map.utils.TimeUtil;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.ActionItem;
import com.dratevan.map.widgets.MyTextView;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.TitlePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CustomBuyActivity extends BaseActivity implements View.OnClickListener{

    private NavigationBar mBar;
    private List<CustomGoods> mCustomGoodsList;
    /**
     * Screen the application recorded as its last activity when this one was set up; AlertFinish
     * brings it back to front and then clears it.
     */
    private Activity fromActivity;
    /**
     * Client address id from result code 6; requestCustomBuy only checks that it is non-null.
     */
    private String address_id;

    @Override
    public void getIntents() {
        // The return target comes from the application object, not from the launching Intent.
        fromActivity = DrateVanApplication.getInstance().getLastActivity();
    }

    private TextView UserAddressID, areaInfoID, orderNameID, useForID;
    private ProgressDialog mProgressDialog;
    private LinearLayout ContentPID;
    private TextView ContentID, Content0ID, SRSID, HID, TimeID;
    private String mCreateTime;
    private TextView InvID, MsgID, PriceQID;
    private LinearLayout ResultPID;
    private TextView ResultID, ResultFID, ContractID;
    private Button mCommitIDBtn;
    private TitlePopup titlePopup;
    /**
     * Number of content rows currently shown; it goes up on each accepted add and down only when
     * the row's CustomGoods is actually removed from mCustomGoodsList, and zero blocks submission.
     */
    private int mContentCount = 0;//计算图纸个数

    @Override
    public void findViews() {
        setContentView(R.layout.activity_custom_buy);
        mBar = findViewById(R.id.navigation_bar);
        UserAddressID = findViewById(R.id.UserAddressID);//委托人信息
        areaInfoID = findViewById(R.id.bAreaInfoID);//区域选择
        orderNameID = findViewById(R.id.orderNameID);
        useForID = findViewById(R.id.useForID);//制作用途
        ContentPID = findViewById(R.id.ContentPID);//制作内容
        ContentID = findViewById(R.id.ContentID);//制作内容
        Content0ID = findViewById(R.id.Content0ID);//制作内容
        SRSID = findViewById(R.id.SRSID);//矢量类型
        HID = findViewById(R.id.HID);//高程基准
        TimeID = findViewById(R.id.TimeID);//截至日期

        InvID = findViewById(R.id.InvID);//发票类型
        MsgID = findViewById(R.id.MsgID);//其它说明
        PriceQID = findViewById(R.id.PriceQID);//询价规则
        ResultPID = findViewById(R.id.ResultPID);//委托提交内容
        ResultID = findViewById(R.id.ResultID);//说明文字
        ResultFID = findViewById(R.id.ResultFID);//委托提交首文
        ContractID = findViewById(R.id.ContractID);//合同
        mCommitIDBtn = findViewById(R.id.commitID);//提交按钮

        // Registration here must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initWindow() {
        mBar.setTitle("需求定制");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int index) {
                // Left button asks for confirmation before leaving; right button opens the contact
                // popup built just below, which exists before any click can arrive.
                if (index == NavigationBar.BUTTON_LEFT) {
                    AlertFinish();
                }
                if (index == NavigationBar.BUTTON_RIGHT){
                    titlePopup.show(mBar.getRightButton());
                }
            }
        });
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(this, "客服电话", R.drawable.mm_title_btn_tel_normal));
        titlePopup.addAction(new ActionItem(this, "客服 QQ", R.drawable.mm_title_btn_qq_normal));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Position 0 dials the service number through AppHelper, position 1 opens a QQ
                // chat through the mqqwpa URI scheme.
                switch (position) {
                    case 0:
                        AppHelper.call(CustomBuyActivity.this , "01000000000");
                        break;
                    case 1:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
                        break;
                }
            }
        });
        // These lists must exist before any picker result arrives, since onActivityResult adds to
        // them.
        mCustomGoodsList = new ArrayList<>();
        mstrGoods = new ArrayList<>();
        mGoodsIds = new ArrayList<>();


        orderNameID.setOnClickListener(this);
        useForID.setOnClickListener(this);//制作用途
        ContentID.setOnClickListener(this);
        Content0ID.setOnClickListener(this);
        SRSID.setOnClickListener(this);
        HID.setOnClickListener(this);
        TimeID.setOnClickListener(this);
        InvID.setOnClickListener(this);
        PriceQID.setOnClickListener(this);
        MsgID.setOnClickListener(this);
        mCommitIDBtn.setOnClickListener(this);
        areaInfoID.setOnClickListener(this);
        UserAddressID.setOnClickListener(this);
        ContractID.setOnClickListener(this);
    }

    /**
     * Raw picker strings of the added contents, kept so the same selection cannot be added twice
     * and so a deleted row can be dropped by its string.
     */
    private List<String> mstrGoods;
    private List<String> mGoodsIds;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are chosen by resultCode, not requestCode, so the code the picker returns
        // decides which field is filled.
        if (resultCode == 1) {//用途
            mstrUseFor=data.getStringExtra("usefor");
            useForID.setText(mstrUseFor);
        }
        if (resultCode == 3) {//制作内容
            String strGoods = data.getStringExtra("Content");
            // Duplicates are detected by exact string match; returning early leaves all lists,
            // counters and rows unchanged.
            if (mstrGoods.contains(strGoods)) {
                Toaster.showShort("请勿重复添加制作内容");
                return;
            }
            mstrGoods.add(strGoods);
            // The empty-state placeholder is hidden once at least one content row exists and shown
            // again when the count returns to zero.
            Content0ID.setVisibility(View.GONE);
            final MyTextView rowView = new MyTextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int pd = UiUtil.dip2px(this, 5);
            layoutParams.topMargin = pd;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            Drawable drawableRight = getResources().getDrawable(R.drawable.del);
            // setCompoundDrawables draws nothing without bounds, so the delete icon gets its
            // intrinsic minimum size first.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            rowView.setCompoundDrawables(null, null, drawableRight, null);
            rowView.setGravity(Gravity.CENTER_VERTICAL);
            rowView.setClickable(true);
            rowView.setPadding(pd, pd, pd, pd);
            rowView.setTextColor(0xff6d6d6d);
            rowView.setTextSize(15);
            rowView.setSingleLine();
            // Tapping the delete icon finds the row's CustomGoods and raw string through its view
            // tags and removes it from the list, the counter, ContentPID, mstrGoods and the
            // summary in ResultPID together.
            rowView.setDrawableRightListener(new MyTextView.DrawableRightListener() {
                @Override
                public void onDrawableRightClick(View view) {
                    CustomGoods customGoods = (CustomGoods) view.getTag(R.id.custom_goods_obj);
                    String goodsString = (String) view.getTag(R.id.custom_goods_str);
                    if (mCustomGoodsList.remove(customGoods)) {
                        mContentCount--;
                        // Counter is read after the decrement, so deleting the last row gives 0
                        // and restores the placeholder.
                        int count = mContentCount;
                        ContentPID.removeView(view);
                        mstrGoods.remove(goodsString);
                        SetResultContent("Del" , customGoods);
                        if (count == 0) {
                            Content0ID.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The picker string is split on the full-width comma: index 0 category name, 1 an
            // attribute "name：value", 2 category id, 3 the format "name：value", optional 4 a
            // custom attribute. For "A，B：C，12，数据格式：DWG" this gives cate_name A, attribute B=C,
            // cate_id 12, format DWG and label "A，B：C，DWG".
            String label = "";//图形数据
            String[] goods = strGoods.split("，");
            CustomGoods customGoods = new CustomGoods();
            customGoods.setCate_name(goods[0]);
            customGoods.setCate_id(goods[2]);
            customGoods.setGoods_name(orderNameID.getText().toString());
            List<GoodsAttr> attrs = new ArrayList<>();
            String[] goodsAttr = goods[1].split("：");
            // The first attribute is kept only when it splits into exactly a name and a value.
            if (goodsAttr != null && goodsAttr.length == 2) {
                GoodsAttr attr = new GoodsAttr();
                attr.setName(goodsAttr[0]);
                attr.setValue(goodsAttr[1]);
                attrs.add(attr);
            }
            GoodsAttr formatAttr = new GoodsAttr();
            // Index 1 is read without a length check, so goods[3] must contain a full-width colon.
            String[] formatGoodsAttr = goods[3].split("：");
            formatAttr.setName(formatGoodsAttr[0]);//数据格式
            formatAttr.setValue(formatGoodsAttr[1]);
            attrs.add(formatAttr);
            customGoods.setGoods_attr(attrs);
            label =goods[0]+"，"+goods[1]+"，"+formatGoodsAttr[1];
            List<GoodsAttr> customAttrs = new ArrayList<>();
            // A fifth field that splits into name and value is stored as the custom attribute and
            // replaces the second part of the label, so "A，B：C，12，数据格式：DWG，X：Y" shows "A，X：Y，DWG".
            if (goods.length > 4) {
                String[] custom = goods[4].split("：");
                if (custom != null && custom.length == 2) {
                    GoodsAttr customAttr = new GoodsAttr();
                    customAttr.setName(custom[0]);
                    customAttr.setValue(custom[1]);
                    customAttrs.add(customAttr);
                    customGoods.setCustom(customAttrs);
                    label = goods[0]+"，"+goods[4]+"，"+formatGoodsAttr[1];
                }
            }
            mCustomGoodsList.add(customGoods);
            mContentCount++;
            rowView.setText(label);
            // Both tags are read back by the delete listener above; without them the row could not
            // be matched to its stored data.
            rowView.setTag(R.id.custom_goods_obj, customGoods);
            rowView.setTag(R.id.custom_goods_str, strGoods);
            SetResultContent("Add" , customGoods);
            ContentPID.addView(rowView,layoutParams);
        }
        // Picker returns indices into this fixed list; they are joined with "，" and the trailing
        // separator is cut off, so [0, 2] shows the first and third names joined by "，".
        if (resultCode == 4) {//SRS
            List<String> SRS = new ArrayList<>();
            SRS.add("1954北京坐标系");
            SRS.add("1980西安坐标系");
            SRS.add("2000国家坐标系");
            SRS.add("海南平面坐标系");
            SRS.add("海南海口独立坐标系");
            SRS.add("海南文昌独立坐标系");
            SRS.add("海南白沙独立坐标系");
            SRS.add("海口独立坐标系");
            // Each returned index must be 0 to 7, and at least one is needed, since substring(0,
            // -1) on an empty string throws StringIndexOutOfBoundsException.
            ArrayList<Integer> intArray = data.getIntegerArrayListExtra("SRS");
            String hSrs="";
            for (int i : intArray) {
                hSrs = hSrs + SRS.get(i);
                hSrs=hSrs+"，";
            }
            hSrs=hSrs.substring(0,hSrs.length()-1);
            SRSID.setText("矢量分类：" + hSrs);
        }
        if (resultCode == 5) {//HD
            List<String> hd = new ArrayList<>();
            hd.add("1985国家高程基准");
            hd.add("1956秀英高程基准");
            hd.add("1956榆林高程基准");
            hd.add("1976榆林高程基准");
            hd.add("清澜当地理论基准");
            hd.add("秀英当地理论基准");
            hd.add("东方当地理论基准");
            // Same join as for vector classes; indices must be 0 to 6 and at least one must be
            // returned.
            ArrayList<Integer> intArray = data.getIntegerArrayListExtra("HD");
            String hHd="";
            for (int i : intArray) {
                hHd = hHd + hd.get(i);
                hHd=hHd+"，";
            }
            hHd=hHd.substring(0,hHd.length()-1);
            HID.setText("高程基准：" + hHd);
        }
        // Only the address id is stored for submission; the field shows the returned name and
        // phone.
        if (resultCode == 6) {
            address_id = data.getStringExtra("address_id");
            String truename = data.getStringExtra("tureName");
            String addressInfo = data.getStringExtra("addressInFo");
            String address = data.getStringExtra("address");
            String mobphone = data.getStringExtra("mobPhone");
            UserAddressID.setText("姓名："+truename+"       "+ "电话："+mobphone);
        }
        if (resultCode == 7) {//发票管理
            String invoiceText=data.getStringExtra("inv_context");
            // A missing invoice text clears the field instead of showing "null".
            if (invoiceText==null){
                invoiceText="";
            }
            InvID.setText(invoiceText);
        }
    }

    private String mstrUseFor;//制作用途

    private AlertDialog mEditDialog;
    /**
     * Free-text notes entered through goPostOtherMsg; starts empty.
     */
    private String payMessage = "";//其它说明

    private void goPickDateTime() {
        UiUtil.DialogSystemTimePick(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                Date curDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // DatePicker months are 0-based, hence +1, and parts are not zero-padded: month 2,
                // day 5 gives "year-3-5", which the "yyyy-MM-dd" parser still reads. mCreateTime
                // is set before parsing, so the deadline check passes even if parsing fails.
                String time = year + "-" + (month + 1) + "-" + dayOfMonth;
                mCreateTime = time;
                Date date = null;
                try {
                    date = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // mDateCount is the day count TimeUtil computes between today and the picked date. It is
                // shown next to the date in days.
                mDateCount = TimeUtil.getGapCount(curDate, date);
                TimeID.setText(time + "(" + mDateCount + "天)");
            }
        });
    }

    private int mDateCount = 0;

    private void goEditOrderName() {
        // The dialog is prefilled with the current project name, and its confirm callback takes
        // the entered text from the clicked view's tag.
        mEditDialog = UiUtil.DialogEdit1(this, null, orderNameID.getText().toString(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = v.getTag().toString();
                orderNameID.setText(name);
                mEditDialog.dismiss();
            }
        });
    }

    private void goPostOtherMsg() {
        // Same edit dialog, prefilled with a hint text; the result goes to both the visible field
        // and payMessage.
        mEditDialog = UiUtil.DialogEdit1(this, null, "请在此输入其他注意事项...", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = v.getTag().toString();
                MsgID.setText(name);
                payMessage = name;
                mEditDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each request code started here matches the result code that onActivityResult handles for
        // that field (4, 6, 1, 3, 5, 7); request code 8 for the map has no branch there.
        switch (v.getId()) {
            case R.id.SRSID://SRS
                Intent srsIntent=new Intent(this,SelectFilterActivity.class);
                srsIntent.putExtra("Title","矢量分类");
                startActivityForResult(srsIntent,4);
                break;
            case R.id.TimeID://截至日期
                goPickDateTime();
                break;
            case R.id.UserAddressID://委托人信息
                Intent addressIntent=new Intent(this,AddressListActivity.class);
                addressIntent.putExtra("addressFlag","1");
                addressIntent.putExtra("navTitle","委托人信息");
                startActivityForResult(addressIntent,6);
                break;
            case R.id.bAreaInfoID://区域选择
                // Area selection needs a project name first. It then posts "preCustomOrder" and
                // this activity as "SetFromActivity" before reusing any existing MainActivity
                // instance through REORDER_TO_FRONT, with "fromCustomBuy" marking the origin.
                if (orderNameID.getText().toString()==null ||orderNameID.getText().toString().equals("")){
                  Toaster.showShort("请先填写项目名称");
                }else {
                    EventBus.getDefault().post(true, "preCustomOrder");
                    EventBus.getDefault().post(this, "SetFromActivity");
                    Intent mapIntent=new Intent(this,MainActivity.class);
                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mapIntent.putExtra("fromCustomBuy", true);
                    startActivityForResult(mapIntent, 8);
                }
                break;
            case R.id.orderNameID://项目名称
                goEditOrderName();
                break;
            case R.id.useForID://制作用途
                Intent intent=new Intent(this,SelectFilterActivity.class);
                intent.putExtra("Title","制作用途");
                startActivityForResult(intent,1);
                break;
            case R.id.ContentID://添加制作内容
            // Both the add button and the empty-state placeholder open the same content picker.
            case R.id.Content0ID://添加制作内容
                Intent contentIntent=new Intent(this,SelectFilterActivity.class);
                contentIntent.putExtra("Title","制作内容");
                startActivityForResult(contentIntent,3);
                break;

            case R.id.PriceQID://询价帮助
                Intent helpIntent=new Intent(this,HelpCenterActivity.class);
                helpIntent.putExtra("article_id","44");
                startActivity(helpIntent);
                break;
            case R.id.HID://HD
                Intent hdIntent=new Intent(this,SelectFilterActivity.class);
                hdIntent.putExtra("Title","高程基准");
                startActivityForResult(hdIntent,5);
                break;
            case R.id.ContractID://填写合同
                Intent contractIntent=new Intent(this,ServiceAgreementActivity.class);
                contractIntent.putExtra("doc_code","contract");
                startActivity(contractIntent);
                break;

            case R.id.InvID://发票类型
                Intent invoiceIntent=new Intent(this,InvoiceListActivity.class);
                invoiceIntent.putExtra("buyFlag", "2");
                startActivityForResult(invoiceIntent,7);
                break;

            case R.id.MsgID://其它说明
                goPostOtherMsg();
                break;
            case R.id.commitID://点击提交按钮
                requestCustomBuy();
                break;
        }
    }

    /**
     * Keeps the summary list ResultPID in step with the chosen contents. The first three children
     * of ResultPID are fixed views, so added rows start at index 3. Rows are matched back to their
     * CustomGoods through the view tag. After every add or delete, all rows are renumbered in the
     * order shown.
     */
    private void SetResultContent(String action , CustomGoods customGoods) {
        // A new summary row uses the value of the attribute named 数据格式 and falls back to "DWG"
        // when no such attribute exists; its "1、" prefix is replaced by the renumbering below.
        if (action.equals("Add")) {
            ResultID.setVisibility(View.GONE);
            ResultFID.setVisibility(View.VISIBLE);
            TextView rowView = new MyTextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int pd = UiUtil.dip2px(this, 5);
            layoutParams.topMargin = pd;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            rowView.setGravity(Gravity.CENTER_VERTICAL);
            rowView.setPadding(pd, pd, pd, pd);
            rowView.setTextColor(0xff6d6d6d);
            rowView.setTextSize(15);
            rowView.setSingleLine();
            String strFormat="DWG";
            for (GoodsAttr attr : customGoods.getGoods_attr()) {
                if (attr.getName().equals("数据格式")) {
                    strFormat = attr.getValue();
                }
            }
            rowView.setText(String.format("1、%s，格式：%s，1份", customGoods.getCate_name(), strFormat));
            rowView.setTag(customGoods);
            ResultPID.addView(rowView,layoutParams);
        }else{
            // The row is found by the CustomGoods tag set in the add branch; when only the three
            // fixed children remain, the empty-result text comes back and the header hides.
            ResultPID.removeView(ResultPID.findViewWithTag(customGoods));
            if (ResultPID.getChildCount()==3){
                ResultID.setVisibility(View.VISIBLE);
                ResultFID.setVisibility(View.GONE);
            }
        }
        int count=ResultPID.getChildCount();
        if (count>3){
            // Rows are renumbered by dropping the old "N、" prefix and prefixing the new number. ResultFID, shown above them, stays "1、"; with count 5, the rows at
            // index 3 and 4 become "2、" and "3、".
            for (int i=count-1;i>2;i--){
                TextView tv=(TextView)ResultPID.getChildAt(i);
                String temp=tv.getText().toString();
                tv.setText(String.format("%d、%s", i - 1, temp.substring(temp.indexOf('、') + 1)));
            }
        }
    }

    private void requestCustomBuy() {
        // Checks run in form order (name, client, use, content, deadline), and the first missing
        // field shows a toast and stops.
        if (TextUtils.isEmpty(orderNameID.getText())) {
            Toaster.showShort("请添加名称");
            return;
        }
        if (address_id==null){
            Toaster.showShort("请添加委托人信息");
            return;
        }
        if (mstrUseFor==null || mstrUseFor.equals("")){
            Toaster.showShort("请选择制作用途");
            return;
        }
        if (mContentCount == 0) {
            Toaster.showShort("请添加制作内容");
            return;
        }
        if (mCreateTime==null || mCreateTime.equals("")){
            Toaster.showShort("请选择截至日期");
            return;
        }
        // The confirmation dialog's button only finishes the activity, which triggers the
        // onDestroy cleanup.
        UiUtil.DialogEnquire1(this,"需求定制已提交到平台，稍后我们将与您反馈确认。" ,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in findViews and posts "removeCustomOrder", the
        // counterpart of the "preCustomOrder" posted when the map is opened.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(true, "removeCustomOrder");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same exit confirmation as the navigation back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertFinish();
        }
        return false;
    }

    private void AlertFinish() {
        UiUtil.DialogEnquire(this, "确定要退出定制？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a previous screen was recorded, it is brought to front, and both the local
                // and the application reference are cleared so it is not reused; the activity
                // finishes either way.
                if (fromActivity != null) {
                    Intent intent = new Intent(CustomBuyActivity.this, fromActivity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    fromActivity = null;
                    DrateVanApplication.getInstance().setLastActivity(null);
                }
                finish();
            }
        });
    }
}
