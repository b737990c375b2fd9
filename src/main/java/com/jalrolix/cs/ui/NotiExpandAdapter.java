/*
 * Maps the expandable list view's groups list to header rows, and its children list, indexed by
 * group position, to notification rows, reading both from the view on every call. Group rows show
 * a title, landing text, an icon and an empty-state message chosen by header type. Child rows show
 * a title, a date and, for NOTICE items only, a view count. Both row kinds reuse recycled views
 * through a holder kept in the row's tag. Clicks go to ChildItemClickListener and
 * GroupHeaderClickListener, which forward them to the list view's listener.
 */
package com.jalrolix.cs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.dto.NotiHeaderItemDto;
import com.jalrolix.cs.manager.dto.NotiItemDto;

import java.util.ArrayList;

class NotiExpandAdapter extends BaseExpandableListAdapter {

    final NotiCenterExpandableListView listView;
    private LayoutInflater inflater = null;
    /**
     * Shared by group and child binding; each view call reassigns it first, so it always refers to
     * the row currently being bound.
     */
    private NotiExpandViewHolder holder = null;
    /**
     * The child list found by the latest getChildItem call, overwritten on every lookup.
     */
    private ArrayList<NotiItemDto> currentChildren;
    private Context context;

    public NotiExpandAdapter(NotiCenterExpandableListView listView, Context context) {
        super();
        this.listView = listView;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public NotiHeaderItemDto getGroupItem(int groupPosition) {
        // A null groups list or a position at or past its end yields null, and getGroupView then
        // leaves the header texts unchanged.
        return listView.groups != null && listView.groups.size() > groupPosition ? listView.groups.get(groupPosition) : null;
    }

    public NotiItemDto getChildItem(int groupPosition, int childPosition) {
        NotiItemDto notiItemDto = null;
        // Both levels are bounds-checked: with 2 groups, groupPosition 2 returns null, and a null
        // child list for a group also yields null.
        if (listView.children != null && listView.children.size() > groupPosition) {
            currentChildren = (ArrayList<NotiItemDto>) listView.children.get(groupPosition);
            if (currentChildren != null) {
                notiItemDto = currentChildren.size() > childPosition ? currentChildren.get(childPosition) : null;
            }
        }
        return notiItemDto;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group, matching getGroupId.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) { // view holder pattern
            holder = new NotiExpandViewHolder(this);
            // Child rows are inflated without a parent, so the root layout params in the XML are
            // not applied, unlike group rows.
            convertView = inflater.inflate(R.layout.view_noti_child_list_item, null);

            holder.childLine = convertView.findViewById(R.id.list_item_line);
            holder.childLineLong = convertView.findViewById(R.id.list_item_line_long);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.noti_center_item_type_imageview);
            holder.childTitle = (TextView) convertView.findViewById(R.id.noti_center_item_title);
            holder.childDate = (TextView) convertView.findViewById(R.id.noti_center_item_date);
            holder.articleLayout = convertView.findViewById(R.id.noti_center_item_article_layout);
            holder.article = (TextView) convertView.findViewById(R.id.noti_center_item_article);

            convertView.setTag(holder);
        } else {
            holder = (NotiExpandViewHolder) convertView.getTag();
        }

        NotiItemDto notiItem = getChildItem(groupPosition, childPosition);
        if (notiItem != null) {
            if (NotificationType.NOTICE == notiItem.notiCenterType) {

                // 아이콘 영역만큼 타이틀 앞에 공백을 둔다.
                holder.childTitle.setText("        " + notiItem.notiCenterItemTitle);
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setBackgroundResource(R.drawable.icon_list_notice);
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.article.setText(listView.getResources().getString(R.string.noti_center_view_count, notiItem.notiCenterItemViewCount));
                // Notices toggle only the short divider and hide it under the last child, e.g.
                // childPosition 4 when the group has 5 children.
                if (childPosition == getChildrenCount(groupPosition) - 1) {
                    holder.childLine.setVisibility(View.GONE);
                } else {
                    holder.childLine.setVisibility(View.VISIBLE);
                }

            } else if (NotificationType.PUSH_NOTI == notiItem.notiCenterType) {
                // 읽었는지 안읽었는지 여부에 따라 아이콘 표시 여부 변경
                // 신규 푸시만 아이콘 표시
                if (notiItem.isNew) {
                    // New pushes get the new-alarm icon and a five-space pad in front of the
                    // title, instead of the notice's eight spaces.
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setBackgroundResource(R.drawable.icon_list_newalarm);
                    holder.childTitle.setText("     " + notiItem.notiCenterItemTitle);
                } else {
                    // Read pushes drop both the icon and the padding, so a recycled row does not
                    // keep a previous item's icon.
                    holder.typeIcon.setVisibility(View.GONE);
                    holder.childTitle.setText(notiItem.notiCenterItemTitle);
                }

                // Push items never show the view-count block.
                holder.articleLayout.setVisibility(View.GONE);
                holder.childLine.setVisibility(View.VISIBLE);
                // The last push child swaps to the long divider: with 3 children, childPosition 2
                // shows childLineLong and hides childLine.
                if (childPosition == getChildrenCount(groupPosition) - 1) {
                    holder.childLine.setVisibility(View.GONE);
                    holder.childLineLong.setVisibility(View.VISIBLE);
                } else {
                    holder.childLine.setVisibility(View.VISIBLE);
                    holder.childLineLong.setVisibility(View.GONE);
                }

            }

            holder.childDate.setText(notiItem.notiCenterItemDate);
            // The spoken description includes the title's padding, the date, the article view's
            // current text and the button suffix.
            convertView.setContentDescription(holder.childTitle.getText().toString() + holder.childDate.getText().toString() +
                    holder.article.getText().toString() + context.getString(R.string.description_button));
        } else if (context != null) {

        }
        // A fresh listener on each bind keeps a recycled row reporting its current item, and it
        // carries null when the lookup failed.
        convertView.setOnClickListener(new ChildItemClickListener(this, notiItem));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come from the same children list, with each group's entry cast to ArrayList; a
        // null list or an out-of-range group counts as 0.
        return listView.children != null && listView.children.size() > groupPosition ? ((ArrayList<?>) listView.children.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listView.groups == null ? 0 : listView.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) { // view holder pattern
            holder = new NotiExpandViewHolder(this);
            // Passing parent with false applies the XML root params without attaching the row; the
            // list attaches it itself.
            convertView = inflater.inflate(R.layout.view_noti_group_list_item, parent, false);

            holder.groupLine = convertView.findViewById(R.id.noti_center_group_line_spacing);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.noti_center_group_icon_imageview);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.noti_center_group_title_textview);
            holder.groupLanding = (TextView) convertView.findViewById(R.id.noti_center_group_landing_textview);
            holder.emptyView = (TextView) convertView.findViewById(R.id.empty_view);

            convertView.setTag(holder);
        } else {
            holder = (NotiExpandViewHolder) convertView.getTag();
        }

        NotiHeaderItemDto headerItem = getGroupItem(groupPosition);
        if (headerItem != null) {
            holder.groupTitle.setText(headerItem.headerTitle);
            holder.groupLanding.setText(headerItem.headerLandingTitle);
            // The landing text is its own click target with its own spoken description; the group
            // row itself gets no click listener here.
            holder.groupLanding.setContentDescription(holder.groupLanding.getText().toString() + context.getString(R.string.description_button));
            holder.groupLanding.setOnClickListener(new GroupHeaderClickListener(this, headerItem));

            // NOTICE picks the notice icon and empty text, and any other header type falls through
            // to the alarm icon and the push empty text.
            if (NotificationType.NOTICE == headerItem.headerType) {
                holder.groupIcon.setBackgroundResource(R.drawable.icon_subtitle_notice);
                holder.emptyView.setText(listView.getResources().getString(R.string.noti_center_notice_empty));
            } else {
                holder.groupIcon.setBackgroundResource(R.drawable.icon_subtitle_alarm);
                holder.emptyView.setText(listView.getResources().getString(R.string.noti_center_push_empty));
            }

            // Only push headers hide the landing link when their group is empty; notice headers
            // never change its visibility here.
            if (NotificationType.PUSH_NOTI == headerItem.headerType) {
                holder.groupLanding.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);
            }
        }

        // This runs even when the header lookup returned null, so any group with 0 children shows
        // the empty message.
        holder.emptyView.setVisibility(getChildrenCount(groupPosition) > 0 ? View.GONE : View.VISIBLE);

        // The spacing line above a group is hidden only for the first group.
        if (groupPosition == 0) {
            holder.groupLine.setVisibility(View.GONE);
        } else {
            holder.groupLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
