/*
 * Holds request-limit settings: a use flag, two int values, two text strings, button text and a
 * pass URL. As a Parcelable, writeToParcel writes the flag as 1 or 0, then the ints, then the
 * strings, and the Parcel constructor reads them back in that order through
 * WidgetRequestLimitDtoCreator.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetRequestLimitDto extends BaseDto implements Parcelable {

    public boolean limitUse = false;
    public int limitTime = 0;
    public int limitNumber = 0;
    public String limitTxt = "";
    public String limitTxtSrt = "";
    public String btnTxt = "";
    public String passUrl = "";

    public WidgetRequestLimitDto() {
    }

    WidgetRequestLimitDto(Parcel in) {
        // The flag must be read first, as an int compared with 1, because writeToParcel writes it
        // first; for example, limitUse false is written as 0 and reads back as false.
        limitUse = in.readInt() == 1;
        limitTime = in.readInt();
        limitNumber = in.readInt();
        limitTxt = in.readString();
        limitTxtSrt = in.readString();
        btnTxt = in.readString();
        passUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(limitUse ? 1 : 0);
        out.writeInt(limitTime);
        out.writeInt(limitNumber);
        out.writeString(limitTxt);
        out.writeString(limitTxtSrt);
        out.writeString(btnTxt);
        out.writeString(passUrl);
    }

    public static final Parcelable.Creator<WidgetRequestLimitDto> CREATOR
            = new WidgetRequestLimitDtoCreator();
}
