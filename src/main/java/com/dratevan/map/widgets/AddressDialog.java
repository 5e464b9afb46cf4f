/*
 * Lets the user pick an address through up to four chained spinners, each filled from a remote
 * area-list call keyed by the parent item's area id. The constructor wires the listeners, then
 * loads the first spinner with parent id "0". Each selection loads the next spinner, records the
 * chosen name in addressINFO and updates areaId and/or cityId. The diCengID of each load picks the
 * row layout to show or hide: 1 is llShi, 2 is llQu, 3 is llJie. Confirming dismisses the dialog
 * and passes both ids and the tab-joined names to the listener set through
 * setOnAddressDialogConfirm.
 */
package com.dratevan.map.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dratevan.map.R;
import com.dratevan.map.adapter.InvoiceAddSpinnerAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.AreaList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.Toaster;

import java.util.List;

import retrofit.client.Response;

public class AddressDialog extends Dialog {

    private Context context;
    public Button btu_on;
    public Button btu_off;
    public Spinner spinner_shengID;
    public Spinner spinner_shiID;
    public Spinner spinner_quID;
    public Spinner spinner_jieID;
    public LinearLayout   llShi;
    public LinearLayout   llQu;
    public LinearLayout   llJie;
    /**
     * Names of the four levels, joined with tabs on confirm; a change at one level clears the levels
     * below it.
     */
    private String[] addressINFO=new String[4];
    /**
     * Starts as "-1", so a confirm before any selection reports that value; only the first and
     * second spinners set it to their item's area id.
     */
    private String areaId;
    /**
     * Set by the selection at every level, so it holds the area id of the item selected most
     * recently at any level.
     */
    private String cityId;

    public AddressDialog(Context context) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.my_address_dialog);
        areaId="-1";
        cityId="-1";
        this.context=context;
        btu_on= (Button) findViewById(R.id.btu_on);
        btu_off=(Button) findViewById(R.id.btu_off);
        llShi= (LinearLayout) findViewById(R.id.llShi);
        llQu= (LinearLayout) findViewById(R.id.llQu);
        llJie= (LinearLayout) findViewById(R.id.llJie);
        spinner_shengID = (Spinner) findViewById(R.id.spinner_shengID);
        spinner_shiID = (Spinner) findViewById(R.id.spinner_shiID);
        spinner_quID = (Spinner) findViewById(R.id.spinner_quID);
        spinner_jieID = (Spinner) findViewById(R.id.spinner_jieID);
        //省
        spinner_shengID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final AreaList.Area selectItem= (AreaList.Area) spinner_shengID.getItemAtPosition(position);
                // Passes 1 so that the reply shows llShi, or hides llShi, llQu and llJie if the
                // list is empty.
                loadingGetCityData(spinner_shiID,selectItem.getArea_id(),1);
                addressINFO[0]=selectItem.getArea_name();
                addressINFO[1]="";
                addressINFO[2]="";
                addressINFO[3]="";
                areaId=selectItem.getArea_id();
                // Both ids take this item's id, which replaces any deeper ids from an earlier pick
                // until a lower level is selected again.
                cityId=selectItem.getArea_id();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //市
        spinner_shiID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final AreaList.Area selectItem= (AreaList.Area) spinner_shiID.getItemAtPosition(position);
                // Changing the city clears addressINFO[2] and [3]; they are set again only if the
                // lower levels reload and select.
                loadingGetCityData(spinner_quID,selectItem.getArea_id(),2);
                areaId=selectItem.getArea_id();
                cityId=selectItem.getArea_id();
                addressINFO[1]=selectItem.getArea_name();
                addressINFO[2]="";
                addressINFO[3]="";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //区
        spinner_quID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final AreaList.Area selectItem= (AreaList.Area) spinner_quID.getItemAtPosition(position);
                // This level changes only cityId, so areaId keeps the second-level id, or the
                // first-level id if the second level was never selected.
                cityId=selectItem.getArea_id();
                addressINFO[2]=selectItem.getArea_name();
                addressINFO[3]="";
                // Passes 3, so the reply affects only the llJie row.
                loadingGetCityData(spinner_jieID,selectItem.getArea_id(),3);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //街道
        spinner_jieID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final AreaList.Area selectItem= (AreaList.Area) spinner_jieID.getItemAtPosition(position);
                // The last level loads nothing further and updates only cityId and its own name
                // slot.
                cityId=selectItem.getArea_id();
                addressINFO[3]=selectItem.getArea_name();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //关闭
        btu_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressDialog.this.dismiss();
            }
        });
        //确定
        btu_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressDialog.this.dismiss();
               // Names are joined with tabs in level order, and a cleared level adds an empty
               // string: with two levels picked as A and B the text is "A\tB\t\t".
               iOnAddressDialogConfirm.onAddressDialogConfirm(areaId, cityId, addressINFO[0]+"\t"+addressINFO[1]+"\t"+addressINFO[2]+"\t"+addressINFO[3]);
            }
        });
        loadingGetCityData(spinner_shengID,"0",1);
    }
    /**
     * hide Area
     */
    private void hideArea(int diCengID){
        if(diCengID==1){
            llShi.setVisibility(View.GONE);
            llQu.setVisibility(View.GONE);
            llJie.setVisibility(View.GONE);
        }
         if(diCengID==2){
             llQu.setVisibility(View.GONE);
             llJie.setVisibility(View.GONE);
        }
         if(diCengID==3){
             llJie.setVisibility(View.GONE);
        }
    }
    /**
     * Shows only the one row for this id and leaves the deeper rows as they are.
     */
    private void showArea(int diCengID){
        if(diCengID==1){
            llShi.setVisibility(View.VISIBLE);
        }
        if(diCengID==2){
            llQu.setVisibility(View.VISIBLE);
        }
        if(diCengID==3){
            llJie.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 加载下一级地区数据
     */
    public void loadingGetCityData(final Spinner spinner,String id,final int diCengID) {
        final Member service = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        service.findListFromMobile(id,new Callback<AreaList>("Map") {
                @Override
                public void success(AreaList data, Response response) {
                    if (data.isSuccess()) {
                        data.makeList();
                        List<AreaList.Area> list = data.getData();
                        if(list==null||list.size()==0){
                            hideArea(diCengID);
                            return;
                        }
                        showArea(diCengID);
                        InvoiceAddSpinnerAdapter adapter=new InvoiceAddSpinnerAdapter(context);
                        adapter.setDatas(list);
                        spinner.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        if(data.getMessage()!=null){
                            Toaster.showShort(data.getMessage());
                        }
                    }
                }
            }
        );
    }

    /**
     * Package-private listener that the confirm button invokes after dismissing the dialog.
     */
    IOnAddressDialogConfirm iOnAddressDialogConfirm;
    public void setOnAddressDialogConfirm( IOnAddressDialogConfirm iOnAddressDialogConfirm){
             this.iOnAddressDialogConfirm=iOnAddressDialogConfirm;
    }
    /**
     * 地址选择确认回调：areaId 为所选省或市的 id，cityId 为最后所选一级的 id，addressInfo 为以制表符分隔的地址信息（省市区街）
     */
    public interface IOnAddressDialogConfirm {
         void onAddressDialogConfirm(String areaId, String cityId,String addressInfo);
    }
}
