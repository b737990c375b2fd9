/*
 * Lets the user pick notifications and delete them. initFromBundle builds the action bar, a header
 * with a select-all control and the list, then requests the user's push list. The checked state
 * lives on each item's isDeleteCheck flag. countChecked recounts it, and updateDeleteState shows
 * it by enabling the delete button and updating the header count and select-all. confirmDelete
 * asks for confirmation with the count, and NotiCenterDeleteConfirmListener carries out the
 * delete.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.NotiListDcl;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.PushDeleteDcl;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.NotiCenterDeleteHeaderView;
import com.jalrolix.cs.ui.NotiCenterDeleteListView;
import com.jalrolix.cs.ui.OnNotiItemClickListener;
import com.jalrolix.cs.ui.OnSelectAllListener;
import com.jalrolix.cs.util.Base64Util;

public class NotiCenterDeleteActivity extends LockAwareActivity {
    private CommonActionBarView actionBarView = null;
    NotiCenterDeleteListView deleteListView = null;
    private NotiCenterDeleteHeaderView headerView = null;
    /**
     * Nothing in this class assigns this field. Until it is set, countChecked returns 0,
     * setAllChecked does nothing and updateDeleteState cannot run.
     */
    NotiListPackageDto listPackage = null;
    private ActionBarListener actionBarListener = new NotiCenterDeletePopupListener(this);
    private OnSelectAllListener headerUserAction = new NotiCenterCheckAllListener(this);
    /**
     * Package-private and built with the inherited dataCallback, like the other listeners.
     */
    PushDeleteDcl deleteDcl = new PushDeleteCallback(this, this.dataCallback);
    private OnNotiItemClickListener listUserAction = new NotiCenterDeleteItemListener(this);
    private NotiListDcl notiListDcl = new NotiDeleteListCallback(this, this.dataCallback);

    public static Intent createIntent(Context context) {
        return new Intent(context, NotiCenterDeleteActivity.class);
    }

    /**
     * Requires listPackage to be set. Delete is enabled only when at least one item is checked.
     * Select-all is on only when the checked count equals the package's totalCount, so 3 checked
     * of 3 turns it on and 2 of 3 turns it off.
     */
    void updateDeleteState(int checkCount, int totalCount) {
        if (checkCount > 0) {
            this.actionBarView.setDeleteBtnActive(true);
        } else {
            this.actionBarView.setDeleteBtnActive(false);
        }
        this.headerView.setSelectCount(checkCount, totalCount);
        if (checkCount == this.listPackage.totalCount) {
            this.headerView.setSelectAll(true);
        } else {
            this.headerView.setSelectAll(false);
        }
    }

    /**
     * Passes the new items to the list, then recounts the checks so the button and header match
     * the data.
     */
    void showList(NotiListPackageDto dto) {
        if (this.deleteListView != null) {
            this.deleteListView.setData(dto.getNotiItemDto());
        }
        updateDeleteState(countChecked(), dto.totalCount);
    }

    /**
     * Sets the flag on every non-null item and redraws the list. It then reports totalCount or 0
     * directly rather than recounting. An empty or missing package changes nothing.
     */
    void setAllChecked(boolean checked) {
        if (this.listPackage != null && this.listPackage.getNotiItemDto().size() != 0) {
            for (NotiItemDto notiItem : this.listPackage.getNotiItemDto()) {
                if (notiItem != null) {
                    notiItem.isDeleteCheck = checked;
                }
            }
            if (this.deleteListView != null) {
                this.deleteListView.refreshList();
            }
            updateDeleteState(checked ? this.listPackage.totalCount : 0, this.listPackage.totalCount);
        }
    }

    @Override
    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    /**
     * Inflates the layout, gives the action bar cancel and delete buttons, and adds the select-all
     * header to the list before the adapter is attached.
     */
    private void showLockScreenIfNeeded() {
        setContentView(R.layout.activity_noti_center_delete);
        this.actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        this.actionBarView.setActionBar(getString(R.string.noti_center_title), BackButtonType.CANCEL, ActionBarRightButtonType.DELETE);
        this.actionBarView.setActionBarTitleColor(getResources().getColor(R.color.color_88000000));
        this.actionBarView.setOnActionbarViewClickListener(this.actionBarListener);
        setAnimationView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        this.headerView = new NotiCenterDeleteHeaderView(this);
        this.headerView.setUserAction(this.headerUserAction);
        this.deleteListView = (NotiCenterDeleteListView) findViewById(R.id.noti_center_delete_listview);
        this.deleteListView.addHeaderView(this.headerView);
        this.deleteListView.attachAdapter();
        this.deleteListView.setUserAction(this.listUserAction);
    }

    @Override
    protected void handleLaunchIntent(Intent intent) {
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        super.initFromBundle(savedInstanceState);
        showLockScreenIfNeeded();
        loadPushList();
    }

    @Override
    protected void onPauseWork() {
    }

    @Override
    protected void onResumeWork() {
        super.onResumeWork();
    }

    @Override
    protected void onDestroyWork() {
        super.onDestroyWork();
    }

    private void loadPushList() {
        // Shows the loading indicator before the request and asks for the push list of the stored
        // id.
        setLoadingFlag(ThemeColor.RED, true);
        String id = PrefStore.peekInstance().getUserId();
        // no stored id: fall back to the encoded simple-login id
        if (TextUtils.isEmpty(id)) {
            id = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
        }
        KTDataManager.getInstance().loadPushList(this.notiListDcl, id);
    }

    /**
     * With nothing checked, this shows a fixed alert and stops. Otherwise the checked count is
     * formatted into the confirmation message, and only the confirm listener goes on to delete.
     */
    final void confirmDelete() {
        int checkCount = countChecked();
        if (checkCount <= 0) {
            showAlertPopup(getString(R.string.common_popup_title), "체크된 항목이 없습니다", null);
            return;
        }
        showConfirmPopup(getString(R.string.common_popup_title), getString(R.string.noti_center_is_delete, new Object[]{Integer.valueOf(checkCount)}), getString(R.string.common_decision_popup_left_button), getString(R.string.common_decision_popup_right_button), new NotiCenterDeleteConfirmListener(this));
    }

    /**
     * Counts items whose delete flag is set and skips null entries. It returns 0 when no package
     * is loaded.
     */
    final int countChecked() {
        int result = 0;
        if (this.listPackage != null) {
            for (NotiItemDto notiItem : this.listPackage.getNotiItemDto()) {
                if (notiItem != null && notiItem.isDeleteCheck) {
                    result++;
                }
            }
        }
        return result;
    }
}
