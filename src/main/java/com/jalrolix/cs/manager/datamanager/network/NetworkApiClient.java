/*
 * Wraps each server call in a method that builds a map of form parameters, creates a request
 * through HttpRequestManager with the caller's timeout, adds headers from the shared AuthSession,
 * and passes the request to HttpRequestHelper with a parser for that endpoint. The single instance
 * is created by initialize, whose constructor fills ApiUrlTable.endpointUrls. Every method reads
 * its URL from that table, so initialize must run before any call. Most methods POST through
 * getBaseBeanByHttpPost and cast the parsed BaseBean to their model type. The two login methods
 * send and parse the response themselves, and the market version check uses GET with a query
 * string.
 */
package com.jalrolix.cs.manager.datamanager.network;

import com.jalrolix.cs.common.AuthSession;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.exception.MessageException;
import com.jalrolix.cs.manager.datamanager.network.http.HttpErrorException;
import com.jalrolix.cs.manager.datamanager.network.http.HttpMethod;
import com.jalrolix.cs.manager.datamanager.network.http.HttpRequestHelper;
import com.jalrolix.cs.manager.datamanager.network.parser.AndroidDashboardParser;
import com.jalrolix.cs.manager.datamanager.network.parser.BaseBeanParser;
import com.jalrolix.cs.manager.datamanager.network.parser.InformItemParser;
import com.jalrolix.cs.manager.datamanager.network.parser.InformListParser;
import com.jalrolix.cs.manager.datamanager.network.parser.IntroParser;
import com.jalrolix.cs.manager.datamanager.network.parser.MemberCertificateParser;
import com.jalrolix.cs.manager.datamanager.network.parser.MembershipDataParser;
import com.jalrolix.cs.manager.datamanager.network.parser.OnestoreUpdateDataParser;
import com.jalrolix.cs.manager.datamanager.network.parser.PlusSearchListDataParser;
import com.jalrolix.cs.manager.datamanager.network.parser.SettingParser;
import com.jalrolix.cs.manager.datamanager.network.parser.SimpleAuthParser;
import com.jalrolix.cs.manager.datamanager.network.parser.WidgetDataParser;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AndroidDashboardData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformItem;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformList;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Intro;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MembershipData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.OnestoreUpdateData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.PlusSearchListData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Setting;
import com.jalrolix.cs.manager.datamanager.network.parser.model.SimpleAuth;
import com.jalrolix.cs.manager.datamanager.network.parser.model.WidgetData;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class NetworkApiClient {

    /**
     * Log tag passed to CsLog when a login response fails to parse.
     */
    private static final String TAG = NetworkApiClient.class.getSimpleName();
    /**
     * Shared client set once by initialize and returned by getInstance; it stays null until
     * initialize has run.
     */
    private static NetworkApiClient instance;
    /**
     * Session passed to addRequestHeaders on every request, so all calls from this client carry
     * headers from the same AuthSession.
     */
    private AuthSession context = null;

    private NetworkApiClient(AuthSession context) {
        // Fills the static URL table before any method can run, because each method fetches its
        // URL from ApiUrlTable.endpointUrls and would get null for a key that was never
        // registered.
        loadUrls();
        this.context = context;
    }

    /**
     * Returns null if initialize has not been called yet, so callers need initialize to have run
     * first.
     */
    public static NetworkApiClient getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the client; later calls return that instance and ignore their
     * own AuthSession argument.
     */
    public static NetworkApiClient initialize(AuthSession context) {
        synchronized (NetworkApiClient.class) {
            // The check runs under the class lock, so two threads that call initialize at once
            // build only one instance and fill the URL table once.
            if (instance == null) {
                instance = new NetworkApiClient(context);
            }
        }

        return instance;
    }

    /**
     * The URL table is filled here rather than statically, so the URLs are only in place once the
     * singleton has been built.
     */
    private void loadUrls() {
        ApiUrlTable.initEndpoints();
    }

    /**
     * 타임라인 푸시 저장 및 토큰값 변경 요청
     *
     * @param timeout  타임아웃
     * @param uid      프로파일 아이디	(userId)
     * @param ctn      회선 번호 (phoneNumber)
     * @param prcs     푸시 설정 여부 (notiEnable)
     * @return 응답 정보 객체
     */
    public BaseBean setUserInfo(int timeout, String uid, String ctn, String prcs) throws
            DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.SetUserInfo);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("ctn", ctn);
        map.put("prcs", prcs);
        // The webToken value is read from PrefStore each time the request is built, so a value
        // changed between calls is sent with the next request; PrefStore.peekInstance() must
        // already return a store here.
        map.put("webToken", PrefStore.peekInstance().getNotiKtToken());
        // The caller's timeout goes into the request together with the parameter map, which
        // travels as the POST form.
        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // Parsed with the plain BaseBeanParser, so the caller gets only the common response fields
        // and no endpoint-specific model.
        return HttpRequestHelper.getBaseBeanByHttpPost(request, new BaseBeanParser());
    }

    /**
     * 지정된 일련번호를 가지는 공지를 조회한다.
     *
     * @param timeout 타임아웃
     * @param seq     주어진 공지 아이템 Seq
     * @return 응답 정보 객체
     */
    public InformItem getInformDetail(int timeout, String seq) throws
            DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.GetInformDetail);
        Map<String, String> map = new HashMap<String, String>();
        // The notice sequence is sent unchanged as a string; the server chooses which notice to
        // return.
        map.put("seq", seq);

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // The cast holds because InformItemParser produces an InformItem; pairing this URL with
        // another parser would fail here with a ClassCastException.
        return (InformItem) HttpRequestHelper.getBaseBeanByHttpPost(request, new InformItemParser());
    }

    /**
     * 공지 리스트 정보를 가져온다.
     *
     * @param timeout  타임아웃
     * @param startIdx start Idx
     * @param endIdx   end Idx
     * @return 응답 정보 객체
     */
    public InformList getInformList(int timeout, int startIdx, int endIdx) throws DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.GetInformList);
        Map<String, String> map = new HashMap<String, String>();

        // The index bounds are sent as decimal text, so startIdx 1 and endIdx 10 go out as "1" and
        // "10".
        map.put("startIdx", String.valueOf(startIdx));
        map.put("endIdx", String.valueOf(endIdx));

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        return (InformList) HttpRequestHelper.getBaseBeanByHttpPost(request, new InformListParser());
    }

    /**
     * 어플리케이션 기동 및 정보를 요청한다.
     *
     * @param timeout 타임아웃
     * @return 객체 Intro 에 인트로 화면 정보 및 어플리케이션 정보가 포함
     */
    public Intro getIntro(int timeout) throws DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.Intro);
        // The map stays empty, so this POST carries only the headers added below and no form
        // fields.
        HashMap<String, String> map = new HashMap<String, String>();

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        return (Intro) HttpRequestHelper.getBaseBeanByHttpPost(request, new IntroParser());
    }

    /**
     * WEB Login을 수행한다.
     *
     * @param timeout  타임아웃
     * @param uid      사용자 uid
     * @param cid      단말 cid
     * @param appParam 앱 파라미터
     * @param isApp    호출하는 컨택스트
     * @return MemberCertificate 사용자 정보 객체 리턴
     */
    public MemberCertificate loginSimple(int timeout, String uid, String cid, String appParam, boolean isApp)
            throws DataException, HttpErrorException, InterruptedException, TimeoutException {

        // loginSimple and loginIdp share the Login URL; the server tells them apart only by the
        // login_type field.
        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.Login);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("cid", cid);
        map.put("appParam", appParam);
        // "S" marks this uid/cid/appParam login, while loginIdp sends "P" with a password instead.
        map.put("login_type", "S");
        // The boolean goes out as a flag string: true becomes "Y", false becomes "N".
        map.put("isApp", isApp ? "Y" : "N");

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // Sent directly rather than through getBaseBeanByHttpPost, so transport failures reach the
        // caller as HttpErrorException instead of DataFailureException.
        HttpResponse resp = HttpRequestManager.getInstance().send(request);

        MemberCertificateParser parser = new MemberCertificateParser();
        // Only MessageException is caught here; any other exception thrown while parsing still
        // reaches the caller.
        try {
            return (MemberCertificate) parser.parse(resp);
        } catch (MessageException e) {
            CsLog.logException(TAG, "[loginSimple] MalformedResponseException : ", e);
        }

        // Reached only after a MessageException has been logged, so callers must treat null as a
        // response that could not be parsed.
        return null;
    }

    /**
     * WEB Login을 수행한다. (IDP)
     *
     * @param timeout 타임아웃
     * @param uid     사용자 uid
     * @param pw      사용자가 입력한 비밀번호
     * @param isApp   호출하는 컨택스트
     * @return MemberCertificate 사용자 정보 객체 리턴
     */
    public MemberCertificate loginIdp(int timeout, String uid, String pw, boolean isApp)
            throws DataException, HttpErrorException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.Login);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("pw", pw);
        // "P" selects the password login on the shared Login URL; no cid or appParam is sent with
        // it.
        map.put("login_type", "P");
        map.put("isApp", isApp ? "Y" : "N");

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // Like loginSimple, this bypasses the helper's POST wrapper and parses the raw response
        // with MemberCertificateParser below.
        HttpResponse resp = HttpRequestManager.getInstance().send(request);

        MemberCertificateParser parser = new MemberCertificateParser();
        try {
            return (MemberCertificate) parser.parse(resp);
        } catch (MessageException e) {
            CsLog.logException(TAG, "[loginIdp] MalformedResponseException : ", e);
        }

        // Null here means the parser threw MessageException; other failures have already left the
        // method as exceptions.
        return null;
    }

    /**
     * 멤버쉽 사용자의 로그인 정보를 받는다.
     *
     * @param timeout   타임아웃
     * @param uid       사용자 UID
     * @param pw        비밀번호
     * @param cid       단말 CID
     * @param loginType 로그인 도구 구분
     * @param in_ctn    회선 번호
     * @return MembershipData 멤버쉽 데이터 리턴.
     */
    public MembershipData getUserMembership(int timeout, String uid, String pw, String cid, String loginType, String in_ctn) throws DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.getUserMembership);

        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("pw", pw);
        map.put("cid", cid);
        // Unlike the login methods, the login type here comes from the caller and is sent as
        // given.
        map.put("login_type", loginType);
        map.put("ctn", in_ctn);

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // The result is cast to MembershipData, the model type MembershipDataParser produces for
        // this endpoint.
        return (MembershipData) HttpRequestHelper.getBaseBeanByHttpPost(request, new MembershipDataParser());
    }

    /**
     * 설정 정보를 요청한다.
     *
     * @param timeout 타임아웃
     * @param uid     사용자 프로파일 아이디(userId)
     * @param ctn     회선번호(phoneNumber)
     * @return 객체 Setting 에 설정값 포함
     */
    public Setting loadSetting(int timeout, String uid, String ctn) throws DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.LoadSetting);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("ctn", ctn);
        // Together with uid and ctn, the webToken from PrefStore is attached so the setting lookup
        // carries the current token value.
        map.put("webToken", PrefStore.peekInstance().getNotiKtToken());

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // SettingParser turns the response into a Setting; the cast depends on that parser's
        // return type.
        return (Setting) HttpRequestHelper.getBaseBeanByHttpPost(request, new SettingParser());
    }


    /**
     * Sends the account, line and fee fields together with a widget type to the widget endpoint
     * and returns the parsed WidgetData.
     */
    public WidgetData getWidgetData(int timeout, String uid, String pw, String cid, String in_ctn, String feeTypeCd, String dblogcode, String widgetType) throws DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.WidgetData);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("pw", pw);
        map.put("cid", cid);
        map.put("ctn", in_ctn);
        map.put("feeTypeCd", feeTypeCd);
        map.put("dblogcode", dblogcode);
        // The Java argument widgetType is sent under the key "widget_type", so the server-side
        // name differs from the parameter name.
        map.put("widget_type", widgetType);
        map.put("webToken", PrefStore.peekInstance().getNotiKtToken());

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        return (WidgetData) HttpRequestHelper.getBaseBeanByHttpPost(request, new WidgetDataParser());
    }

    /**
     * Builds the same kind of account and line request as getWidgetData, but with appParms instead
     * of a widget type, and parses the reply as AndroidDashboardData.
     */
    public AndroidDashboardData getDashboardData(int timeout, String uid, String pw, String cid, String appParms, String in_ctn, String feeTypeCd, String dblogcode) throws DataException, DataFailureException, InterruptedException, TimeoutException {

        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.DashboardData);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("pw", pw);
        map.put("cid", cid);
        // Sent under the key "appParms", not the "appParam" key used by loginSimple.
        map.put("appParms", appParms);
        map.put("ctn", in_ctn);
        map.put("feeTypeCd", feeTypeCd);
        map.put("dblogcode", dblogcode);
        map.put("webToken", PrefStore.peekInstance().getNotiKtToken());

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // AndroidDashboardParser produces the dashboard model, which makes this cast valid.
        return (AndroidDashboardData) HttpRequestHelper.getBaseBeanByHttpPost(request, new AndroidDashboardParser());
    }

    /**
     * 설정 정보를 저장한다.
     *
     * @param timeout 타임아웃
     * @param uid     사용자 프로파일 아이디(userId)
     * @param proc    설정 처리 항목
     * @param val     설정값
     * @return 객체 BaseBean 에 결과 포함
     */
    public BaseBean saveSetting(int timeout, String uid, String proc, String val)
            throws DataException, DataFailureException, InterruptedException, TimeoutException {

        // Each call saves one setting: proc names the item and val carries its new value, both
        // sent as given.
        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.SaveSetting);
        Map<String, String> map = new HashMap<String, String>();

        map.put("uid", uid);
        map.put("proc", proc);
        map.put("val", val);
        map.put("webToken", PrefStore.peekInstance().getNotiKtToken());

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // Only the common BaseBean result is returned, which is enough to tell whether the save
        // went through.
        return HttpRequestHelper.getBaseBeanByHttpPost(request, new BaseBeanParser());
    }


    /**
     * 대화(dialogTalk) 정보를 요청한다.
     *
     * @param timeout 타임아웃
     * @param user    사용자
     * @param chat    사용자 입력 텍스트
     * @return PlusSearchListData 응답 객체 리턴
     */
    public PlusSearchListData getDialogTalk(int timeout, String user, String chat)
            throws DataException, DataFailureException, InterruptedException, TimeoutException {

        // The chat text goes out as a form field in the POST body, not in the URL.
        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.DialogTalk);
        Map<String, String> map = new HashMap<String, String>();

        map.put("user", user);
        map.put("chat", chat);

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // The reply is parsed as a PlusSearchListData list rather than a chat-specific model.
        return (PlusSearchListData) HttpRequestHelper.getBaseBeanByHttpPost(request, new PlusSearchListDataParser());
    }

    /**
     * 간편인증을 요청한다.
     *
     * @param timeout 타임아웃
     * @param ctn     회선번호
     * @return 객체 SimpleAuth 에 간편인증 정보 포함
     */
    public SimpleAuth simpleAuth(int timeout, String ctn, String birthday, String imei, String usim, String callFrom)
            throws DataException, DataFailureException, InterruptedException, TimeoutException {

        // Sends the line number with birthday, imei, usim and callFrom, each passed through
        // unchanged as form fields.
        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.SimpleAuth);
        Map<String, String> map = new HashMap<String, String>();

        map.put("ctn", ctn);
        map.put("birthday", birthday);
        map.put("imei", imei);
        map.put("usim", usim);
        map.put("callFrom", callFrom);

        HttpRequest request = HttpRequestManager.getInstance().newRequest(url, map, timeout);
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.POST, context);

        // SimpleAuthParser builds the SimpleAuth result that this method casts and returns.
        return (SimpleAuth) HttpRequestHelper.getBaseBeanByHttpPost(request, new SimpleAuthParser());
    }

    /**
     * 앱 버전 체크를 마켓에서 수행한다. (*마켓에서 직접!)
     *
     * @param timeout       타임아웃
     * @param pkgNm         패키지명
     * @param deviceModelCd 단말 모델 코드
     * @param osVer         OS 버전
     * @return OnestoreUpdateData 응답 리턴
     */
    public OnestoreUpdateData getAppVersionMarket(int timeout, String pkgNm, String deviceModelCd, String osVer)
            throws DataException, DataFailureException, InterruptedException, TimeoutException {

        // This URL is registered apart from the shared base address, so it does not change when
        // the other endpoints are moved.
        String url = ApiUrlTable.endpointUrls.get(ApiEndpoint.getAppVersionMarket);
        // The map stays empty because every parameter for this GET travels in the query string
        // built below.
        HashMap<String, String> map = new HashMap<String, String>();

        // The query is put together by string concatenation: pkgNm "a.b", deviceModelCd "X" and
        // osVer "10" give url + "?pkgNm=a.b&deviceModelCd=X&osVer=10".
        HttpRequest request = HttpRequestManager.getInstance().newRequest(url + "?pkgNm=" + pkgNm + "&deviceModelCd=" + deviceModelCd + "&osVer=" + osVer, map, timeout);
        // This is the only request given GET headers, so it must be sent with the GET helper below
        // and not the POST one.
        HttpRequestHelper.addRequestHeaders(request, HttpMethod.GET, context);

        // getBaseBeanByHttpGet sends the request and OnestoreUpdateDataParser builds the
        // OnestoreUpdateData model that is returned.
        return (OnestoreUpdateData) HttpRequestHelper.getBaseBeanByHttpGet(request, new OnestoreUpdateDataParser());
    }
}
