package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.PlusSearchListData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.PlusSearchListData$PlusSearchItem;
import com.jalrolix.cs.manager.datamanager.network.parser.model.PlusSearchListData$UrlItem;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchDto;
import com.jalrolix.cs.manager.dto.PlusSearchKeywordSearchDto;
import com.jalrolix.cs.manager.dto.PlusSearchLinkDto;
import com.jalrolix.cs.manager.dto.PlusSearchMultipleContentsDto;
import com.jalrolix.cs.manager.dto.PlusSearchOptionButtonDto;
import com.jalrolix.cs.util.CsLog;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Fetches a plus-search dialog reply and turns it into chat entries. Failures after the network
 * call are caught and become an entry with inputType 5, so a result is still returned.
 */
class KTDataManager$PlusSearchLoader extends ErrorCodeLoadTask<PlusSearchDto> {
    private int position = 0;
    private String user = null;
    private String chat = null;
    private int inputType = 0;

    /**
     * inputType is taken from marker phrases in chat. The checks run in order, so a chat holding
     * several markers gets the first match (INTRO NAME wins over HOME). A null chat, or one with
     * no marker, keeps 0.
     */
    protected KTDataManager$PlusSearchLoader(KTDataManager$PlusSearchDcl plusSearchDcl, int position, String user, String chat) {
        super(plusSearchDcl);
        this.position = position;
        this.user = user;
        this.chat = chat;
        if (this.chat != null) {
            // This marker ends with a space, so it matches only when a space follows NAME.
            if (this.chat.contains("플러스 검색 INTRO NAME ")) {
                this.inputType = 1;
            } else if (this.chat.contains("플러스 검색 INTRO NOTICE")) {
                this.inputType = 2;
            } else if (this.chat.contains("플러스 검색 USER NOTICE")) {
                this.inputType = 3;
            } else if (this.chat.contains("플러스 검색 HOME")) {
                this.inputType = 4;
            } else {
                this.inputType = 0;
            }
        }
    }

    @Override
    protected PlusSearchDto doTask() throws DataException, DataFailureException, InterruptedException, TimeoutException {
        PlusSearchListData plusSearchListData;
        PlusSearchDto result = new PlusSearchDto();
        // This call sits outside the try, so its exceptions (timeout, interruption, data errors)
        // propagate from the task instead of producing the inputType 5 fallback.
        plusSearchListData = NetworkApiClient.getInstance().getDialogTalk(20000, this.user, this.chat);
        try {
            PlusSearchChattingDto chatDto;
            if (plusSearchListData != null) {
                String replacedString = null;
                ArrayList<PlusSearchMultipleContentsDto> list_multipleContents;
                PlusSearchMultipleContentsDto multipleContents;

                PlusSearchListData$PlusSearchItem plusSearchItem;

                // Result code "0" is treated as a server business error. Any other code, including
                // null, goes on to parse the result list.
                if ("0".equalsIgnoreCase(plusSearchListData.getResultCode())) {
                    throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, BaseDataManager.getErrorMessageFromBean(plusSearchListData, plusSearchListData.getMsg()));
                }else if (plusSearchListData.getResult() != null) {
                    // Two or more items go either to the swipe layout or to up to two separate
                    // entries. Fewer items go to the single-item branch.
                    if (plusSearchListData.getResult().size() >= 2) {
                        plusSearchItem = (PlusSearchListData$PlusSearchItem) plusSearchListData.getResult().get(0);

                        // The swipe layout is used only when the first item's first option3 value
                        // is "SWIPE", compared ignoring case. It yields one entry of message type
                        // 7 holding every item.
                        if ((plusSearchItem.getOption3() != null && plusSearchItem.getOption3().size() >= 1) && ((String) plusSearchItem.getOption3().get(0)).equalsIgnoreCase("SWIPE")) {
                            chatDto = new PlusSearchChattingDto();
                            chatDto.setPosition(this.position);
                            chatDto.setInputType(this.inputType);
                            // The header fields (message and keyword search) come only from the
                            // first item's option4, option1 and option2. Later items supply just
                            // their own card content.
                            chatDto.setMoreButtonMultipleContentsEnabled(false);

                            if (plusSearchItem.getOption4() != null && plusSearchItem.getOption4().size() > 0) {
                                // Server text uses <br/> as a line break, which becomes a newline
                                // for display. replaceAll treats its first argument as a regex,
                                // and this pattern has no special characters.
                                replacedString = ((String) plusSearchItem.getOption4().get(0)).replaceAll("<br/>", "\n");
                                chatDto.setMessage(replacedString);
                            }

                            // Keyword search is shown only when option1's first value equals the
                            // keyword-search marker exactly. option2's first value, if there is
                            // one, becomes the keyword. Every other case sets an invisible
                            // keyword-search object, never null.
                            if (plusSearchItem.getOption1() != null && plusSearchItem.getOption1().size() > 0) {
                                if (((String) plusSearchItem.getOption1().get(0)).equals("키워드 검색")) {
                                    PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                    keywordSearchDto.setTitle("키워드 검색으로 찾아보기");
                                    keywordSearchDto.setVisible(true);
                                    if (plusSearchItem.getOption2() != null && plusSearchItem.getOption2().size() > 0) {
                                        keywordSearchDto.setKeyword((String) plusSearchItem.getOption2().get(0));
                                    }

                                    chatDto.setKeywordSearch(keywordSearchDto);
                                } else {
                                    PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                    keywordSearchDto.setVisible(false);
                                    chatDto.setKeywordSearch(keywordSearchDto);
                                }
                            } else {
                                PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                keywordSearchDto.setVisible(false);
                                chatDto.setKeywordSearch(keywordSearchDto);
                            }

                            // 멀티플 컨텐츠: 결과 항목 전체를 하나의 메시지로 묶음
                            chatDto.setMessageType(7);
                            // There is one card per result item, in server order. Unlike the
                            // non-swipe branch, there is no limit of two.
                            list_multipleContents = new ArrayList();
                            for (int j = 0; j < plusSearchListData.getResult().size(); j++) {
                                PlusSearchListData$PlusSearchItem plusSearchItem2 = (PlusSearchListData$PlusSearchItem) plusSearchListData.getResult().get(j);
                                multipleContents = new PlusSearchMultipleContentsDto();

                                if (plusSearchItem2.getBody() != null) {
                                    replacedString = plusSearchItem2.getBody().replaceAll("<br/>", "\n");
                                    multipleContents.setMessage(replacedString);
                                }

                                if (plusSearchItem2.getImage() != null && plusSearchItem2.getImage().size() > 0) {
                                    // Only the first image URL of each item is kept.
                                    multipleContents.setImageUrl(((String) plusSearchItem2.getImage().get(0)).toString());
                                }

                                // Button and link lists are set only when the server sent them.
                                // Otherwise the card's lists stay as the DTO left them.
                                if (plusSearchItem2.getResponses() != null) {
                                    ArrayList<PlusSearchOptionButtonDto> arrayList_button = new ArrayList();
                                    for (int i = 0; i < plusSearchItem2.getResponses().size(); i++) {
                                        PlusSearchOptionButtonDto optionButtonDto = new PlusSearchOptionButtonDto();
                                        optionButtonDto.setButtonTitle(((String) plusSearchItem2.getResponses().get(i)).toString());
                                        arrayList_button.add(optionButtonDto);
                                    }
                                    multipleContents.setArrayList_button(arrayList_button);
                                }

                                if (plusSearchItem2.getUrls() != null) {
                                    ArrayList<PlusSearchLinkDto> linkDtoList = new ArrayList();
                                    for (int i = 0; i < plusSearchItem2.getUrls().size(); i++) {
                                        PlusSearchLinkDto linkDto = new PlusSearchLinkDto();
                                        linkDto.setLinkTitle(((PlusSearchListData$UrlItem) plusSearchItem2.getUrls().get(i)).getTitle());
                                        linkDto.setLinkUrl(((PlusSearchListData$UrlItem) plusSearchItem2.getUrls().get(i)).getUrl());
                                        linkDto.setLinkDescription(((PlusSearchListData$UrlItem) plusSearchItem2.getUrls().get(i)).getComment());

                                        linkDtoList.add(linkDto);
                                    }
                                    multipleContents.setArrayList_link(linkDtoList);
                                }
                                list_multipleContents.add(multipleContents);
                            }
                            chatDto.setArrayList_multipleContents(list_multipleContents);
                            result.getArrayList_chatting().add(chatDto);
                        } else {//여기는 가로스크롤(페이지 카드형) 아님 
                            // Non-swipe with two or more items: each of the first two items
                            // becomes its own entry, and the rest are dropped. This error log
                            // fires on every such response.
                            CsLog.logError("KTCS", "PlusSearchLoader " + "doTask() - Array Size 2 Over / Not Muliptiple Contents");
                            for (int i = 0; i < plusSearchListData.getResult().size(); i++) {
                                if (i == 2) {
                                    // 리스트가 3개 이상이어도 2개까지만 처리
                                    break;
                                }
                                PlusSearchListData$PlusSearchItem plusSearchItem2 = (PlusSearchListData$PlusSearchItem) plusSearchListData.getResult().get(i);
                                chatDto = new PlusSearchChattingDto();

                                chatDto.setPosition(this.position);
                                chatDto.setInputType(this.inputType);
                                if (plusSearchItem2.getBody() != null) {
                                    replacedString = plusSearchItem2.getBody().replaceAll("<br/>", "\n");
                                    chatDto.setMessage(replacedString != null ? replacedString : replacedString);
                                }
                                if (plusSearchItem2.getOption1() != null && plusSearchItem2.getOption1().size() > 0) {
                                    if (((String) plusSearchItem2.getOption1().get(0)).equals("키워드 검색")) {
                                        PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                        keywordSearchDto.setTitle("키워드 검색으로 찾아보기");
                                        keywordSearchDto.setVisible(true);
                                        if (plusSearchItem2.getOption2() != null && plusSearchItem2.getOption2().size() > 0) {
                                            keywordSearchDto.setKeyword((String) plusSearchItem2.getOption2().get(0));
                                        }

                                        chatDto.setKeywordSearch(keywordSearchDto);
                                    } else {
                                        PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                        keywordSearchDto.setVisible(false);
                                        chatDto.setKeywordSearch(keywordSearchDto);
                                    }
                                } else {
                                    PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                    keywordSearchDto.setVisible(false);
                                    chatDto.setKeywordSearch(keywordSearchDto);
                                }
                                // The image goes to singleImageUrl, which later decides between
                                // the with-image and plain message types.
                                if (plusSearchItem2.getImage() != null && plusSearchItem2.getImage().size() > 0) {
                                    chatDto.setSingleImageUrl(((String) plusSearchItem2.getImage().get(0)).toString());
                                }

                                if (plusSearchItem2.getResponses() != null) {
                                    ArrayList<PlusSearchOptionButtonDto> arrayList_button = new ArrayList();
                                    for (int i2 = 0; i2 < plusSearchItem2.getResponses().size(); i2++) {
                                        PlusSearchOptionButtonDto optionButtonDto = new PlusSearchOptionButtonDto();
                                        optionButtonDto.setButtonTitle(((String) plusSearchItem2.getResponses().get(i2)).toString());
                                        arrayList_button.add(optionButtonDto);
                                    }
                                    chatDto.setArrayList_optionButton(arrayList_button);
                                }

                                if (plusSearchItem2.getUrls() != null) {
                                    ArrayList<PlusSearchLinkDto> linkDtoList = new ArrayList();
                                    for (int i3 = 0; i3 < plusSearchItem2.getUrls().size(); i3++) {
                                        PlusSearchLinkDto linkDto = new PlusSearchLinkDto();
                                        linkDto.setLinkTitle(((PlusSearchListData$UrlItem) plusSearchItem2.getUrls().get(i3)).getTitle());
                                        linkDto.setLinkUrl(((PlusSearchListData$UrlItem) plusSearchItem2.getUrls().get(i3)).getUrl());
                                        linkDto.setLinkDescription(((PlusSearchListData$UrlItem) plusSearchItem2.getUrls().get(i3)).getComment());
                                        linkDtoList.add(linkDto);
                                    }
                                    chatDto.setArrayList_link(linkDtoList);

                                }

                                result.getArrayList_chatting().add(chatDto);
                            }

                        }
                    } else {
                        // Zero or one item lands here. With an empty list, get(0) throws and the
                        // outer catch appends the inputType 5 fallback.
                        plusSearchItem = (PlusSearchListData$PlusSearchItem) plusSearchListData.getResult().get(0);
                        chatDto = new PlusSearchChattingDto();
                        chatDto.setPosition(this.position);
                        chatDto.setInputType(this.inputType);
                        if (plusSearchItem.getBody() != null) {
                            replacedString = plusSearchItem.getBody().replaceAll("<br/>", "\n");
                            chatDto.setMessage(replacedString != null ? replacedString : replacedString);
                        }
                        if (plusSearchItem.getOption1() != null && plusSearchItem.getOption1().size() > 0) {
                            if (((String) plusSearchItem.getOption1().get(0)).equals("키워드 검색")) {
                                PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                keywordSearchDto.setTitle("키워드 검색으로 찾아보기");
                                keywordSearchDto.setVisible(true);
                                if (plusSearchItem.getOption2() != null && plusSearchItem.getOption2().size() > 0) {
                                    keywordSearchDto.setKeyword((String) plusSearchItem.getOption2().get(0));
                                }

                                chatDto.setKeywordSearch(keywordSearchDto);
                            } else {
                                PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                keywordSearchDto.setVisible(false);
                                chatDto.setKeywordSearch(keywordSearchDto);

                            }
                        } else {
                            PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                            keywordSearchDto.setVisible(false);
                            chatDto.setKeywordSearch(keywordSearchDto);
                        }
                        if (plusSearchItem.getImage() != null && plusSearchItem.getImage().size() > 0) {
                            chatDto.setSingleImageUrl(((String) plusSearchItem.getImage().get(0)).toString());
                        }

                        if (plusSearchItem.getResponses() != null) {
                            ArrayList<PlusSearchOptionButtonDto> arrayList_button = new ArrayList();
                            for (int i = 0; i < plusSearchItem.getResponses().size(); i++) {
                                PlusSearchOptionButtonDto optionButtonDto = new PlusSearchOptionButtonDto();
                                optionButtonDto.setButtonTitle(((String) plusSearchItem.getResponses().get(i)).toString());
                                arrayList_button.add(optionButtonDto);
                            }
                            chatDto.setArrayList_optionButton(arrayList_button);
                        }
                        if (plusSearchItem.getUrls() != null) {
                            ArrayList<PlusSearchLinkDto> linkDtoList = new ArrayList();
                            for (int i = 0; i < plusSearchItem.getUrls().size(); i++) {
                                PlusSearchLinkDto linkDto = new PlusSearchLinkDto();
                                linkDto.setLinkTitle(((PlusSearchListData$UrlItem) plusSearchItem.getUrls().get(i)).getTitle());
                                linkDto.setLinkUrl(((PlusSearchListData$UrlItem) plusSearchItem.getUrls().get(i)).getUrl());
                                linkDto.setLinkDescription(((PlusSearchListData$UrlItem) plusSearchItem.getUrls().get(i)).getComment());
                                linkDtoList.add(linkDto);
                            }
                            chatDto.setArrayList_link(linkDtoList);
                        }
                        result.getArrayList_chatting().add(chatDto);

                    }
                }

                if (result == null || result.getArrayList_chatting() == null) {
                    CsLog.logError("KTCS", "KTDataManager " + "PlusSearchLoader doTask chatDto is Null");
                    chatDto = new PlusSearchChattingDto();
                    chatDto.setInputType(5);
                    chatDto.setPosition(this.position);
                    result.getArrayList_chatting().add(chatDto);
                } else {
                    //Type 변경
                    try {

                        // A type 7 entry already carries its type. Only the first entry is
                        // checked, which is enough because the swipe branch adds exactly one
                        // entry.
                        if (result.getArrayList_chatting().get(0).getMessageType() == 7) {
                            CsLog.logError("KTCS", "MULTIPLE CONTENTS DEFINED");
                            //Multiple contents 인경우
                        } else {
                            //버튼을 먼저 보내주고
                            for (int i = 0; i < result.getArrayList_chatting().size(); i++) {
                                // Type precedence per entry: buttons first (3 with image, 2
                                // without), then links (4 with image, 5 without), then plain (1
                                // with image, 0 without). An entry with both buttons and links is
                                // typed by its buttons.
                                if (result.getArrayList_chatting().get(i).getArrayList_optionButton().size() > 0) {
                                    if (result.getArrayList_chatting().get(i).getSingleImageUrl() != null) {
                                        result.getArrayList_chatting().get(i).setMessageType(3);
                                    } else {
                                        result.getArrayList_chatting().get(i).setMessageType(2);
                                    }
                                    //링크만 보내라
                                } else if (result.getArrayList_chatting().get(i).getArrayList_link().size() > 0) {
                                    if (result.getArrayList_chatting().get(i).getSingleImageUrl() != null) {
                                        result.getArrayList_chatting().get(i).setMessageType(4);
                                    } else {
                                        result.getArrayList_chatting().get(i).setMessageType(5);
                                    }
                                } else {
                                    if (result.getArrayList_chatting().get(i).getSingleImageUrl() != null) {
                                        result.getArrayList_chatting().get(i).setMessageType(1);
                                    } else {
                                        result.getArrayList_chatting().get(i).setMessageType(0);
                                    }
                                }
                            }
                            CsLog.logInfo("KTCS", "KTDataManager " + "PlusSearchLoader doTask Type = " + result.getArrayList_chatting().get(0).getMessageType());
                        }
                    } catch (Exception e) {
                        // Any failure while typing keeps the entries already built and appends one
                        // extra inputType 5 entry after them.
                        CsLog.logException("KTCS", "KTDataManager " + "PlusSearchLoader doTask Type ERROR = ", e);
                        chatDto = new PlusSearchChattingDto();
                        chatDto.setInputType(5);
                        chatDto.setPosition(this.position);
                        result.getArrayList_chatting().add(chatDto);
                    }
                }
            } else {
                // With no response body, the result carries only the inputType 5 entry.
                CsLog.logError("KTCS", "KTDataManager " + "PlusSearchLoader doTask plusSearchListData is Null");
                chatDto = new PlusSearchChattingDto();
                chatDto.setInputType(5);
                chatDto.setPosition(this.position);
                result.getArrayList_chatting().add(chatDto);
            }
        } catch (Exception e2) {
            // Anything thrown while parsing keeps the entries added so far and appends an
            // inputType 5 entry with the request position.
            CsLog.logException("KTCS", "KTDataManager " + "PlusSearchDto doTask ERROR = ", e2);
            PlusSearchChattingDto chatDto = new PlusSearchChattingDto();
            chatDto.setInputType(5);
            chatDto.setPosition(this.position);
            result.getArrayList_chatting().add(chatDto);
        }
        return result;
    }
}
