/*
 * Describes one widget menu entry by name, link and icon strings, plus two flags. As a Parcelable,
 * it writes the three strings and then the two flags as ints, and the Parcel constructor reads
 * them back in the same order. WidgetDto carries a list of these entries.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetMenuDto extends BaseDto implements Parcelable {

    public String menuName = "";
    public String menuLink = "";
    public String menuIcon = "";
    public boolean isCharging = false;
    public boolean isOutlink = false;

    public WidgetMenuDto() {
    }

    WidgetMenuDto(Parcel in) {
        menuName = in.readString();
        menuLink = in.readString();
        menuIcon = in.readString();
        // Flags are decoded with == 1, matching the 1 or 0 written in writeToParcel; any other int
        // reads as false.
        isCharging = in.readInt() == 1;
        isOutlink = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuName);
        dest.writeString(menuLink);
        dest.writeString(menuIcon);
        dest.writeInt(isCharging ? 1 : 0);
        dest.writeInt(isOutlink ? 1 : 0);
    }

    public static final Parcelable.Creator<WidgetMenuDto> CREATOR
            = new WidgetMenuDtoCreator();
}
