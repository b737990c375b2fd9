/*
 * Represents one notification-center entry and is passed between components as a Parcelable: its
 * type, an id, a title, content, a date, a view count as text, a delete-check flag and a new flag.
 * The type is sent as the int from getValue and restored with NotificationType.fromValue, so the
 * round trip relies on those two agreeing. Reads and writes follow the same order: type, id, four
 * strings, then two flag ints.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.cs.common.NotificationType;

public class NotiItemDto extends BaseDto implements Parcelable {
    /** 타입 */
    public NotificationType notiCenterType = NotificationType.NOTICE;
    /** 아이디 */
    public int notiId = -1;
    public String notiCenterItemTitle = "";
    public String notiCenterItemContent = "";
    public String notiCenterItemDate = "";
    /**
     * The view count is kept as a string, so any counting or formatting happens where it is read.
     */
    public String notiCenterItemViewCount = "";
    /** 삭제 체크 */
    public boolean isDeleteCheck = false;
    public boolean isNew = false;

    public NotiItemDto() {

    }

    /**
     * Required by the Parcelable framework to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<NotiItemDto> CREATOR = new Parcelable.Creator<NotiItemDto>() {
        @Override
        public NotiItemDto createFromParcel(Parcel source) {
            return new NotiItemDto(source);
        }

        @Override
        public NotiItemDto[] newArray(int size) {
            return new NotiItemDto[size];
        }
    };

    NotiItemDto(Parcel source) {
        this();
        // Must stay the first value read, matching the first write in writeToParcel.
        notiCenterType = NotificationType.fromValue(source.readInt());
        notiId = source.readInt();
        notiCenterItemTitle = source.readString();
        notiCenterItemContent = source.readString();
        notiCenterItemDate = source.readString();
        notiCenterItemViewCount = source.readString();
        // Only 1 reads as true for both flags.
        isDeleteCheck = (source.readInt() == 1) ? true : false;
        isNew = (source.readInt() == 1) ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // notiCenterType must be non-null here, since getValue is called on it directly; it starts
        // as NOTICE.
        dest.writeInt(notiCenterType.getValue());
        dest.writeInt(notiId);
        dest.writeString(notiCenterItemTitle);
        dest.writeString(notiCenterItemContent);
        dest.writeString(notiCenterItemDate);
        dest.writeString(notiCenterItemViewCount);
        dest.writeInt(isDeleteCheck ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
    }

}
