/*
 * Factory reached through WidgetMenuDto.CREATOR, and used by WidgetDto's typed list read, that
 * delegates to the Parcel constructor; newArray returns an array of the given size filled with
 * nulls.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetMenuDtoCreator implements Parcelable.Creator<WidgetMenuDto> {

	@Override
	public WidgetMenuDto createFromParcel(Parcel source) {
		return new WidgetMenuDto(source);
	}

	@Override
	public WidgetMenuDto[] newArray(int size) {
		return new WidgetMenuDto[size];
	}

}
