package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ColorSelectPopupListener;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.dto.SettingSelectDto;

import java.util.ArrayList;

/**
 * Turns an index picked in a selection popup into a saved setting. The value at that position in
 * items is stored under the SettingKey given at construction.
 */
class SettingSelectListener implements ColorSelectPopupListener {
    final SettingActivity activity;
    final ArrayList items;
    final SettingKey type;

    SettingSelectListener(SettingActivity activity, ArrayList items, SettingKey type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onColorSelected(int index) {
        // items holds SettingSelectDto entries. The index must be within the list. A null entry at
        // that position saves nothing.
        SettingSelectDto dto = (SettingSelectDto)items.get(index);
        if (dto != null) {
            activity.saveSetting(type, dto.getValue());
        }
    }
}
