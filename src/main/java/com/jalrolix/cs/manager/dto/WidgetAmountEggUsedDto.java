/*
 * Carries three integer counters, baseR, dataR and smsR, across Android component or process
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the three ints
 * in the same order, because a Parcel stores values by position, not by name. CREATOR rebuilds
 * instances through WidgetAmountEggUsedDtoCreator.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetAmountEggUsedDto extends BaseDto implements Parcelable {

    public int baseR = 0;
    public int dataR = 0;
    public int smsR = 0;

    public static final Parcelable.Creator<WidgetAmountEggUsedDto> CREATOR
            = new WidgetAmountEggUsedDtoCreator();

    public WidgetAmountEggUsedDto() {
    }

    WidgetAmountEggUsedDto(Parcel in) {
        baseR = in.readInt();
        dataR = in.readInt();
        smsR = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(baseR);
        dest.writeInt(dataR);
        dest.writeInt(smsR);
    }
}
