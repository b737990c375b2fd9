/*
 * Holds one set of data usage figures: an int percentage plus unit, total, use, remain and
 * dataUseSrt strings. As a Parcelable, it writes the int first and then the five strings, and the
 * Parcel constructor, called through WidgetAmountWibroUsedDtoCreator, reads them back in the same
 * order.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetAmountWibroUsedDto extends BaseDto implements Parcelable {

    public int dataPct = 0;
    public String dataUnit = "";
    public String dataUseSrt = "";
    public String dataTotal = "";
    public String dataUse = "";
    public String dataRemain = "";

    public WidgetAmountWibroUsedDto() {
    }

    /**
     * The order here must match writeToParcel field for field; reading a string before dataPct
     * would misalign every later value.
     */
    WidgetAmountWibroUsedDto(Parcel in) {
        dataPct = in.readInt();
        dataUnit = in.readString();
        dataUseSrt = in.readString();
        dataTotal = in.readString();
        dataUse = in.readString();
        dataRemain = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataPct);
        dest.writeString(dataUnit);
        dest.writeString(dataUseSrt);
        dest.writeString(dataTotal);
        dest.writeString(dataUse);
        dest.writeString(dataRemain);
    }

    public static final Parcelable.Creator<WidgetAmountWibroUsedDto> CREATOR
            = new WidgetAmountWibroUsedDtoCreator();
}
