/*
 * Exercises PlusSearchActivity, a chat screen whose questions go to the ApiServer that StandIn
 * starts, together with PlusSearchImageActivity. open() waits for the intro row, send() types a
 * question and waits for its answer row, and row() builds the adapter view for an index, so tests
 * only read chattingList entries and their views. Message type 9 marks a row still loading, and
 * StandIn.await polls until it changes. Tests reach into the activity's fields directly
 * (lastClickTime, chattingList, the adapters), and tearDown restores the server and UserManager so
 * a stopped or corrupting server does not carry into the next test.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.NetworkErrorPopup;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchKeywordSearchDto;
import com.jalrolix.cs.manager.dto.PlusSearchLinkDto;
import com.jalrolix.cs.manager.dto.PlusSearchOptionButtonDto;
import com.jalrolix.cs.manager.dto.PlusSearchRow;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.standin.ApiServer;
import com.jalrolix.cs.util.Base64Util;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The plus search chat against the stand-in API server's dialogTalk.do.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusSearchTest {

	private Application app;
	/** The login task holds its listener weakly. */
	private UserManagerAuth.LoginDcl loginListener;

	@Before
	public void setUp() throws Exception {
		// StandIn.start returns the Application that the intents and UserManager below are given.
		app = StandIn.start();
		PrefStore.peekInstance().setUserId("testuser");
	}

	@After
	public void tearDown() throws Exception {
		// Corruption is switched off before the server starts again, and UserManager is
		// reinitialised with the app, which undoes the stopped server, corrupt replies and login
		// that individual tests leave behind.
		ApiServer.setCorruptReplies(false);
		ApiServer.start();
		UserManager.getInstance().initContext(app);
	}

	/** Opens the chat and waits until the intro has replaced its loading row. */
	private PlusSearchActivity open() throws Exception {
		PlusSearchActivity a = Robolectric.buildActivity(PlusSearchActivity.class,
				PlusSearchActivity.createIntent(app)).setup().get();
		// Row 0 starts as the loading row (type 9); the screen is ready once the intro answer
		// replaces it.
		StandIn.await(() -> a.chattingList.get(0).getMessageType() != 9);
		return a;
	}

	/** Types text, sends it and returns the index of the row the answer goes to. */
	private int send(PlusSearchActivity a, String text) throws Exception {
		a.inputEditText.setText(text);
		assertEquals(View.VISIBLE, a.sendButton.getVisibility());
		// Zeroing lastClickTime lets this click past the activity's repeat-tap check however
		// recently the previous click ran; it is zeroed again before returning for the caller's
		// next click.
		a.lastClickTime = 0;
		a.sendButton.performClick();
		// After a send the answer's loading row is second to last with the question just above it;
		// for example a list of 5 rows puts the question at 2 and the answer at 3.
		int at = a.chattingList.size() - 2;
		assertEquals(text, a.chattingList.get(at - 1).getMessage());
		assertEquals(9, a.chattingList.get(at).getMessageType());
		StandIn.await(() -> a.chattingList.get(at).getMessageType() != 9);
		a.lastClickTime = 0;
		return at;
	}

	private View row(PlusSearchActivity a, int at) {
		// A null convertView makes the adapter build a fresh view, so the assertions see only this
		// row's binding.
		return a.chattingAdapter.getView(at, null, a.chattingListView);
	}

	@Test
	public void questionsAreAnsweredWithRowsWhoseLinksAndButtonsWork() throws Exception {
		PlusSearchActivity a = open();
		int at = send(a, "사용량 알려줘");
		// After sending, the input is cleared and the send button is hidden again while the text
		// is empty.
		assertEquals("", a.inputEditText.getText().toString());
		assertEquals(View.GONE, a.sendButton.getVisibility());

		// text, image and links
		PlusSearchChattingDto answer = a.chattingList.get(at);
		assertEquals(4, answer.getMessageType());
		View row = row(a, at);
		assertEquals(answer.getMessage(), ((TextView) row.findViewById(R.id.row_plussearch_left_tv_message)).getText().toString());
		assertTrue(answer.getMessage().contains("사용량"));
		ViewGroup links = (ViewGroup) row.findViewById(R.id.row_plussearch_left_linearLayout_link);
		assertEquals(2, links.getChildCount());
		// Clicking the first link starts SubWebviewActivity with the link's full URL under
		// GET_INTENT_URL.
		links.getChildAt(0).performClick();
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(SubWebviewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(ApiServer.baseUrl() + "/app_v5S/usage.do", link.getStringExtra("GET_INTENT_URL"));

		// text and option buttons: a button is sent as the next question
		at = send(a, "요금 알려줘");
		assertEquals(2, a.chattingList.get(at).getMessageType());
		ViewGroup buttons = (ViewGroup) row(a, at).findViewById(R.id.row_plussearch_left_linearLayout_button);
		assertEquals(2, buttons.getChildCount());
		int before = a.chattingList.size();
		// An option button's title is appended as the next question, so it lands at the first new
		// index, before.
		buttons.getChildAt(0).performClick();
		assertEquals("요금 납부", a.chattingList.get(before).getMessage());
	}

	@Test
	public void moreThanFiveButtonsBesideALinkKeepTheMoreButton() throws Exception {
		PlusSearchActivity a = open();
		// The row is built by hand and handed to the adapter, so no server round trip is involved:
		// seven option buttons beside one link render as five buttons with the more button
		// visible.
		PlusSearchChattingDto answer = new PlusSearchChattingDto();
		answer.setMessageType(6);
		answer.setMessage("요금");
		answer.setKeywordSearch(new PlusSearchKeywordSearchDto());
		answer.setSingleImageUrl(ApiServer.baseUrl() + "/img/usage.png");
		ArrayList<PlusSearchOptionButtonDto> buttons = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			buttons.add(new PlusSearchOptionButtonDto());
			buttons.get(i).setButtonTitle("버튼 " + i);
		}
		answer.setArrayList_optionButton(buttons);
		answer.setArrayList_link(new ArrayList<>());
		answer.getArrayList_link().add(new PlusSearchLinkDto());
		answer.getArrayList_link().get(0).setLinkTitle("링크");
		ArrayList<PlusSearchChattingDto> rows = new ArrayList<>();
		rows.add(answer);
		// setChattingList replaces the adapter's list, so this row is at index 0.
		a.chattingAdapter.setChattingList(rows);

		View row = row(a, 0);
		assertEquals(5, ((ViewGroup) row.findViewById(R.id.row_plussearch_left_linearLayout_button)).getChildCount());
		assertEquals(View.VISIBLE, row.findViewById(R.id.row_plussearch_left_morebutton).getVisibility());
	}

	@Test
	public void aLoggedInUserIsGreetedByName() throws Exception {
		Object[] got = new Object[1];
		// Every callback stores its argument, so the await below ends on success or on any
		// business error; only the greeting assertion tells the two apart.
		loginListener = new UserManagerAuth.LoginDcl(null) {
			public void onDataChanged(Object result) { got[0] = result; }
			public void onDataNotChanged() { }
			public void onNeedPasswordChangeBizError(String msg, MemberCertificate cert) { got[0] = msg; }
			public void onShowIdBizError(String msg, MemberCertificate cert) { got[0] = msg; }
			public void onNetizenIdBizError(String msg, MemberCertificate cert) { got[0] = msg; }
			public void onNeedCapchaBizError(String msg, MemberCertificate cert) { got[0] = msg; }
			public void onServerResponseBizError(String msg) { got[0] = msg; }
		};
		// The id and password go to loadLoginIdp Base64 URL-encoded.
		UserManager.getInstance().loadLoginIdp(loginListener, Base64Util.encodeBase64Url("testuser"), Base64Util.encodeBase64Url("test1234"), true);
		StandIn.await(() -> got[0] != null);

		assertTrue(open().chattingList.get(0).getMessage().startsWith("안녕하세요. 홍길동고객님!"));
	}

	@Test
	public void introHomeAndNoticeMarkersFillTheChatAndSubMenu() throws Exception {
		PlusSearchActivity a = open();
		// the intro's HOME marker goes out 700 ms after the screen opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// The HOME marker's reply gives the sub-menu two pages, and indicatorImages holds one
		// entry per page.
		StandIn.await(() -> a.subMenuAdapter.getCount() == 2);
		assertEquals(2, a.indicatorImages.length);

		// instantiateItem builds the second page directly; its first button carries that page's
		// first entry, and the third button is GONE on this page.
		View second = (View) a.subMenuAdapter.instantiateItem(a.subMenuPager, 1);
		Button first = (Button) second.findViewById(R.id.view_submenu_btn_1);
		assertEquals("고객센터", first.getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.view_submenu_btn_3).getVisibility());

		// the intro notice follows 5 s after the intro
		int rows = a.chattingList.size();
		// 700 ms plus 4300 ms makes the 5 s after opening at which the notice is due; it adds two
		// rows, and index rows is the notice's own row once loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
		assertEquals(rows + 2, a.chattingList.size());
		StandIn.await(() -> a.chattingList.get(rows).getMessageType() != 9);
		assertEquals(3, a.chattingList.get(rows).getArrayList_optionButton().size());
		assertTrue(a.chattingList.get(rows).getKeywordSearch().isVisible());

		// a sub-menu tap is sent as the user's question
		a.lastClickTime = 0;
		first.performClick();
		// Same index arithmetic as in send(): a tapped sub-menu entry becomes the question at at -
		// 1 and its answer row is at at.
		int at = a.chattingList.size() - 2;
		assertEquals("고객센터", a.chattingList.get(at - 1).getMessage());
		StandIn.await(() -> a.chattingList.get(at).getMessageType() != 9);
	}

	@Test
	public void keywordRowOpensTheSearchPage() throws Exception {
		PlusSearchActivity a = open();
		PlusSearchKeywordSearchDto keyword = new PlusSearchKeywordSearchDto();
		keyword.setVisible(true);
		keyword.setTitle("키워드 검색으로 찾아보기");
		keyword.setKeyword("요금 납부");
		ArrayList<PlusSearchChattingDto> rows = new ArrayList<>();
		rows.add(PlusSearchRow.Chatting_LeftTextOnly("요금 안내", keyword, false));
		// at is the current last row; sendServerRequest is given the prepared rows for it, and the
		// await waits until that row has become type 0.
		int at = a.chattingList.size() - 1;
		a.sendServerRequest(at, rows, false);
		StandIn.await(() -> a.chattingList.get(at).getMessageType() == 0);

		View link = row(a, at).findViewById(R.id.row_plussearch_left_keywordLinkLayout);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SubWebviewActivity.class.getName(), search.getComponent().getClassName());
		// The search URL carries the keyword UTF-8 URL-encoded in k, and GET_INTENT_HIDDEN_SEARCH
		// is set on the intent.
		assertEquals("http://m.search.example/?c=MOL000000&k=" + URLEncoder.encode("요금 납부", "UTF-8"),
				search.getStringExtra("GET_INTENT_URL"));
		assertTrue(search.getBooleanExtra("GET_INTENT_HIDDEN_SEARCH", false));

		// the sub-menu's keyword entry has no keyword: it opens the common web view
		a.subMenuItemListener.onText("키워드 검색으로 찾아보기");
		assertEquals(CommonWebviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void brokenOrMissingAnswersGiveErrorRowsAndTheNextQuestionWorks() throws Exception {
		PlusSearchActivity a = open();
		// Corrupt replies give an error-text answer row; a stopped server gives a type 10 row plus
		// a NetworkErrorPopup; after restart the same question is answered normally, showing
		// neither failure leaves the chat stuck.
		ApiServer.setCorruptReplies(true);
		int at = send(a, "요금 조회");
		assertEquals("수신받은 데이터에 오류가 있습니다. 잠시 후 다시 시도해 주세요.", a.chattingList.get(at).getMessage());
		ApiServer.setCorruptReplies(false);

		ApiServer.stop();
		at = send(a, "요금 조회");
		assertEquals(10, a.chattingList.get(at).getMessageType());
		assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkErrorPopup);

		ApiServer.start();
		at = send(a, "요금 조회");
		assertTrue(a.chattingList.get(at).getMessage().contains("요금"));
	}

	@Test
	public void imageScreenLoadsTheImageThroughVolley() throws Exception {
		String url = ApiServer.baseUrl() + "/img/none.png";
		PlusSearchImageActivity a = Robolectric.buildActivity(PlusSearchImageActivity.class,
				PlusSearchImageActivity.createIntent(app, url)).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.activity_plussearch_image_iv_image);
		// Before any answer the image shows common_clear.
		assertEquals(R.drawable.common_clear, shadowOf(image.getDrawable()).getCreatedFromResId());
		// the stand-in has no such image, so Volley ends with the error image (its answers are
		// handed over in batches 100 ms apart)
		long end = System.currentTimeMillis() + 20000;
		// Polls for up to 20 s: each pass advances the main looper 100 ms so batched Volley
		// deliveries run, and the 5 ms sleep gives Volley's threads real time; past the deadline
		// the assertion fails with its message.
		while (shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.icon_bottom_tab_home_nor) {
			assertTrue("no answer from Volley", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}

		// The action bar's back button finishes the image screen.
		a.findViewById(R.id.actionbar_back_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
