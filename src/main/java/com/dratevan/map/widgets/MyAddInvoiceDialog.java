/*
 * Builds a full-width form dialog from widgets_dialog_add_invoice and exposes its spinner,
 * unit-name field and two buttons as public fields for the caller to wire up. Two listeners keep
 * the public strings inv_title_select and inv_content in step with the radio group and the
 * spinner, so the caller reads the current choices from those strings rather than from the views.
 */
package com.dratevan.map.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dratevan.map.R;
import com.dratevan.map.network.beans.AreaList;

/**
 * Add-invoice form. The caller fills the content spinner with AreaList.Area items and sets the
 * button listeners; inv_title_select ("person" / "company") and inv_content follow the choices.
 */
public class MyAddInvoiceDialog extends Dialog {

    public Spinner add_invoice_spinner_content;
    public EditText add_invoice_edit_danwei_name;
    public Button btu_on, btu_off;
    /**
     * Holds "person" until the radio group reports a change, because the listener fires only on
     * changes and never reads the group's initial checked state.
     */
    public String inv_title_select = "person";
    public String inv_content = "";

    public MyAddInvoiceDialog(Context context) {
        super(context);
        setContentView(R.layout.widgets_dialog_add_invoice);
        // Applied after setContentView, so the form spans the screen width and takes only the
        // height its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        add_invoice_spinner_content = (Spinner) findViewById(R.id.widgets_invoice_content);
        add_invoice_edit_danwei_name = (EditText) findViewById(R.id.widgets_invoice_company_name);
        btu_on = (Button) findViewById(R.id.widgets_invoice_save);
        btu_off = (Button) findViewById(R.id.widgets_invoice_cancel);

        ((RadioGroup) findViewById(R.id.widgets_invoice_title_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than widgets_invoice_company counts as a personal title,
                // including -1, which the group reports when the check is cleared.
                boolean company = checkedId == R.id.widgets_invoice_company;
                inv_title_select = company ? "company" : "person";
                // A personal invoice has no unit name.
                if (!company) {
                    add_invoice_edit_danwei_name.setText("");
                }
                add_invoice_edit_danwei_name.setVisibility(company ? View.VISIBLE : View.GONE);
            }
        });
        add_invoice_spinner_content.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every spinner item is an AreaList.Area. An adapter holding any
                // other type throws ClassCastException here when an item is selected.
                inv_content = ((AreaList.Area) parent.getItemAtPosition(position)).getArea_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                inv_content = "";
            }
        });
    }
}
