/*
 * Groups three parallel sets of usage figures, prefixed voc, sms and data, each with use, remain
 * and total strings, an int percentage and a limit flag, plus data-only unit, charge flag and link
 * fields. Instances travel as a Parcelable: writeToParcel writes the eighteen fields in a fixed
 * order, and the Parcel constructor, which CREATOR reaches through WidgetAmountGenUsedDtoCreator,
 * reads them back in that same order.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetAmountGenUsedDto extends BaseDto implements Parcelable {

    public String vocUse = "";
    public String vocRemain = "";
    public int vocPct = 0;
    public String vocTotal = "";
    public boolean vocLimit = false;

    public String smsUse = "";
    public String smsRemain = "";
    public int smsPct = 0;
    public String smsTotal = "";
    public boolean smsLimit = false;

    public String dataUse = "";
    public String dataRemain = "";
    public int dataPct = 0;
    public String dataTotal = "";
    public boolean dataLimit = false;
    public String dataUseUnit = "";
    public boolean dataChargeYn = false;
    public String dataChargeLink = "";

    public WidgetAmountGenUsedDto() {
    }

    /**
     * Reads must mirror writeToParcel exactly: adding or moving a field in one method but not the
     * other shifts every later value, so a string could be read where an int was written.
     */
    WidgetAmountGenUsedDto(Parcel in) {
        vocUse = in.readString();
        vocRemain = in.readString();
        vocPct = in.readInt();
        vocTotal = in.readString();
        // Booleans travel as ints: only a value of exactly 1 reads back as true, so 0 or any other
        // int yields false.
        vocLimit = in.readInt() == 1;
        smsUse = in.readString();
        smsRemain = in.readString();
        smsPct = in.readInt();
        smsTotal = in.readString();
        smsLimit = in.readInt() == 1;
        dataUse = in.readString();
        dataRemain = in.readString();
        dataPct = in.readInt();
        dataTotal = in.readString();
        dataLimit = in.readInt() == 1;
        dataUseUnit = in.readString();
        dataChargeYn = in.readInt() == 1;
        dataChargeLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vocUse);
        dest.writeString(vocRemain);
        dest.writeInt(vocPct);
        dest.writeString(vocTotal);
        // Each flag is written as 1 or 0 to match the == 1 test in the Parcel constructor; for
        // example, vocLimit true becomes 1 and reads back as true.
        dest.writeInt(vocLimit ? 1 : 0);
        dest.writeString(smsUse);
        dest.writeString(smsRemain);
        dest.writeInt(smsPct);
        dest.writeString(smsTotal);
        dest.writeInt(smsLimit ? 1 : 0);
        dest.writeString(dataUse);
        dest.writeString(dataRemain);
        dest.writeInt(dataPct);
        dest.writeString(dataTotal);
        dest.writeInt(dataLimit ? 1 : 0);
        dest.writeString(dataUseUnit);
        dest.writeInt(dataChargeYn ? 1 : 0);
        dest.writeString(dataChargeLink);
    }

    public static final Parcelable.Creator<WidgetAmountGenUsedDto> CREATOR
            = new WidgetAmountGenUsedDtoCreator();
}
