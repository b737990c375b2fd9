/*
 * Shows the notification centre as an expandable list that loads page by page. Every resume calls
 * loadList(true), which clears the view and asks for the first page. Scrolling near the end fires
 * the paging listener, which loads more. loadList works out the user id and asks for 10 items,
 * choosing the page from how many items are already shown. Results come back to
 * NotiCenterListCallback, and user taps go to the listener objects built with this activity.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.PagingCallback;
import com.jalrolix.cs.common.PagingScrollListener;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.NotiCenterListDcl;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.NotiCenterExpandableListView;
import com.jalrolix.cs.ui.OnNotiExpandListener;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class NotiCenterActivity extends LockAwareActivity {
    NotiCenterExpandableListView notiListView = null;
    /**
     * Cleared on every full reload and passed to each list request. Nothing in this class assigns
     * it a non-null value.
     */
    NotiCenterListPackageDto selectedPackage = null;
    private PagingCallback loadMoreListener = new NotiCenterLoadListener(this);
    /**
     * Scrolling goes to loadMoreListener through PagingScrollListener, which gets the constant 5
     * unchanged.
     */
    private PagingScrollListener scrollListener = new PagingScrollListener(this.loadMoreListener, 5);
    private NotiCenterListDcl notiListDcl = new NotiCenterListCallback(this, this.dataCallback);
    private ActionBarListener actionBarListener = new NotiCenterPopupListener(this);
    private OnNotiExpandListener userActionListener = new NotiCenterItemListener(this);
    private ExpandableListView.OnGroupClickListener groupClickListener = new NotiCenterGroupClickListener(this);

    public static Intent createIntent(Context context) {
        return new Intent(context, NotiCenterActivity.class);
    }

    /**
     * Fills both the header and content items, then opens groups 0 and 1 so both sections start
     * expanded. A null package or a missing view is ignored.
     */
    void showPackage(NotiCenterListPackageDto dto) {
        if (dto != null && this.notiListView != null) {
            this.notiListView.setItems(dto.getNotiHeaderItemDto(), dto.getNotiContentItemDto());
            this.notiListView.expandGroup(0);
            this.notiListView.expandGroup(1);
        }
    }

    /**
     * The page is getPushCount() + 1, and each request asks for 10 items. Example: with 0 items
     * shown after a reset, page 1 is requested.
     */
    void loadList(boolean init) {
        String userId = PrefStore.peekInstance().getUserId();
        // no stored id: fall back to the encoded simple-login id
        if (TextUtils.isEmpty(userId)) {
            userId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
        }
        // A full reload clears the selected package and resets the list before the page is worked
        // out, so the count starts again from what reset leaves.
        if (init) {
            this.selectedPackage = null;
            this.notiListView.reset();
        }
        int page = this.notiListView.getPushCount() + 1;
        setLoadingFlag(ThemeColor.RED, true);
        KTDataManager.getInstance().loadNotiCenterList(this.notiListDcl, this.selectedPackage, userId, page, 10);
    }

    @Override
    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    private void showLockScreenIfNeeded() {
        setContentView(R.layout.activity_noti_center);
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        // The title is a fixed string here, not a string resource.
        actionBar.setActionBar("알림 센터", BackButtonType.BACK, ActionBarRightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(this.actionBarListener);
        setAnimationView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        initListView();
    }

    @Override
    protected void handleLaunchIntent(Intent intent) {
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        super.initFromBundle(savedInstanceState);
        TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^알림센터", PackageUtil.getVersionName(this));
        showLockScreenIfNeeded();
    }

    private void initListView() {
        // Listeners are set before attachAdapter is called.
        this.notiListView = (NotiCenterExpandableListView) findViewById(R.id.noti_center_listview);
        this.notiListView.setOnGroupClickListener(this.groupClickListener);
        this.notiListView.setUserAction(this.userActionListener);
        this.notiListView.setOnScrollListener(this.scrollListener);
        this.notiListView.attachAdapter();
    }

    @Override
    protected void onPauseWork() {
    }

    @Override
    protected void onResumeWork() {
        super.onResumeWork();
        // Reloading from scratch on every resume means the list is fresh when returning from other
        // screens, at the cost of losing the scroll position.
        loadList(true);
    }

    @Override
    protected void onDestroyWork() {
        super.onDestroyWork();
    }
}
