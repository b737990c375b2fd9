/*
 * Models one message in a search chat. It holds a message type chosen from the
 * PLUSSEARCH_MESSAGE_TYPE constants, an input type, text, a single image with its click link, and
 * lists of option buttons, links and multiple contents. It also holds a keyword search part, an
 * author name, a position and several display flags. The constructor resets the content through
 * initPlusSearchChattingModel; the rest is plain get and set access with no checks. The getters
 * hand back the stored references, so list getters return null until a list is set.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class PlusSearchChattingDto extends BaseDto {

    /**
     * messageType should hold one of the type constants below; inputType starts at the int default
     * 0 and is not touched by initPlusSearchChattingModel.
     */
    private int messageType, inputType;
    private String message;

    private String singleImageUrl;
    private String singleImageUrlClickLink;

    /**
     * The three lists and keywordSearch stay null until set; their getters return null rather than
     * an empty list.
     */
    private ArrayList<PlusSearchOptionButtonDto> arrayList_optionButton;

    private ArrayList<PlusSearchLinkDto> arrayList_link;

    private ArrayList<PlusSearchMultipleContentsDto> arrayList_multipleContents;

    private PlusSearchKeywordSearchDto keywordSearch;

    private String authorName;

    private boolean isSecondary;

    /**
     * Both start false and change only through their setters.
     */
    private boolean isMoreButtonListEnabled, isMoreButtonMultipleContentsEnabled;

    /**
     * Starts at 0 and, like authorName and inputType, keeps its value across
     * initPlusSearchChattingModel.
     */
    private int position;

    /**
     * Type을 정해주고 사용 할수 있게 한다.
     */
    public final static int PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_ONLY = 0,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE = 1,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_BUTTON = 2,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE_BUTTON = 3,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE_LINK = 4,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_LINK = 5,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE_BUTTON_LINK = 6,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_MULTIPLE_CONTENTS = 7,
            PLUSSEARCH_MESSAGE_TYPE_RIGHT_TEXT_ONLY = 8,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_LOADING = 9,
            PLUSSEARCH_MESSAGE_TYPE_LEFT_NULL = 10;

    /**
     * 플러스서치 모델 기본생성자
     */
    public PlusSearchChattingDto() {
        // Leaves messageType at -1, which matches none of the constants (they run from 0 to 10),
        // so a fresh model has no valid type until setMessageType is called.
        initPlusSearchChattingModel();
    }

    /**
     * Because this getter is public, takes no arguments and returns a List, BaseDto.equals calls
     * it and compares the lists when this object's list is non-null.
     */
    public ArrayList<PlusSearchLinkDto> getArrayList_link() {
        return arrayList_link;
    }

    public ArrayList<PlusSearchMultipleContentsDto> getArrayList_multipleContents() {
        return arrayList_multipleContents;
    }

    public ArrayList<PlusSearchOptionButtonDto> getArrayList_optionButton() {
        return arrayList_optionButton;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getInputType() {
        return inputType;
    }

    public PlusSearchKeywordSearchDto getKeywordSearch() {
        return keywordSearch;
    }

    /**
     * 메시지 본문을 가져옵니다.
     *
     * @return 메시지 본문
     */
    public String getMessage() {
        return message;
    }

    /**
     * 메시지 타입을 가져옵니다.
     *
     * @return 메시지 타입
     */
    public int getMessageType() {
        return messageType;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 이미지 본문을 가져옵니다.
     *
     * @return 이미지 본문
     */
    public String getSingleImageUrl() {
        return singleImageUrl;
    }

    public String getSingleImageUrlClickLink() {
        return singleImageUrlClickLink;
    }

    /**
     * Resets the model for a fresh or reused message. It clears messageType, message, both image
     * fields, all three lists, keywordSearch and the three flags; inputType, authorName and
     * position keep their current values.
     */
    public void initPlusSearchChattingModel() {

        // -1 marks the type as unset, since every type constant is 0 or greater.
        messageType = -1;
        message = null;
        singleImageUrl = null;
        singleImageUrlClickLink = null;
        arrayList_optionButton = null;
        arrayList_link = null;
        arrayList_multipleContents = null;
        keywordSearch = null;

        isSecondary = false;
        isMoreButtonListEnabled = false;
        isMoreButtonMultipleContentsEnabled = false;
    }

    public boolean isMoreButtonListEnabled() {
        return isMoreButtonListEnabled;
    }

    public boolean isMoreButtonMultipleContentsEnabled() {
        return isMoreButtonMultipleContentsEnabled;
    }

    public boolean isSecondary() {
        return isSecondary;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getArrayList_link.
     */
    public void setArrayList_link(ArrayList<PlusSearchLinkDto> arrayList_link) {
        this.arrayList_link = arrayList_link;
    }

    /**
     * Stores the caller's list as given; null is accepted and is what the getter then returns.
     */
    public void setArrayList_multipleContents(
            ArrayList<PlusSearchMultipleContentsDto> arrayList_multipleContents) {
        this.arrayList_multipleContents = arrayList_multipleContents;
    }

    /**
     * Stores the caller's list as given; null is accepted and is what the getter then returns.
     */
    public void setArrayList_optionButton(
            ArrayList<PlusSearchOptionButtonDto> arrayList_optionButton) {
        this.arrayList_optionButton = arrayList_optionButton;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setKeywordSearch(PlusSearchKeywordSearchDto keywordSearch) {
        this.keywordSearch = keywordSearch;
    }

    /**
     * 메시지 본문을 저장합니다.
     *
     * @param message 메시지 본문
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 메시지 타입을 저장합니다.
     *
     * @param messageType 메시지 타입
     */
    public void setMessageType(int messageType) {
        // No check that the value is one of the type constants; any int is stored.
        this.messageType = messageType;
    }

    public void setMoreButtonListEnabled(boolean moreButtonListEnabled) {
        isMoreButtonListEnabled = moreButtonListEnabled;
    }

    public void setMoreButtonMultipleContentsEnabled(
            boolean moreButtonMultipleContentsEnabled) {
        isMoreButtonMultipleContentsEnabled = moreButtonMultipleContentsEnabled;
    }

    /**
     * No range check; any int is accepted.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setSecondary(boolean isSecondary) {
        this.isSecondary = isSecondary;
    }

    /**
     * 이미지 본문을 저장합니다.
     *
     * @param singleImageUrl 이미지 본문
     */
    public void setSingleImageUrl(String singleImageUrl) {
        this.singleImageUrl = singleImageUrl;
    }

    public void setSingleImageUrlClickLink(String singleImageUrlClickLink) {
        this.singleImageUrlClickLink = singleImageUrlClickLink;
    }

}
