/*
 * Shows a member's barcode on a full-screen page and keeps the screen at full brightness while it
 * is visible. initFromBundle binds the views first and then calls loadBarcode, which chooses one
 * of three paths: draw a cached number, ask the server for membership data, or show a login
 * prompt. The error area shares one `message` field that showWarning and the login branch set
 * before showStatus reads it. showBarcode, showWarning and showStatus are not private, so the
 * callback and click-listener objects built from this activity can reach them.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.dto.MembershipDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.BarcodeBitmapCanvas;
import com.jalrolix.cs.util.BarcodeUtil;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;

/**
 * Implements OnClickListener only for the close button; the error, retry and login buttons use the
 * separate listener objects declared below.
 */
public class BarcodeActivity extends LockAwareActivity implements View.OnClickListener {
    private static final String TAG = BarcodeActivity.class.getSimpleName();
    private ImageView barcodeImage;
    private TextView fullText;
    private TextView errorText;
    private View errorBg;
    private TextView errorButton,loginButton;
    MembershipDto membershipData = null;

    /**
     * Number drawn as the barcode; an empty string means no usable number, and showStatus
     * overwrites it with a row of zeros.
     */
    String barcodeNumber = "";
    /**
     * Error text read by showStatus; every caller must assign it first, because showStatus only
     * replaces it in the login case.
     */
    String message;
    String memberName;
    String memberBirth;
    String memberPhone;

    public static Intent createIntent(Context context) {
        return new Intent(context, BarcodeActivity.class);
    }

    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    @Override
    protected void handleLaunchIntent(Intent intent) {}

    protected void initFromBundle(Bundle bundle) {
        super.initFromBundle(bundle);

        TrackingHelper.trackCategoryEvents("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0^\uba64\ubc84\uc2ed\uce74\ub4dc",
                PackageUtil.getVersionName(this));

        // The application-wide networkReady flag is raised only when this activity is the root of
        // its task.
        if (isRootTask()) {
            KTCSApplication.networkReady = true;
        }

        // Views must be bound before loadBarcode, because loadBarcode can go straight to
        // showBarcode or showStatus, which use them.
        showLockScreenIfNeeded();
        loadBarcode();
    }

    protected void onPreStart() {
        super.onPreStart();
        finish();
    }

    protected void onResumeWork() {
        super.onResumeWork();
        // Full brightness is applied on every resume and released again in onPauseWork, so the
        // override never outlasts the visible screen.
        setBrightness(true);
    }

    protected void onDestroyWork() {
        super.onDestroyWork();
    }

    protected void onPauseWork() {
        setBrightness(false);
    }

    /**
     * Writes a per-window brightness override: 1.0 is maximum, and -1.0 gives control back to the
     * system setting.
     */
    private void setBrightness(boolean isBrightness) {
        WindowManager.LayoutParams params;
        float brightnessValue;
        if (isBrightness) {
            brightnessValue = 1.0F;
        } else {
            brightnessValue = -1.0F;
        }

        Window window = this.getWindow();
        params = this.getWindow().getAttributes();
        params.screenBrightness = brightnessValue;
        window.setAttributes(params);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcodeCloseBtn:
                TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0^\uba64\ubc84\uc2ed\uce74\ub4dc",
                        "^\ub2eb\uae30", PackageUtil.getVersionName(this));
                // Reports a cancelled result, then swaps the exit animation, which must be set
                // after finish() to take effect.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.hold, R.anim.slide_bottom_out);
                break;
        }
    }

    /**
     * Draws a barcode of zeros and shows the error panel, with one of three button layouts: login
     * button only, retry button only, or the zero number as text. loginShow takes priority over
     * retryShow.
     */
    void showStatus(boolean loginShow, boolean retryShow){
        cancelPending(ThemeColor.RED);
        barcodeNumber = "0000000000";
        // Drawn through createBarcodeImage rather than BarcodeUtil, so the barcode area is never
        // left empty in the error state.
        createBarcodeImage();
        if(loginShow){
            message = getString(R.string.widget_login_toast);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(loginClickListener);
            errorButton.setVisibility(View.GONE);
            fullText.setVisibility(View.GONE);
        }
        else{
            if(retryShow){
                fullText.setVisibility(View.GONE);
                errorButton.setVisibility(View.VISIBLE);
                errorButton.setOnClickListener(errorRetryListener);
            }
            else{
                fullText.setText(barcodeNumber);
                fullText.setVisibility(View.VISIBLE);
                errorButton.setVisibility(View.GONE);
            }
            loginButton.setVisibility(View.GONE);
        }

        // Server-style "<BR/>" markers become real line breaks; a null or empty message is passed
        // to setText unchanged.
        if (!TextUtils.isEmpty(message)) {
            message = message.replaceAll("<BR/>", "\n");
        }

        errorText.setText(message);
        errorBg.setVisibility(View.VISIBLE);
    }

    /**
     * Only inflates the layout and binds views; every error control starts hidden and blank so
     * that later calls reveal just the one they need.
     */
    private void showLockScreenIfNeeded(){
        setContentView(R.layout.activity_barcode);


        CommonAnimationFullScreen commonAnimView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        setAnimationView(commonAnimView);
        findViewById(R.id.barcodeCloseBtn).setOnClickListener(this);
        barcodeImage = (ImageView) findViewById(R.id.barcodeImage);
        fullText = (TextView) findViewById(R.id.barcode_full_text);
        errorBg = findViewById(R.id.barcodeErrorBg);
        errorBg.setVisibility(View.GONE);
        errorText = (TextView) findViewById(R.id.barcodeErrorText);
        errorText.setText("");
        errorButton = (TextView) findViewById(R.id.barcodeErrorBtn);
        errorButton.setVisibility(View.GONE);
        loginButton = (TextView) findViewById(R.id.barcodeLoginBtn);
        loginButton.setVisibility(View.GONE);
    }

    /**
     * The cached number is trusted only while its saved stamp is present and not older than
     * DateUtil.getDateWeekAgo(). Otherwise an authenticated user triggers a server request, and an
     * unauthenticated user sees the login prompt.
     */
    private void loadBarcode(){
        barcodeNumber = PrefStore.peekInstance().getBarcodeNum();
        String lastUpdate = PrefStore.peekInstance().getBarcodeToday();
        // Compares both values as integers: a stamp that parses below the week-ago value clears
        // the number, so the server path is taken.
        if(TextUtils.isEmpty(lastUpdate) || StringUtil.stringToInt(lastUpdate) < DateUtil.getDateWeekAgo()){
            barcodeNumber = "";
        }

        if(KTCSApplication.isAuthenticated()){
            if(TextUtils.isEmpty(barcodeNumber)) {
                // With no network, nothing is requested and nothing is shown, so the page keeps
                // its blank initial views.
                if(PhoneUtil.isNetworkConnected(getApplicationContext())){
                    requestMembership();
                }
            }
            else{
                showBarcode();
            }
        }
        else{
            showStatus(true,false);
        }
    }

    /**
     * Clears any loading indicator, then shows the formatted number as text and a Code 128 bitmap
     * of the raw number; an empty number falls back to the warning panel.
     */
    final void showBarcode(){
        cancelPending(ThemeColor.RED);
        if (!TextUtils.isEmpty(barcodeNumber)) {
            fullText.setText(StringUtil.formatBarcode(barcodeNumber));
            fullText.setVisibility(View.VISIBLE);
            Bitmap barcodeBitmap = BarcodeUtil.createCode128Bitmap(getApplicationContext(), barcodeNumber);
            barcodeImage.setImageBitmap(barcodeBitmap);
        }
        else{
            showWarning();
        }
    }

    /**
     * Raises the loading indicator and sends one of two requests. Easy-login users send
     * Base64-URL-encoded ids with mode "S", or first fetch registration info if they are not yet
     * simply logged in. Other users send the stored id and password with mode "P".
     */
    private void requestMembership(){
        setLoadingFlag(ThemeColor.RED, true);
        if (PrefStore.peekInstance().isEasyLogin()) {
            if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
                KTDataManager.getInstance().loadMembershipData(membershipCallback,
                        Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId()),
                        "", Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getCreditId()), "S", "");
            } else {
                UserManager.getInstance().getRegInfoSimpleLogin(regInfoCallback2);
            }
        } else {
            String userId = PrefStore.peekInstance().getUserId();
            String userPw = PrefStore.peekInstance().getUserPw();
            if (TextUtils.isEmpty(userId)
                    || TextUtils.isEmpty(userPw)) {
                // showWarning goes through showStatus, which calls cancelPending, so the loading
                // flag raised above is cleared on this early return.
                showWarning();
                return;
            }
            KTDataManager.getInstance().loadMembershipData(membershipCallback, userId, userPw, "", "P", "");
        }
    }

    /**
     * Results of both requests go to these callback objects, which share dataCallback with the
     * rest of the screen.
     */
    KTDataManager.MembershipDataDcl membershipCallback = new MembershipDataListener(this, dataCallback);

    private UserManagerAuth.GetRegInfoSimpleLoginDcl regInfoCallback2 = new BarcodeLoginDcl(this, dataCallback);

    final void showWarning(){
        message= getString(R.string.msg_warning_error);
        showStatus(false,false);
    }

    private View.OnClickListener errorRetryListener = new BarcodeMembershipClickListener(this);
    private View.OnClickListener loginClickListener = new BarcodeLoginClickListener(this);
    private View.OnClickListener defaultClickListener = new BarcodeCloseClickListener(this);

    /**
     * Renders the barcode with barcode4j straight into the image view and also streams it to
     * "barcode.png" in app-private storage, overwriting that file on each call. Failures are only
     * logged, so the view may stay empty.
     */
    private void createBarcodeImage(){
        try {
            Code128Bean code128 = new Code128Bean();
            // Module width is the narrowest bar width passed to barcode4j; the quiet zone and
            // printed digits are turned off so the bars fill the image.
            double moduleWidth = 0.30000001192092896;
            code128.setModuleWidth(moduleWidth);
            code128.doQuietZone(false);
            code128.setMsgPosition(HumanReadablePlacement.HRP_NONE);


            File barcodeFile = new File(getFileStreamPath("barcode.png").getAbsolutePath());
            OutputStream out = new FileOutputStream(barcodeFile);

            try {
                BarcodeBitmapCanvas barcdoeBitmapCanvas = new BarcodeBitmapCanvas(out, 0);
                code128.generateBarcode(barcdoeBitmapCanvas, barcodeNumber);
                Bitmap b = barcdoeBitmapCanvas.getBitmap();
                // The bitmap is attached before finish() is called on the canvas.
                barcodeImage.setImageBitmap(b);
                barcdoeBitmapCanvas.finish();
            } catch (Exception e) {
                CsLog.logException(TAG, "[createBarcodeCode128] Exception : ", e);
            } finally {
                // The stream is closed even if generation throws; an exception from close itself
                // reaches the outer catch.
                out.close();
            }
        } catch (Exception e) {
            CsLog.logException(TAG, "[createBarcodeCode128] Exception : ", e);
        }
    }
}
