package com.jalrolix.cs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.components.PanelPagerAdapter;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.ColorPickerAdapter;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;
import com.jalrolix.cs.widget.WidgetState;
import com.jalrolix.cs.widget.ui.WidgetTabButton;

import java.util.ArrayList;

/**
 * Widget setting screen.
 * This class presents to choice widget type, change font color and background color.
 *
 */
public class WidgetSettingActivity extends LockAwareActivity {

    /**
     * Selected widget type.
     */
    int selectedType = 1;

    /**
     * Font color for widget type 1.
     */
    int themeColor1;

    /**
     * Font color for widget type 2.
     */
    int themeColor2;

    /**
     * Font color for widget type 3.
     */
    int themeColor3;

    /**
     * Font color for widget type 4.
     */
    int themeColor4;

    /**
     * Font color for widget type 5.
     */
    int themeColor5;

    /**
     * Font color for widget type 6.
     */
    int themeColor6;

    /**
     * Background transparency for widget type 1 ~ 6.
     */
    int[] transparencies = new int[6];

    /**
     * Background image type for widget type 1 ~ 6.
     */
    boolean[] useBlackBackground = new boolean[6];

    /**
     * View pager. Holds tab contents.
     */
    ViewPager viewPager;

    /**
     * View pager adapter.
     */
    PanelPagerAdapter pagerAdapter;

    /**
     * Button for switching to the black background image.
     */
    Button blackButton;

    /**
     * Button for switching to the white background image.
     */
    Button whiteButton;

    /**
     * Widget tab buttons.
     */
    private ArrayList<WidgetTabButton> tabButtons;

    /**
     * Bitmap for. get pixel color
     */
    private Bitmap pixelBitmap;

    /**
     * Canvas for get pixel color
     */
    private Canvas pixelCanvas;

    /**
     * Rect.
     */
    private Rect savedBounds;

    /**
     * Transparency adjustment seek bar.
     */
    private SeekBar transparencySeekBar;

    /**
     * Tab click listener.
     */
    private View.OnClickListener tabClickListener = new WidgetTabClickListener(this);

    /**
     * OK button click listener.
     */
    private View.OnClickListener okClickListener = new WidgetApplyClickListener(this);

    /**
     * Grid view item click listener.
     */
    private AdapterView.OnItemClickListener colorItemClickListener = new WidgetGridItemClickListener(this);

    /**
     * View pager change listener.
     */
    private OnPageChangeListener pageChangeListener = new WidgetPageChangeListener(this);

    /**
     * Create intent to start this screen.
     * @param context Context.
     */
    public static Intent createIntent(Context context) {
        // Returns an explicit intent for this screen, with no extras.
        return new Intent(context, WidgetSettingActivity.class);
    }

    /**
     * Select widget tab by type.
     * @param position Tab position.
     */
    void selectTab(int position) {
        // Exactly one tab gets focus and all others lose it. A position outside 0..5 clears the
        // focus of every tab.
        for (int tabIntex = 0; tabIntex < tabButtons.size(); tabIntex++) {
            if (tabIntex == position) {
                tabButtons.get(tabIntex).setFocus(true);

            } else {
                tabButtons.get(tabIntex).setFocus(false);
            }
        }
    }

    /**
     * Initialize content.
     */
    private void initContent() {
        // initialize view pager.
        initViewPager();

        // initialize tabs
        initTabs();

        // Grid view that gets holds color items.
        GridView colorGrid = (GridView) findViewById(R.id.gridViewColors);
        // The adapter is set before the click listener, so the grid is filled before any item can
        // report a click.
        colorGrid.setAdapter(new ColorPickerAdapter(this));
        colorGrid.setOnItemClickListener(colorItemClickListener);

        // Background select buttons: Black, White.
        blackButton = (Button) findViewById(R.id.widgetBtnBlack);
        // Both buttons must be assigned before initBlackWhiteButtons, which dereferences them.
        whiteButton = (Button) findViewById(R.id.widgetBtnWhite);

        // init black or white background selection.
        initBlackWhiteButtons();

        // seek bar for translucency adjustment
        transparencySeekBar = (SeekBar) findViewById(R.id.widgetTransSeekBar);
        // The seek bar field is assigned just above because initTransparencySeekBar reads it.
        initTransparencySeekBar();

        findViewById(R.id.btnOk).setOnClickListener(okClickListener);

        // pagerAdapter is created in initViewPager, so that call must stay first. selectedType is
        // 1-based (1..6) and the arrays are 0-based, so type 1 reads index 0.
        pagerAdapter.setItemEnabled(0, useBlackBackground[selectedType - 1]);
        pagerAdapter.setItemValue(0, transparencies[selectedType - 1]);
    }

    /**
     * Initialize tabs.
     */
    private void initTabs() {
        tabButtons = new ArrayList<WidgetTabButton>();

        // Tab 1 values.
        WidgetTabButton tabOfFirstType = (WidgetTabButton) findViewById(R.id.widgetSettingTab1);
        // Each tag holds the tab's zero-based position as a string, matching the button's index in
        // tabButtons.
        tabOfFirstType.setTag("0");
        // The first two tabs both use type-1 titles, so tab 3 shows widget_type_2. Tab positions
        // do not match the number in the title resource.
        tabOfFirstType.setTitle(getString(R.string.widget_type_1_general));
        tabOfFirstType.setOnClickListener(tabClickListener);
        tabButtons.add(tabOfFirstType);

        // Tab 2 values
        WidgetTabButton tabOfSecondType = (WidgetTabButton) findViewById(R.id.widgetSettingTab2);
        tabOfSecondType.setTag("1");
        tabOfSecondType.setTitle(getString(R.string.widget_type_1_data));
        tabOfSecondType.setOnClickListener(tabClickListener);
        tabButtons.add(tabOfSecondType);

        // Tab 3 values
        WidgetTabButton tabOfThirdType = (WidgetTabButton) findViewById(R.id.widgetSettingTab3);
        tabOfThirdType.setTag("2");
        tabOfThirdType.setTitle(getString(R.string.widget_type_2));
        tabOfThirdType.setOnClickListener(tabClickListener);
        tabButtons.add(tabOfThirdType);

        // Tab 4 values
        WidgetTabButton tabOfFourthType = (WidgetTabButton) findViewById(R.id.widgetSettingTab4);
        tabOfFourthType.setTag("3");
        tabOfFourthType.setTitle(getString(R.string.widget_type_3));
        tabOfFourthType.setOnClickListener(tabClickListener);
        tabButtons.add(tabOfFourthType);

        // Tab 5 values
        WidgetTabButton tabOfFifthType = (WidgetTabButton) findViewById(R.id.widgetSettingTab5);
        tabOfFifthType.setTag("4");
        tabOfFifthType.setTitle(getString(R.string.widget_type_4));
        tabOfFifthType.setOnClickListener(tabClickListener);
        tabButtons.add(tabOfFifthType);

        // Tab 6 values
        WidgetTabButton tabOfSixthType = (WidgetTabButton) findViewById(R.id.widgetSettingTab6);
        tabOfSixthType.setTag("5");
        tabOfSixthType.setTitle(getString(R.string.widget_type_5));
        tabOfSixthType.setOnClickListener(tabClickListener);
        tabButtons.add(tabOfSixthType);

        // select first tab
        selectTab(0);
    }

    /**
     * Initialize Black / White buttons.
     */
    final void initBlackWhiteButtons() {
        // Exactly one of the two buttons is selected. setSelected does not fire click listeners,
        // so setting the state before attaching the listeners sends no click.
        if (useBlackBackground[selectedType - 1]) {
            blackButton.setSelected(true);
            whiteButton.setSelected(false);
        } else {
            blackButton.setSelected(false);
            whiteButton.setSelected(true);
        }
        blackButton.setOnClickListener(new WidgetSelectClickListener(this));
        whiteButton.setOnClickListener(new WidgetDeselectClickListener(this));
    }

    /**
     * Initialize transparency control seek bar.
     */
    final void initTransparencySeekBar() {
        // selectedType must be in 1..6; any other value throws ArrayIndexOutOfBoundsException
        // here.
        int transparency = transparencies[selectedType - 1];

        // Progress is set before the listener is attached, so the restored value does not reach
        // WidgetOpacityListener as a user change.
        transparencySeekBar.setProgress(transparency);
        transparencySeekBar.setOnSeekBarChangeListener(new WidgetOpacityListener(this));
    }

    /**
     * Initialize view pager.
     */
    private void initViewPager() {
        pagerAdapter = new PanelPagerAdapter(this);

        viewPager = (ViewPager) findViewById(R.id.widgetViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // The pager and the tab row are shown, and the preview container is hidden.
        viewPager.setVisibility(View.VISIBLE);
        ((FrameLayout) findViewById(R.id.widgetPreviewContainer)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.widgetTabLayout)).setVisibility(View.VISIBLE);

        viewPager.setCurrentItem(0);
    }

    /**
     * Get pixel color of applied background to view.
     *
     * @param view Target view.
     */
    public int getBackgroundColor(View view) { // 불가피하게 color의 pixel 값 가져 와야 하는 경우는 getBackgroundColor()로 대체
        // Color.BLACK is returned when the background is not a ColorDrawable, including when there
        // is no background at all.
        int color = Color.BLACK;

        if (view.getBackground() instanceof ColorDrawable) {
            // ColorDrawable.getColor only exists from API 11. Older devices draw the drawable into
            // a 1x1 bitmap and read that pixel back.
            if (Build.VERSION.SDK_INT < 11) {
                ColorDrawable drawable;

                // need workaround for API level below 11
                initPixelCanvas();
                drawable = ((ColorDrawable) view.getBackground());
                // The drawable is the view's own background, so its bounds are saved here and
                // restored below. Otherwise the view would keep drawing it at 1x1.
                savedBounds.set(drawable.getBounds());

                // Bounds of 0,0,1,1 cover exactly the single pixel of pixelBitmap.
                drawable.setBounds(0, 0, 1, 1);
                drawable.draw(pixelCanvas);
                // The value is a packed ARGB int, alpha included.
                color = pixelBitmap.getPixel(0, 0);

                drawable.setBounds(savedBounds);
            } else {
                color = ((ColorDrawable) view.getBackground()).getColor();
            }
        }
        return color;
    }

    /**
     * Notify widgets to reload their background, then close this screen.
     */
    protected void showLockScreenIfNeeded() {
        // The intent is set as the activity result before finish, so the caller receives
        // RESULT_OK. The same intent is broadcast only to receivers that hold the permission. If
        // anything throws, the exception is logged and the screen stays open.
        try {
            Intent intent = new Intent("com.jalrolix.cs.WIDGET_UPDATE_BACKGROUND");

            // notify widget loading ui.
            intent.putExtra("state", WidgetState.LOADING.toString());
            setResult(Activity.RESULT_OK, intent);
            sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");

            finish();
        } catch (Exception e) {
            CsLog.logException("ACMECS", "WidgetSettingActivity updateWidget ERROR = ", e);
            e.printStackTrace();
        }
    }

    // 픽셀값 높은 성능으로 추출하기 위해
    public void initPixelCanvas() {
        // The bitmap, canvas and rect are created once and then reused. savedBounds exists only
        // after this call, so getBackgroundColor must call this before it uses savedBounds.
        if (pixelBitmap == null) {
            pixelBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            pixelCanvas = new Canvas(pixelBitmap);
            savedBounds = new Rect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initContent, because every findViewById there depends on
        // the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure);

        TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^설정^위젯설정^위젯스타일설정", PackageUtil.getVersionName(this));

        // set the default result value. it have to be returned for users who cancel this setting.
        setResult(Activity.RESULT_CANCELED);

        try {
            // get status of widget setting.
            themeColor1 = PrefStore.peekInstance().getWidgetFontColor(1);
            themeColor2 = PrefStore.peekInstance().getWidgetFontColor(2);
            themeColor3 = PrefStore.peekInstance().getWidgetFontColor(3);
            themeColor4 = PrefStore.peekInstance().getWidgetFontColor(4);
            themeColor5 = PrefStore.peekInstance().getWidgetFontColor(5);
            themeColor6 = PrefStore.peekInstance().getWidgetFontColor(6);

            for (int i = 0; i < 6; i++) {
                // A stored background color of 0 means the black background.
                useBlackBackground[i] = PrefStore.peekInstance().getWidgetBgColor(i + 1) == 0;

                // init transparency widget background
                transparencies[i] = PrefStore.peekInstance().getWidgetBgTransparency(i + 1);
            }
        } catch (Exception e) {
            // On failure, the fields not yet read keep their defaults (0 and false), and
            // initContent still runs with them.
            CsLog.logException("ACMECS", "WidgetSettingActivity onCreate ERROR = ", e);
            e.printStackTrace();
        }

        initContent();
    }

    @Override
    protected void checkLaunchCondition() {
    }

    @Override
    protected void onBeforeCreate() {
        // Phones are locked to portrait. Tablets keep the default orientation.
        if (!DeviceUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void handleLaunchIntent(Intent argIntent) {
    }

    @Override
    protected void onResumeWork() {
        super.onResumeWork();
    }

    @Override
    protected void onDestroyWork() {
        super.onDestroyWork();
    }

    @Override
    protected void onPauseWork() {
    }
}
