/*
 * Factory reached through WidgetAmountGenUsedDto.CREATOR: createFromParcel delegates to the
 * package-private Parcel constructor, and newArray returns an array of the requested size whose
 * slots are all null.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetAmountGenUsedDtoCreator implements Parcelable.Creator<WidgetAmountGenUsedDto> {

    @Override
    public WidgetAmountGenUsedDto createFromParcel(Parcel source) {
        return new WidgetAmountGenUsedDto(source);
    }

    @Override
    public WidgetAmountGenUsedDto[] newArray(int size) {
        return new WidgetAmountGenUsedDto[size];
    }
}
