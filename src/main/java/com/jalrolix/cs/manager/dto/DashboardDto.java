/*
 * Holds dashboard data and moves it between components as a Parcelable: a fee division, a display
 * time and text, three nested usage widgets, a system-check flag with its message, and a
 * notification URL. The Parcel constructor and writeToParcel must handle the fields in the same
 * order, because a Parcel is read back by position. The widget getters create an empty widget on
 * first access, so callers reading through them never get null, even when nothing was set or a
 * null came from the parcel.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DashboardDto extends BaseDto implements Parcelable{
    public  String feeDivision = "";

    public  String displayTime = "",
                   displayTxt = "";

    /**
     * Private and possibly null; the getters below replace null with a fresh instance, while the
     * setters may store null.
     */
    private WidgetAmountGenUsedDto amountGenUsed = null;
    private WidgetAmountWibroUsedDto amountWibroUsed = null;
    private WidgetAmountEggUsedDto amountEggUsed = null;

    public boolean isSystemCheck = false;
    public String systemCheckMessage = "";

    public String notificationUrl = "";

    /**
     * Creates the widget on the first call and keeps it, so later calls return the same instance;
     * BaseDto.equals also calls this getter.
     */
    public WidgetAmountEggUsedDto getAmountEggUsed() {
        if(amountEggUsed == null) {
            amountEggUsed = new WidgetAmountEggUsedDto();
        }
        return amountEggUsed;
    }

    public WidgetAmountGenUsedDto getAmountGenUsed() {
        if(amountGenUsed == null) {
            amountGenUsed = new WidgetAmountGenUsedDto();
        }
        return amountGenUsed;
    }

    public WidgetAmountWibroUsedDto getAmountWibroUsed() {
        if(amountWibroUsed == null) {
            amountWibroUsed = new WidgetAmountWibroUsedDto();
        }
        return amountWibroUsed;
    }

    public void setAmountEggUsed(WidgetAmountEggUsedDto amountEggUsed) {
        this.amountEggUsed = amountEggUsed;
    }

    public void setAmountGenUsed(WidgetAmountGenUsedDto amountGenUsed) {
        this.amountGenUsed = amountGenUsed;
    }

    public void setAmountWibroUsed(WidgetAmountWibroUsedDto amountWibroUsed) {
        this.amountWibroUsed = amountWibroUsed;
    }

    public DashboardDto() {

    }

    /**
     * The Android Parcelable framework looks up this static CREATOR to rebuild instances and typed
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<DashboardDto> CREATOR = new Parcelable.Creator<DashboardDto>() {
        @Override
        public DashboardDto createFromParcel(Parcel source) {
            return new DashboardDto(source);
        }

        @Override
        public DashboardDto[] newArray(int size) {
            return new DashboardDto[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the three widgets, the flag
     * int, then two strings.
     */
    DashboardDto(Parcel source) {
        this();
        feeDivision = source.readString();
        displayTime = source.readString();
        displayTxt = source.readString();


        amountGenUsed = new WidgetAmountGenUsedDto();
        // readParcelable uses the widget class's loader to find its creator and yields null when a
        // null widget was written; the getters then recreate it on access.
        amountGenUsed = source.readParcelable(WidgetAmountGenUsedDto.class.getClassLoader());

        amountWibroUsed = new WidgetAmountWibroUsedDto();
        amountWibroUsed = source.readParcelable(WidgetAmountWibroUsedDto.class.getClassLoader());

        amountEggUsed = new WidgetAmountEggUsedDto();
        amountEggUsed = source.readParcelable(WidgetAmountEggUsedDto.class.getClassLoader());

        // Any stored value other than 1 reads as false; writeToParcel only writes 1 or 0.
        isSystemCheck = (source.readInt() == 1) ? true : false;
        systemCheckMessage = source.readString();

        notificationUrl = source.readString();
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feeDivision);
        dest.writeString(displayTime);
        dest.writeString(displayTxt);

        // Fields are written directly rather than through the getters, so a widget that was never
        // accessed or set goes out as null.
        dest.writeParcelable(amountGenUsed, flags);
        dest.writeParcelable(amountWibroUsed, flags);
        dest.writeParcelable(amountEggUsed, flags);

        dest.writeInt((isSystemCheck) ? 1 : 0);
        dest.writeString(systemCheckMessage);

        dest.writeString(notificationUrl);
    }

}
