/*
 * Detail content view for one received-notification entry, shown either as a notice or as a push
 * message. initViews caches the text views, the notice-only block and a WebView, and hides the
 * list-item divider. setData then picks a display mode from the item's notiCenterType. Notices
 * show a view count and render their content in the WebView, wrapping plain fragments in a minimal
 * HTML page. Push messages show plain text and hide the notice-only views. Any other type updates
 * only the title and date.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.dto.NotiItemDto;

/**
 * <p>수신 이력함 상세페이지 content 뷰</p>
 */
public class NotiCenterDetail extends RelativeLayout {

    /** 수신이력함 타입 */
    private NotificationType notiType = NotificationType.PUSH_NOTI;

    /** 수신이력함 리스트 아이템 제목 */
    private TextView titleView = null;

    /** 수신이력함 리스트 아이템 내용 */
    private TextView contentView = null;

    /** 수신이력함 리스트 아이템 날짜  */
    private TextView dateView = null;

    /** 공지사항 전용 레이아웃 */
    private View articleLayout = null;

    /** 공지사항 전용 조회수 */
    private TextView articleView = null;

    /** 공지사항 내용 뷰어 */
    private WebView webView = null;

    public NotiCenterDetail(Context context) {
        super(context);
        initViews(context);
    }

    public NotiCenterDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NotiCenterDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @SuppressLint("NewApi")
	public NotiCenterDetail(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle, resId);
        initViews(context);
    }

    /**
     * 레이아웃 초기화
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_noti_center_detail, this, true);

        titleView = (TextView) view.findViewById(R.id.noti_center_item_title);
        contentView = (TextView) view.findViewById(R.id.noti_center_detail_content_textview);
        dateView = (TextView) view.findViewById(R.id.noti_center_item_date);
        articleLayout = view.findViewById(R.id.noti_center_item_article_layout);
        articleView = (TextView) view.findViewById(R.id.noti_center_item_article);

        // 리스트 하단의 선 보이지 않게 함
        view.findViewById(R.id.list_item_line).setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.noti_center_detail_content_webview);
    }

    /**
     * <p>수신이력함 상세 내용의 데이터를 설정한다.</p>
     *
     * <p>공지사항/푸시메시지별로 다른 내용을 보여주며, notiCenterType 필드값을 기준으로 처리한다.
     *
     * 공지사항 컨텐츠가 html 이 아닌 경우 컨텐츠 앞 뒤로 Html 형태의 내용을 붙인다.
     */
    public void setData(NotiItemDto data) {
        // If data or any of these views is null, nothing is updated, so the previous content stays
        // on screen.
        if(data != null && titleView != null && contentView != null && dateView != null && articleLayout != null && articleView != null) {

            titleView.setText(data.notiCenterItemTitle); // 제목
            dateView.setText(data.notiCenterItemDate); // 날짜

            if(NotificationType.NOTICE == data.notiCenterType) { // 공지사항인 경우

                articleLayout.setVisibility(View.VISIBLE);
                // The view count is the single format argument of the string resource.
                articleView.setText(getResources().getString(R.string.noti_center_view_count, data.notiCenterItemViewCount));

                contentView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // Content that is null, empty, or already contains "html" goes to the WebView
                // unchanged.
                String s2 = data.notiCenterItemContent;

                // The test is a case-sensitive substring check. "<p>Hi</p>" becomes
                // "<html><head>…</head><body><p>Hi</p></body></html>", while text containing
                // "html" anywhere, even outside a tag, is left as it is.
                if (!TextUtils.isEmpty(data.notiCenterItemContent) && !data.notiCenterItemContent.contains("html")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<html><head>");
                    // The viewport meta tag fits the page to the device width and turns off
                    // zooming.
                    sb.append("<meta charset='utf-8'><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>");
                    sb.append("</head><body>");
                    sb.append(data.notiCenterItemContent);
                    sb.append("</body></html>");
                    s2 = sb.toString();
                }

                // No base URL or history URL is given; the string is loaded as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, s2, "text/html", "utf-8", null);

            } else if(NotificationType.PUSH_NOTI == data.notiCenterType) { // 푸시메시지인 경우

                webView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                // Empty content leaves the text view showing whatever it held before.
                if(!TextUtils.isEmpty(data.notiCenterItemContent)) {
                    // The pattern matches a literal backslash followed by n, and the replacement
                    // produces a real newline. So stored text A\nB, with those two characters
                    // between A and B, shows on two lines.
                    contentView.setText(data.notiCenterItemContent.replaceAll("\\\\n", "\\\n")); // 내용
                }

                articleLayout.setVisibility(View.GONE);
            }
        }
    }
}
