/*
 * Factory reached through WidgetDto.CREATOR: createFromParcel delegates to the package-private
 * Parcel constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetDtoCreator implements Parcelable.Creator<WidgetDto> {

    @Override
    public WidgetDto createFromParcel(Parcel source) {
        return new WidgetDto(source);
    }

    @Override
    public WidgetDto[] newArray(int size) {
        return new WidgetDto[size];
    }
}
