/*
 * Builds the rows of the plus-search chat. The Chatting_* factories each create a
 * PlusSearchChattingDto and stamp a numeric message type, from 0 for left text only to 10 for an
 * empty row, that picks the row's shape. They then copy in the given message, image, buttons,
 * links, keyword-search part and secondary flag. OptionButton, LinkButton and MultipleContents
 * build the pieces those rows hold. Each Add*Row helper combines these with fixed texts and button
 * titles, appends one row to the list passed in and returns that same list, so calls can be
 * chained. Every method is static, and no state is kept between calls.
 */
package com.jalrolix.cs.manager.dto;

import android.content.Context;

import java.util.ArrayList;

public class PlusSearchRow
{
	// 함수들
	public static ArrayList<PlusSearchChattingDto> AddDataErrorRow(ArrayList<PlusSearchChattingDto> alpscd)
	{
		// Each helper creates its own keyword-search object, so rows never share one instance;
		// here it is hidden.
		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);

		// The list is changed in place and also returned, so the caller's reference and the return
		// value are the same object. A null list throws NullPointerException at add.
		alpscd.add(PlusSearchRow.Chatting_LeftTextOnly("수신받은 데이터에 오류가 있습니다. 잠시 후 다시 시도해 주세요.", pskskd, false));
		return alpscd;
	}

	/**
	 * Appends the first greeting row, a type 0 left text with the keyword search hidden.
	 */
	public static ArrayList<PlusSearchChattingDto> AddIntro1Row(ArrayList<PlusSearchChattingDto> alpscd)
	{
		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);

		alpscd.add(PlusSearchRow.Chatting_LeftTextOnly("안녕하세요. 홍길*고객님!\n대화로 찾는 검색입니다. 원하시는 내용을 입력해보세요\n예)사용량, 데이터, 소액", pskskd, false));
		return alpscd;
	}

	/**
	 * Appends the second intro row. It is the only Add*Row helper that makes the keyword search
	 * visible, and it holds five fixed menu buttons.
	 */
	public static ArrayList<PlusSearchChattingDto> AddIntro2Row(ArrayList<PlusSearchChattingDto> alpscd)
	{
		// [버튼 만들기]
		ArrayList<PlusSearchOptionButtonDto> alpsobd = new ArrayList<PlusSearchOptionButtonDto>();
		// Titles stay in insertion order in the list the row stores, so inserting one shifts the
		// index of every later button.
		alpsobd.add(PlusSearchRow.OptionButton("요금 조회/납부"));
		alpsobd.add(PlusSearchRow.OptionButton("사용량 조회"));
		alpsobd.add(PlusSearchRow.OptionButton("내 상품 조회"));
		alpsobd.add(PlusSearchRow.OptionButton("부가서비스"));
		alpsobd.add(PlusSearchRow.OptionButton("고객센터"));

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(true);

		alpscd.add(PlusSearchRow.Chatting_LeftTextButton("좀 더 편리한 방법을 이용 해보세요\n아래 메뉴에서 바로 클릭 할 수 있습니다.", alpsobd, pskskd, false));
		return alpscd;
	}

	/**
	 * Appends a type 2 row for a query with no answer: an explaining text, two buttons, and the
	 * keyword search hidden.
	 */
	public static ArrayList<PlusSearchChattingDto> AddNoResultRow(ArrayList<PlusSearchChattingDto> alpscd)
	{
		// [버튼 만들기]
		ArrayList<PlusSearchOptionButtonDto> alpsobd = new ArrayList<PlusSearchOptionButtonDto>();
		alpsobd.add(PlusSearchRow.OptionButton("사용방법 자세히 알아보기"));
		alpsobd.add(PlusSearchRow.OptionButton("올레닷컴 통합검색 가기"));

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);

		alpscd.add(PlusSearchRow.Chatting_LeftTextButton("안녕하세요 고객님~\n질문하신 내용을 이해할 수 없습니다. ㅠㅠ\n저는 올레닷컴을 사용하시면서 불편하거나 궁금했던 사항에 대해서만 도움을 드릴 수 있습니다.\n\n사용방법이 궁금하시거나 \n통합 검색을 통해 해결하시려면 아래 버튼을 눌러 주세요!", alpsobd, pskskd, false));
		return alpscd;
	}

	/**
	 * Uses the same message text as AddWrongResultRow, and the two rows differ only in their
	 * buttons, so a change to the wording belongs in both places to keep them alike.
	 */
	public static ArrayList<PlusSearchChattingDto> AddNotResponseRow(ArrayList<PlusSearchChattingDto> alpscd)
	{
		// [버튼 만들기]
		ArrayList<PlusSearchOptionButtonDto> alpsobd = new ArrayList<PlusSearchOptionButtonDto>();
		alpsobd.add(PlusSearchRow.OptionButton("처음으로 돌아가기"));
		alpsobd.add(PlusSearchRow.OptionButton("올레닷컴 통합검색 가기"));

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);

		alpscd.add(PlusSearchRow.Chatting_LeftTextButton("고객님! 혹시 원하시는 내용을\n찾으셨나요? \n\n고객님의 어려움을 도와드리고자 아래 \n버튼을 눌러 진행을 계속 해주세요!", alpsobd, pskskd, false));
		return alpscd;
	}
	
	/**
	 * Builds a type 3 row through Chatting_LeftTextImageOptionButton. The imageUrl is passed on
	 * unchanged, and the row gets three buttons with the keyword search hidden.
	 */
	public static ArrayList<PlusSearchChattingDto> AddNotResponseRowWithImage(ArrayList<PlusSearchChattingDto> alpscd, String imageUrl)
	{
		// [버튼 만들기]
		ArrayList<PlusSearchOptionButtonDto> alpsobd = new ArrayList<PlusSearchOptionButtonDto>();
		alpsobd.add(PlusSearchRow.OptionButton("데이터 구매 쿠폰 받으러 가기"));
		alpsobd.add(PlusSearchRow.OptionButton("처음으로 돌아가기"));
		alpsobd.add(PlusSearchRow.OptionButton("ARS 연결하기"));
		
		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);
		
		alpscd.add(PlusSearchRow.Chatting_LeftTextImageOptionButton("From 송중기\n접니다, 유대위.\nKt 고객센터에서 길 잃어버릴일은\n더 이상 없으실 예정이지 말입니다.\n\n홈페이지 곳곳에 퍼져있는 유시진\n배너를 발견하시고 링크를 타고 \n스탬프를 모으시면 데이터 구매\n쿠폰을 드릴테니 준비 부탁드려요!", imageUrl, alpsobd, pskskd, false));
		return alpscd;
	}

	/**
	 * Appends a type 10 row from Chatting_LeftNull, with no author and no message; it adds no text
	 * of its own.
	 */
	public static ArrayList<PlusSearchChattingDto> AddTimeoutRow(Context context, ArrayList<PlusSearchChattingDto> alpscd)
	{
		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);

		alpscd.add(PlusSearchRow.Chatting_LeftNull());
		return alpscd;
	}

	/**
	 * Offers three benefit-topic buttons under the same follow-up text as AddNotResponseRow.
	 */
	public static ArrayList<PlusSearchChattingDto> AddWrongResultRow(ArrayList<PlusSearchChattingDto> alpscd)
	{
		// [버튼 만들기]
		ArrayList<PlusSearchOptionButtonDto> alpsobd = new ArrayList<PlusSearchOptionButtonDto>();
		alpsobd.add(PlusSearchRow.OptionButton("장기고객 혜택에 대해 알고 싶어요!"));
		alpsobd.add(PlusSearchRow.OptionButton("결합고객 혜택에 대해 알고 싶어요!"));
		alpsobd.add(PlusSearchRow.OptionButton("모바일고객 혜택에 대해 알고 싶어요!"));

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);

		alpscd.add(PlusSearchRow.Chatting_LeftTextButton("고객님! 혹시 원하시는 내용을\n찾으셨나요? \n\n고객님의 어려움을 도와드리고자 아래 \n버튼을 눌러 진행을 계속 해주세요!", alpsobd, pskskd, false));
		return alpscd;
	}

	/**
	 * Makes a type 9 row with no message set, a hidden keyword search and the secondary flag off,
	 * so the row carries little more than its type.
	 */
	public static PlusSearchChattingDto Chatting_LeftLoading()
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(9); // 9) LeftLoading

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);
		pscd.setKeywordSearch(pskskd);

		pscd.setSecondary(false);
		return pscd;
	}

	/**
	 * Type 10 row. Author and message are set to null explicitly, a hidden keyword search is
	 * attached, and the secondary flag is off.
	 */
	public static PlusSearchChattingDto Chatting_LeftNull()
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(10);// 10) LeftNull
		pscd.setAuthorName(null);
		pscd.setMessage(null);

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);
		pscd.setKeywordSearch(pskskd);

		pscd.setSecondary(false);
		return pscd;
	}

	/**
	 * Type 2 row: a message plus option buttons. The keyword search and secondary flag come from
	 * the caller, unlike the LeftLoading, LeftNull and RightTextOnly factories, which fix them as
	 * hidden and false.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextButton(String message,
			ArrayList<PlusSearchOptionButtonDto> arrayList_optionButton,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(2); // 2) LeftTextButton
		pscd.setMessage(message);
		pscd.setKeywordSearch(keywordSearch);
		pscd.setArrayList_optionButton(arrayList_optionButton);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 1 row: a message plus one image URL, with no buttons or links set.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextImage(String message,
			String imageUrl,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(1); // 1) LeftTextImage
		pscd.setMessage(message);
		pscd.setSingleImageUrl(imageUrl);
		pscd.setKeywordSearch(keywordSearch);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 6 row, the fullest single-card shape: message, one image, option buttons and links
	 * together.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextImageButtonLink(String message,
			String imageUrl,
			ArrayList<PlusSearchOptionButtonDto> arrayList_optionButton,
			ArrayList<PlusSearchLinkDto> arrayList_link,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(6); // 6) LeftTextImageButtonLink
		pscd.setMessage(message);
		pscd.setSingleImageUrl(imageUrl);
		pscd.setKeywordSearch(keywordSearch);
		pscd.setArrayList_optionButton(arrayList_optionButton);
		pscd.setArrayList_link(arrayList_link);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 4 row: a message, one image and links, but no option buttons.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextImageLink(String message,
			String imageUrl,
			ArrayList<PlusSearchLinkDto> arrayList_link,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(4); // 4) LeftTextImageLink
		pscd.setMessage(message);
		pscd.setSingleImageUrl(imageUrl);
		pscd.setKeywordSearch(keywordSearch);
		pscd.setArrayList_link(arrayList_link);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 3 row: a message, one image and option buttons, but no links.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextImageOptionButton(String message,
			String imageUrl,
			ArrayList<PlusSearchOptionButtonDto> arrayList_optionButton,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(3); // 3) LeftTextImageOptionButton
		pscd.setMessage(message);
		pscd.setSingleImageUrl(imageUrl);
		pscd.setArrayList_optionButton(arrayList_optionButton);
		pscd.setKeywordSearch(keywordSearch);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 5 row: a message and links, with no image.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextLink(String message,
			ArrayList<PlusSearchLinkDto> arrayList_link,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(5); // 5) LeftTextLink
		pscd.setMessage(message);
		pscd.setKeywordSearch(keywordSearch);
		pscd.setArrayList_link(arrayList_link);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 0 row, the plain left text used by AddDataErrorRow and AddIntro1Row.
	 */
	public static PlusSearchChattingDto Chatting_LeftTextOnly(String message,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(0); // 0) LeftTextOnly
		pscd.setMessage(message);
		pscd.setKeywordSearch(keywordSearch);

		pscd.setSecondary(isSecondary);
		return pscd;
	}

	/**
	 * Type 7 row holding a list of PlusSearchMultipleContentsDto cards. It is the only factory
	 * that also sets the more-button flag, which it takes from the last argument.
	 */
	public static PlusSearchChattingDto Chatting_MultipleContents(String message,
			ArrayList<PlusSearchMultipleContentsDto> arrayList_multipleContents,
			PlusSearchKeywordSearchDto keywordSearch,
			boolean isSecondary,
			boolean isMoreButtonMultipleContentsEnabled)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(7); // 7) MultipleContents
		pscd.setMessage(message);
		pscd.setKeywordSearch(keywordSearch);
		pscd.setArrayList_multipleContents(arrayList_multipleContents);

		pscd.setSecondary(isSecondary);
		pscd.setMoreButtonMultipleContentsEnabled(isMoreButtonMultipleContentsEnabled);
		return pscd;
	}

	/**
	 * Type 8 row for right-side text: a message only, with the keyword search always hidden and
	 * the secondary flag off, leaving the caller no choice.
	 */
	public static PlusSearchChattingDto Chatting_RightTextOnly(String message)
	{
		PlusSearchChattingDto pscd = new PlusSearchChattingDto();
		pscd.setMessageType(8); // 8) RightTextOnly
		pscd.setMessage(message);

		PlusSearchKeywordSearchDto pskskd = new PlusSearchKeywordSearchDto();
		pskskd.setVisible(false);
		pscd.setKeywordSearch(pskskd);

		pscd.setSecondary(false);
		return pscd;
	}

	/**
	 * Takes the arguments in the order title, description, URL. All three are strings, so swapping
	 * two of them still compiles.
	 */
	public static PlusSearchLinkDto LinkButton(String linkTitle,
			String linkDescription,
			String linkUrl)
	{
		PlusSearchLinkDto psld = new PlusSearchLinkDto();
		psld.setLinkTitle(linkTitle);
		psld.setLinkDescription(linkDescription);
		psld.setLinkUrl(linkUrl);
		return psld;
	}

	/**
	 * Builds one card for Chatting_MultipleContents. It sets the message, image, buttons and links
	 * but leaves imageUrlClickLink null.
	 */
	public static PlusSearchMultipleContentsDto MultipleContents(String message,
			String imageUrl,
			ArrayList<PlusSearchOptionButtonDto> arrayList_button,
			ArrayList<PlusSearchLinkDto> arrayList_link)
	{
		PlusSearchMultipleContentsDto pmcd = new PlusSearchMultipleContentsDto();
		pmcd.setMessage(message);
		pmcd.setImageUrl(imageUrl);
		pmcd.setArrayList_button(arrayList_button);
		pmcd.setArrayList_link(arrayList_link);

		return pmcd;
	}

	/**
	 * Wraps a title in a new button object; each call returns a fresh instance.
	 */
	public static PlusSearchOptionButtonDto OptionButton(String buttonTitle)
	{
		PlusSearchOptionButtonDto psobd = new PlusSearchOptionButtonDto();
		psobd.setButtonTitle(buttonTitle);
		return psobd;
	}
}
