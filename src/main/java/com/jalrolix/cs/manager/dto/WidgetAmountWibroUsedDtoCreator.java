/*
 * Factory reached through WidgetAmountWibroUsedDto.CREATOR: createFromParcel delegates to the
 * package-private Parcel constructor, and newArray returns an array of the requested size whose
 * slots are all null.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetAmountWibroUsedDtoCreator implements Parcelable.Creator<WidgetAmountWibroUsedDto> {

    @Override
    public WidgetAmountWibroUsedDto createFromParcel(Parcel source) {
        return new WidgetAmountWibroUsedDto(source);
    }

    @Override
    public WidgetAmountWibroUsedDto[] newArray(int size) {
        return new WidgetAmountWibroUsedDto[size];
    }
}
