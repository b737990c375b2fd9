/*
 * Bundles notification-center data: header items, a content list typed as Object, separate notice
 * and push item packages, and a push total count. Every getter creates its member on first use
 * while it is still null, so readers get an empty list or package rather than null. The setters
 * may store null, and the next getter call replaces it.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class NotiCenterListPackageDto extends BaseDto {

    private ArrayList<NotiHeaderItemDto> mNotiHeaderItemDto = null;
    /**
     * Typed as Object, so the list can hold items of different kinds; readers must check each
     * element's type before casting.
     */
    private ArrayList<Object> mNotiContentItemDto = null;

    private NotiListPackageDto mNoticeItemDto = null;
    private NotiListPackageDto mPushItemDto = null;

    /**
     * Kept separately from the push package's own totalCount and item list; nothing here keeps
     * them in step.
     */
    public int pushTotalCount = 0;


    public NotiCenterListPackageDto() {

    }

    /**
     * Also invoked by BaseDto.equals, since it is public, takes no arguments and returns a List.
     */
    public ArrayList<Object> getNotiContentItemDto(){
        if(mNotiContentItemDto == null){
            mNotiContentItemDto = new ArrayList<Object>();
        }
        return  mNotiContentItemDto;
    }

    public ArrayList<NotiHeaderItemDto> getNotiHeaderItemDto(){
        if(mNotiHeaderItemDto == null){
            mNotiHeaderItemDto = new ArrayList<NotiHeaderItemDto>();
        }
        return  mNotiHeaderItemDto;
    }

    public NotiListPackageDto getNoticeItemDto(){
        if(mNoticeItemDto == null){
            mNoticeItemDto = new  NotiListPackageDto();
        }
        return  mNoticeItemDto;
    }

    public NotiListPackageDto getPushItemDto(){
        if(mPushItemDto == null){
            mPushItemDto = new  NotiListPackageDto();
        }
        return  mPushItemDto;
    }

    public void setNotiContentItemDto(ArrayList<Object> mNotiContentItemDto) {
        this.mNotiContentItemDto = mNotiContentItemDto;
    }


    public void setNotiHeaderItemDto(ArrayList<NotiHeaderItemDto> mNotiHeaderItemDto) {
        this.mNotiHeaderItemDto = mNotiHeaderItemDto;
    }


    public void setNoticeItemDto(NotiListPackageDto mNoticeItemDto) {
        this.mNoticeItemDto = mNoticeItemDto;
    }


    public void setPushItemDto(NotiListPackageDto mPushItemDto) {
        this.mPushItemDto = mPushItemDto;
    }

}
