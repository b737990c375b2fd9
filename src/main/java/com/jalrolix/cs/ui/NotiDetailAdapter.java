/*
 * Feeds the detail list view's items list into a plain list, one row per item, and reads that list
 * from the view on every call so counts and contents follow whatever the view currently holds.
 * getView reuses recycled rows through a holder kept in each row's tag, fills the title and date,
 * and shows the view-count block only for NOTICE items. Each bind attaches a fresh
 * NotiDetailClickListener that reports the row's item through the list view's listener.
 */
package com.jalrolix.cs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.dto.NotiItemDto;

/**
 * 공지사항 세부 내용 보기를 위한 어댑터 object
 * 공지사항 아이템과 push안의 공지아이템을 둘다 사용한다.
 */
class NotiDetailAdapter extends BaseAdapter {

	final NotiCenterDetailListView listView;
	private LayoutInflater inflater = null;
	/**
	 * Points at the holder of the row being bound; getView reassigns it on every call before using
	 * it.
	 */
	private NotiDetailViewHolder holder = null;
	private Context context;

	public NotiDetailAdapter(NotiCenterDetailListView listView, Context context) {
		super();
		this.listView = listView;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/** 선택한 position에 위치한 NotiItemDto 객체를 반환한다. */
	public NotiItemDto getNotiItem(int position) {
		// A null list or a position at or past the end yields null, e.g. with 3 items position 3
		// returns null and the row's texts are left as they were.
		return listView.items != null && listView.items.size() > position ? listView.items.get(position) : null;
	}

	@Override
	public int getCount() {
		return listView.items == null ? 0 : listView.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotiItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // view holder pattern
			holder = new NotiDetailViewHolder(this);
			convertView = inflater.inflate(R.layout.view_noti_child_list_item, null);

			holder.line = convertView.findViewById(R.id.list_item_line);
			holder.lineLong = convertView.findViewById(R.id.list_item_line_long);
			holder.title = (TextView) convertView.findViewById(R.id.noti_center_item_title);
			holder.date = (TextView) convertView.findViewById(R.id.noti_center_item_date);
			holder.articleLayout = convertView.findViewById(R.id.noti_center_item_article_layout);
			holder.article = (TextView) convertView.findViewById(R.id.noti_center_item_article);

			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (NotiDetailViewHolder) convertView.getTag();
		}

		NotiItemDto item = getNotiItem(position);
		if (item != null) {
			holder.title.setText(item.notiCenterItemTitle);
			holder.date.setText(item.notiCenterItemDate);

			if (NotificationType.NOTICE == item.notiCenterType) {
				holder.articleLayout.setVisibility(View.VISIBLE);
				holder.article.setText(listView.getResources().getString(R.string.noti_center_view_count, item.notiCenterItemViewCount));
			} else if (NotificationType.PUSH_NOTI == item.notiCenterType) {
				holder.articleLayout.setVisibility(View.GONE);
			}

			// The spoken description joins the current texts of the title, date and article views,
			// then the button suffix string.
			convertView.setContentDescription(holder.title.getText().toString() + holder.date.getText().toString() + holder.article.getText().toString() +
					context.getString(R.string.description_button));
		} else if (context != null) {

		}

		// Only the last row swaps the short divider for the long one: with 4 items, position 3
		// shows lineLong and positions 0 to 2 show line.
		if (position == getCount() - 1) {
			holder.line.setVisibility(View.GONE);
			holder.lineLong.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.lineLong.setVisibility(View.GONE);
		}

		// A new listener on each bind keeps a recycled row reporting its current item, or null
		// when the lookup found none.
		convertView.setOnClickListener(new NotiDetailClickListener(this, item));
		return convertView;
	}

}
