/*
 * Carries a last version string, two flags and a set of popup strings, and is passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step: one
 * string, two ints for the flags, then seven popup strings, in the same order, since a Parcel
 * holds no field names.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroDto extends BaseDto implements Parcelable{
    public String lastVersion          = "";
    public boolean  isAmountUsed        = false;
    public boolean isTablet = false;
    public String popupSeq = "",
            popupKind = "",
            popupKindType = "",
            popupTitle = "",
            popupLinkUrl = "",
            popupContents = "",
            popupContentLinkUrl = "";


    public IntroDto() {

    }

    /**
     * Required by the Parcelable framework to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<IntroDto> CREATOR = new Parcelable.Creator<IntroDto>() {
        @Override
        public IntroDto createFromParcel(Parcel source) {
            return new IntroDto(source);
        }

        @Override
        public IntroDto[] newArray(int size) {
            return new IntroDto[size];
        }
    };

    IntroDto(Parcel source) {
        this();
        lastVersion = source.readString() ;
        // Flags travel as ints; only 1 reads as true, matching the 1 or 0 written below.
        isAmountUsed= ( source.readInt() == 1) ? true : false  ;
        isTablet= ( source.readInt() == 1) ? true : false  ;
        popupSeq= (source.readString());
        popupKind= (source.readString());
        popupKindType= (source.readString());
        popupTitle= (source.readString());
        popupLinkUrl= (source.readString());
        popupContents= (source.readString());
        popupContentLinkUrl= (source.readString());



    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means inserting its write and its read at the same position in both
        // methods; otherwise every later field is read from the wrong slot.
        dest.writeString(lastVersion);
        dest.writeInt(isAmountUsed ? 1 : 0);
        dest.writeInt(isTablet ? 1 : 0);
        dest.writeString(popupSeq);
        dest.writeString(popupKind);
        dest.writeString(popupKindType);
        dest.writeString(popupTitle);
        dest.writeString(popupLinkUrl);
        dest.writeString(popupContents);
        dest.writeString(popupContentLinkUrl);
    }

}
