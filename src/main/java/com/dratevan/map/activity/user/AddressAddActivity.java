/*
 * Form for adding a delivery address, or for editing one when an address_id extra is passed. Edit
 * mode changes the title, preloads the fields through MobileAddressInfo, and makes save call
 * EditMobileAddress instead of AddMobileAddress. The area is picked in AddressDialog, whose
 * confirm callback sets areaId, cityId and areaInfo. save checks the fields, sends the request,
 * and on success finishes with result code 5.
 */
package com.dratevan.map.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.Address;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.AddressDialog;
import com.dratevan.map.widgets.NavigationBar;

import retrofit.client.Response;

/**
 * 新增或编辑收货地址（带 address_id 时为编辑）
 */
public class AddressAddActivity extends BaseActivity implements AddressDialog.IOnAddressDialogConfirm {

    private NavigationBar mBar;
    private EditText mNameView;
    private EditText mPhoneView;
    private TextView mAreaView;
    private EditText mAddressView;
    private CompoundButton mDefaultView;
    private Button mSaveBtn;

    /**
     * Null means a new address. It decides the title, whether fields are preloaded, and which save
     * call is made.
     */
    private String addressId;
    /**
     * Filled by the preload or by the area dialog. save requires this one to be non-empty; cityId
     * and areaInfo are sent as they are.
     */
    private String areaId;
    private String cityId;
    private String areaInfo;

    @Override
    public void getIntents() {
        addressId = getIntent().getStringExtra("address_id");
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_address_add);
        mBar = (NavigationBar) findViewById(R.id.address_add_navigation);
        mNameView = (EditText) findViewById(R.id.address_add_true_name);
        mPhoneView = (EditText) findViewById(R.id.address_add_mob_phone);
        mAreaView = (TextView) findViewById(R.id.address_add_area);
        mAddressView = (EditText) findViewById(R.id.address_add_address);
        mDefaultView = (CompoundButton) findViewById(R.id.address_add_default);
        mSaveBtn = (Button) findViewById(R.id.address_add_save);
        mAreaView.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void initWindow() {
        mBar.setTitle(addressId == null ? "新增地址" : "编辑地址");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
            }
        });
        if (addressId != null) {
            requestAddressInfo();
        }
    }

    private void requestAddressInfo() {
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).MobileAddressInfo(
                DataManager.getInstance().getMemberEntity().getKey(), addressId, new Callback<BaseResponse>("Address") {
                    @Override
                    public void success(BaseResponse result, Response response) {
                        if (!result.isSuccess()) {
                            Toaster.showShort(result.getMessage() == null ? "地址加载失败" : result.getMessage());
                            return;
                        }
                        // If the reply holds no address_info object, the form is left empty with
                        // no message.
                        Address address = result.dataToObject("address_info", Address.class);
                        if (address == null) {
                            return;
                        }
                        mNameView.setText(address.getName());
                        mPhoneView.setText(address.getMobile());
                        mAddressView.setText(address.getAddress());
                        // Only the string "1" checks the box; any other value, including null,
                        // leaves it unchecked because equals is called on the literal.
                        mDefaultView.setChecked("1".equals(address.getDefault()));
                        areaId = address.getAreaID();
                        cityId = address.getCityID();
                        areaInfo = address.getArea();
                        mAreaView.setText(areaInfo);
                    }
                });
    }

    @Override
    public void onAddressDialogConfirm(String areaId, String cityId, String addressInfo) {
        // An area id of "-1" from the dialog is ignored, so the previous area stays selected.
        if ("-1".equals(areaId)) {
            return;
        }
        this.areaId = areaId;
        this.cityId = cityId;
        // Trimmed before it is shown and before it is sent on save.
        this.areaInfo = addressInfo.trim();
        mAreaView.setText(areaInfo);
    }

    @Override
    public void onClick(View v) {
        if (v == mAreaView) {
            AddressDialog dialog = new AddressDialog(this);
            dialog.setOnAddressDialogConfirm(this);
            dialog.show();
        } else if (v == mSaveBtn) {
            save();
        }
    }

    private void save() {
        String name = mNameView.getText().toString().trim();
        String phone = mPhoneView.getText().toString().trim();
        String address = mAddressView.getText().toString().trim();
        // The checks run in this order: name, phone, area, detailed address. The first missing one
        // shows its message and stops the save.
        if (TextUtils.isEmpty(name)) {
            Toaster.showShort("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toaster.showShort("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(areaId)) {
            Toaster.showShort("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Toaster.showShort("请输入详细地址");
            return;
        }
        String key = DataManager.getInstance().getMemberEntity().getKey();
        // Uses the same "1"/"0" form that the preload reads back.
        String isDefault = mDefaultView.isChecked() ? "1" : "0";
        Callback<BaseResponse> cb = new Callback<BaseResponse>("Address") {
            @Override
            public void success(BaseResponse result, Response response) {
                if (result.isSuccess()) {
                    Toaster.showShort("保存成功");
                    // The caller receives result code 5 after a successful add or edit.
                    setResult(5);
                    finish();
                } else {
                    Toaster.showShort(result.getMessage() == null ? "保存失败" : result.getMessage());
                }
            }
        };
        Member service = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        if (addressId == null) {
            // The empty strings fill positional parameters of the address calls that this form
            // does not collect.
            service.AddMobileAddress(key, areaId, cityId, areaInfo, address, name, "", phone, "", "", "", "", isDefault, cb);
        } else {
            service.EditMobileAddress(key, addressId, areaId, cityId, areaInfo, address, name, "", phone, "", "", "", "",
                    isDefault, cb);
        }
    }
}
