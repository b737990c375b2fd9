/*
 * Pairs a list of notification items with a total count; the getter creates an empty list on first
 * use, and the setter may put null back.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class NotiListPackageDto extends BaseDto {

    private ArrayList<NotiItemDto> mNoticeItemDto = null;
    /**
     * Never updated from the list here, so it need not equal the list's size.
     */
    public int totalCount = 0;

    public NotiListPackageDto() {

    }

    public ArrayList<NotiItemDto>  getNotiItemDto(){
        if(mNoticeItemDto == null){
            mNoticeItemDto = new ArrayList<NotiItemDto>();
        }
        return  mNoticeItemDto;
    }

    public void setNotiItemDto(ArrayList<NotiItemDto> mNoticeItemDto) {
        this.mNoticeItemDto = mNoticeItemDto;
    }

}
