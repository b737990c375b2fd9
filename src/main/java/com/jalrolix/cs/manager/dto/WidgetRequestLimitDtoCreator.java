/*
 * Factory reached through WidgetRequestLimitDto.CREATOR: createFromParcel delegates to the
 * package-private Parcel constructor, and newArray returns an array of the requested size whose
 * slots are all null.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetRequestLimitDtoCreator implements Parcelable.Creator<WidgetRequestLimitDto> {

    @Override
    public WidgetRequestLimitDto createFromParcel(Parcel source) {
        return new WidgetRequestLimitDto(source);
    }

    @Override
    public WidgetRequestLimitDto[] newArray(int size) {
        return new WidgetRequestLimitDto[size];
    }
}
