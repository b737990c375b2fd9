/*
 * A dialog for choosing a status bar color, with rows drawn by SettingSelectAdapter from
 * SettingSelectDto items and one index preselected. Picking a row goes through
 * ColorSelectListener, which stores the index, reports onColorSelected and dismisses the dialog.
 * The cancel button and the back key report onCancel.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.listener.OnSettingSelectListener;
import com.jalrolix.cs.listener.SettingSelectAdapter;
import com.jalrolix.cs.manager.dto.SettingSelectDto;

import java.util.ArrayList;

public class StatusBarColorSelectPopup extends BaseDialog {
    private Context context = null;
    /**
     * Package-visible so ColorSelectListener can record the picked row. It reaches the adapter
     * only once, in setupViews.
     */
    int selectedIndex = 0;
    private String title = null;
    ArrayList<SettingSelectDto> items = null;

    protected TextView titleView = null;
    protected ListView listView = null;
    protected Button cancelButton = null;
    protected ColorSelectPopupListener listener = null;

    public StatusBarColorSelectPopup(Context context, String title, ArrayList<SettingSelectDto> items, int selectedIndex, ColorSelectPopupListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    private void setupViews() {
        titleView.setText(title);

        // The listener holds the popup, so a row pick can update selectedIndex and close the
        // dialog.
        OnSettingSelectListener settingSelectedListener = new ColorSelectListener( this );

        SettingSelectAdapter adapter = new SettingSelectAdapter(context, items, settingSelectedListener, selectedIndex);
        listView.setAdapter(adapter);

        cancelButton.setOnClickListener(new ColorSelectCancelClickListener( this ));

    }

    @Override
    public void onBackPressed() {
        // Closing on back is left to super.onBackPressed; unlike the cancel button, no explicit
        // dismiss follows.
        super.onBackPressed();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_statusbarcolorselect_popup);

        titleView = (TextView) findViewById(R.id.view_popup_tv_title);
        listView = (ListView) findViewById(R.id.view_statusbarcolorselect_popup_lv_color);
        cancelButton = (Button) findViewById(R.id.view_statusbarcolorselect_popup_btn_cancel);

        setupViews();
    }

}
