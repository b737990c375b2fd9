/*
 * Factory reached through WidgetAmountEggUsedDto.CREATOR: createFromParcel delegates to the
 * package-private Parcel constructor, and newArray returns an array of the requested size whose
 * slots are all null.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetAmountEggUsedDtoCreator implements Parcelable.Creator<WidgetAmountEggUsedDto> {

    @Override
    public WidgetAmountEggUsedDto createFromParcel(Parcel source) {
        return new WidgetAmountEggUsedDto(source);
    }

    @Override
    public WidgetAmountEggUsedDto[] newArray(int size) {
        return new WidgetAmountEggUsedDto[size];
    }
}
