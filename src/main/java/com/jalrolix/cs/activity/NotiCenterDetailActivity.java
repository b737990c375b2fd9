/*
 * Shows one notification in full. The type and message sequence come from the launch intent, with
 * notice as the default type. The type picks both the action bar title and the request: a notice
 * is loaded by message sequence alone, and any other type also sends the user id. initFromBundle
 * builds the views first, then starts the load, and NotiDetailCallback receives the result.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.NotiDetailDcl;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.NotiCenterDetail;
import com.jalrolix.cs.util.Base64Util;

public class NotiCenterDetailActivity extends LockAwareActivity {
    private NotiCenterDetail detailView = null;
    /**
     * Stays NOTICE unless the launch intent carries a different type.
     */
    NotificationType type = NotificationType.NOTICE;
    private String messageSeq = null;
    private ActionBarListener actionBarListener = new NotiCenterDetailPopupListener(this);
    private NotiDetailDcl detailDcl = new NotiDetailCallback(this, this.dataCallback);

    /**
     * Both extras are read back by handleLaunchIntent under the same keys, and the type is stored
     * as its int value.
     */
    public static Intent createIntent(Context context, int type, String messageSeq2) {
        Intent intent = new Intent(context, NotiCenterDetailActivity.class);
        intent.putExtra("GET_INTENT_NOTI_CENTER_TYPE", type);
        intent.putExtra("GET_INTENT_NOTI_CENTER_MESSAGE_SEQ", messageSeq2);
        return intent;
    }

    void showDetail(NotiItemDto item) {
        if (this.detailView != null) {
            this.detailView.setData(item);
        }
    }

    @Override
    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    /**
     * The title depends on the type: one title for notices and another for every other type.
     */
    private void showLockScreenIfNeeded() {
        setContentView(R.layout.activity_noti_detail_center);
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.setOnActionbarViewClickListener(this.actionBarListener);
        if (this.type == NotificationType.NOTICE) {
            actionBar.setActionBar(getString(R.string.noti_center_notice_title), BackButtonType.BACK, ActionBarRightButtonType.NONE);
        } else {
            actionBar.setActionBar(getString(R.string.noti_center_push_title), BackButtonType.BACK, ActionBarRightButtonType.NONE);
        }
        this.detailView = (NotiCenterDetail) findViewById(R.id.noti_center_detail_view);
    }

    /**
     * If the type extra is missing, it falls back to NOTICE's int value, and
     * NotificationType.fromValue turns the int back into a type.
     */
    @Override
    protected void handleLaunchIntent(Intent intent) {
        if (intent != null) {
            this.messageSeq = intent.getStringExtra("GET_INTENT_NOTI_CENTER_MESSAGE_SEQ");
            this.type = NotificationType.fromValue(intent.getIntExtra("GET_INTENT_NOTI_CENTER_TYPE", NotificationType.NOTICE.getValue()));
            if (TextUtils.isEmpty(this.messageSeq)) {
                new WebParamException("messageID is missing...");
            }
        }
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        super.initFromBundle(savedInstanceState);
        // Views are built first so that showDetail has a view to fill when the result arrives.
        showLockScreenIfNeeded();
        loadDetail();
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

    /**
     * A notice is fetched by message sequence alone. Any other type goes to the push detail
     * request, which also needs the user id.
     */
    private void loadDetail() {
        if (this.type == NotificationType.NOTICE) {
            KTDataManager.getInstance().loadNotiDetail(this.detailDcl, this.messageSeq, getCsApplication());
            return;
        }
        String id = PrefStore.peekInstance().getUserId();
        // no stored id: fall back to the encoded simple-login id
        if (TextUtils.isEmpty(id)) {
            id = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
        }
        KTDataManager.getInstance().loadPushDetail(this.detailDcl, id, this.messageSeq, getCsApplication());
    }
}
