/*
 * Shows a membership barcode dialog whose visible section is chosen by an integer mode: usable
 * card, not logged in, network error, membership sign-up, or not logged in with grade. The
 * constructor only stores data; onCreate inflates the layout, binds every view and then calls
 * populate. populate sets the visibilities, fills the grade, points and barcode, and attaches one
 * listener object per button. The listener classes read this dialog's package-visible context,
 * listener and usageSearchLayout fields, notify BarcodePopupListener and dismiss the dialog.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class BarcodePopup extends BaseDialog {
  
  /**
   * Used for resources and for the app version passed with tracking events.
   */
  Context context = null;
  
  /**
   * Selects the section that populate shows; valid values are 1 to 5, and any other value leaves
   * the layout file's visibilities untouched.
   */
  protected int mode = 1;
  
  protected RelativeLayout barcodeEnabledLayout;  // 바코드 사용 가능 레이아웃
  protected RelativeLayout membershipSignLayout;  // 멤버십 신청 레이아웃
  protected RelativeLayout notLoginLayout;        // 비로그인 레이아웃
  protected RelativeLayout networkErrorLayout;    // 네트워크 오류
  protected TextView errorText;                   // 네트워크 오류시 에러메시지
  
  protected String errorMessage;                  // 에러메시지
  protected String gradeName;                     // 회원 등급명
  /**
   * Overwritten with "0" by populate in modes 2, 3 and 4, so those modes show zero points whatever
   * was passed in.
   */
  protected String pointValue;                    // 포인트 값
  protected Bitmap barcodeBitmap;                 // 바코드 이미지
  protected String barcodeNumber;                 // 바코드 번호
  
  protected TextView gradeText = null;            // 회원 등급명
  protected TextView pointText = null;            // 포인트값
  protected RelativeLayout benefitLayout = null;      // 혜택 안내 레이아웃
  protected LinearLayout usageSearchLayout = null;         // 사용 내역 조회 레이아웃
  protected ImageView usageSearchIcon = null;       // 사용내역조회 레이아웃 아이콘
  protected ImageView barcodeImage = null;          // 바코드 이미지
  protected TextView barcodeNumberView = null;            // 바코드 번호
  
  protected ImageView closeButton = null;         // 닫기 버튼
  
  protected Button mobileCardApplyButton = null;  // 모바일 카드 신청하기
  protected Button loginButton = null;            // 로그인
  
  /**
   * May be null; the click listeners then only dismiss the dialog and skip tracking.
   */
  protected BarcodePopupListener listener = null;    // 리스너
  
  public BarcodePopup(Context context, int mode, String errorMessage, String gradeName, String pointValue,
      Bitmap barcode, String barcodeNumber, BarcodePopupListener listener) {
    super(context);
    this.context = context;
    this.mode = mode;
    this.errorMessage = errorMessage;
    this.gradeName = gradeName;
    this.pointValue = pointValue;
    this.barcodeBitmap = barcode;
    this.barcodeNumber = barcodeNumber;
    this.listener = listener;
  }
  
  /**
   * Runs from onCreate after all views are bound, and records a tracking event before choosing the
   * section.
   */
  private void populate() {
    TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^타이틀^멤버십카드보기",
        PackageUtil.getVersionName(this.context));
    
    // Mode 1 shows the barcode and usage history. Modes 2 and 5 both show the not-logged-in
    // section, but only 5 keeps the grade and the passed points. Mode 3 shows the error text, and
    // mode 4 shows sign-up.
    switch (this.mode) {
    case 1 :      // 바코드 사용 가능
      barcodeEnabledLayout.setVisibility(View.VISIBLE);
      membershipSignLayout.setVisibility(View.GONE);
      notLoginLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.GONE);
      usageSearchLayout.setVisibility(View.VISIBLE);
      gradeText.setVisibility(View.VISIBLE);
      break;
      
    case 2 :    // 비로그인
      barcodeEnabledLayout.setVisibility(View.GONE);
      membershipSignLayout.setVisibility(View.GONE);
      notLoginLayout.setVisibility(View.VISIBLE);
      networkErrorLayout.setVisibility(View.GONE);
      usageSearchLayout.setVisibility(View.GONE);
      gradeText.setVisibility(View.GONE);
      this.pointValue = "0";
      break;
      
    case 3 :// 네트워크 상태불량 오류
      barcodeEnabledLayout.setVisibility(View.GONE);
      membershipSignLayout.setVisibility(View.GONE);
      notLoginLayout.setVisibility(View.GONE);
      // Only a non-empty message replaces the layout's default error text. Literal "<BR/>" markers
      // become line breaks, so "A<BR/>B" shows on two lines; the match is case-sensitive, so
      // "<br/>" stays as is.
      if (TextUtils.isEmpty(this.errorMessage) == false) {
        this.errorMessage = this.errorMessage.replaceAll("<BR/>", "\n");
        errorText.setText(this.errorMessage);
      }
      networkErrorLayout.setVisibility(View.VISIBLE);
      usageSearchLayout.setVisibility(View.GONE);
      gradeText.setVisibility(View.GONE);
      this.pointValue = "0";
      break;
      
    case 4 :   // 멤버십 가입 필요
      barcodeEnabledLayout.setVisibility(View.GONE);
      membershipSignLayout.setVisibility(View.VISIBLE);
      notLoginLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.GONE);
      usageSearchLayout.setVisibility(View.GONE);
      gradeText.setVisibility(View.GONE);
      this.pointValue = "0";
      break;
    
    case 5 :     // 비로그인 레이아웃, 등급 표시
      barcodeEnabledLayout.setVisibility(View.GONE);
      membershipSignLayout.setVisibility(View.GONE);
      notLoginLayout.setVisibility(View.VISIBLE);
      networkErrorLayout.setVisibility(View.GONE);
      usageSearchLayout.setVisibility(View.GONE);
      gradeText.setVisibility(View.VISIBLE);
      break;
    }
    
    // These views are filled in every mode, even when their sections are hidden.
    gradeText.setText(this.gradeName);  // 멤버십 등급
    // The point text is StringUtil.formatThousands of pointValue followed by " P"; in modes 2 to 4
    // that input is "0".
    pointText.setText(StringUtil.formatThousands(this.pointValue) + " P");    // 포인트
    barcodeImage.setImageBitmap(this.barcodeBitmap);          // 바코드 이미지
    barcodeNumberView.setText(StringUtil.formatBarcode(this.barcodeNumber)); // 바코드 번호
    
    // 혜택안내 클릭 리스너
    benefitLayout.setOnClickListener(new BenefitGuideClickListener(this));
    
    // 사용내역 조회 클릭 리스너
    usageSearchLayout.setOnClickListener(new UsageHistoryClickListener(this));
    // The touch listener only swaps the background and returns false, so the click listener above
    // still receives the tap. Buttons in hidden sections also get listeners below, but GONE views
    // receive no clicks.
    usageSearchLayout.setOnTouchListener(new BarcodeTouchListener(this));
    
    // 모바일 카드 신청하기 클릭 리스너
    mobileCardApplyButton.setOnClickListener(new MobileCardApplyClickListener(this));
    
    // 로그인 버튼 클릭 리스너 (비회원일때)
    loginButton.setOnClickListener(new LoginClickListener(this));
    
    // 닫기 버튼 클릭 리스너
    closeButton.setOnClickListener(new BarcodeCloseClickListener(this));
  }
  
  /**
   * Runs the dialog's default back handling first, then notifies the listener as the close button
   * does, but without a tracking event.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (this.listener != null) {
      this.listener.onCloseClick();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede the findViewById calls, which find nothing before the content view is set.
    setContentView(R.layout.view_barcode_popup);
    
    barcodeEnabledLayout = (RelativeLayout) findViewById(R.id.view_barcode_popup_relativeLayout_barcode_enabled);
    membershipSignLayout = (RelativeLayout) findViewById(R.id.view_barcode_popup_relativeLayout_membership_sign);
    notLoginLayout = (RelativeLayout) findViewById(R.id.view_barcode_popup_relativeLayout_not_login);
    networkErrorLayout = (RelativeLayout) findViewById(R.id.view_barcode_popup_relativeLayout_network_error);
    errorText = (TextView) findViewById(R.id.view_barcode_popup_error_textview);

    gradeText = (TextView) findViewById(R.id.view_barcode_popup_tv_grade);
    pointText = (TextView) findViewById(R.id.view_barcode_popup_tv_point);
    benefitLayout = (RelativeLayout) findViewById(R.id.view_barcode_popup_relativeLayout_benefit);
    usageSearchLayout = (LinearLayout) findViewById(R.id.view_barcode_popup_linearLayout_useDataSearch);
    usageSearchIcon = (ImageView) findViewById(R.id.view_barcode_popup_iv_useDataSearch);
    barcodeImage = (ImageView) findViewById(R.id.view_barcode_popup_iv_barCode);
    barcodeNumberView = (TextView) findViewById(R.id.view_barcode_popup_tv_barCode);

    mobileCardApplyButton = (Button) findViewById(R.id.view_barcode_popup_btn_mobile_card_apply);
    loginButton = (Button) findViewById(R.id.view_barcode_popup_btn_login);
    closeButton = (ImageView) findViewById(R.id.popupClose);

    // set views & etc..
    populate();
  }
}
