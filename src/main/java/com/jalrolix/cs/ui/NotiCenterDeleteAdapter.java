/*
 * Adapter for the notification-delete list that keeps no data of its own. It reads
 * NotiCenterDeleteListView's items list on every call, so the count and rows follow whatever that
 * list holds at the time. getView reuses rows through a NotiDeleteViewHolder kept in the row tag,
 * paints each row from its NotiItemDto, and binds a DeleteItemClickListener that passes the item
 * back to the list view's listener.
 */
package com.jalrolix.cs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.dto.NotiItemDto;

class NotiCenterDeleteAdapter extends BaseAdapter {
	final NotiCenterDeleteListView listView;

	private LayoutInflater inflater = null;
	/**
	 * Set on each getView call and only meaningful during that call.
	 */
	private NotiDeleteViewHolder holder = null;
	private Context context;
	
	public NotiCenterDeleteAdapter(final NotiCenterDeleteListView listView, final Context context) {
	    super();
	    this.listView = listView;
	    
	    this.context = context;
	    inflater = LayoutInflater.from(context);
	}

	public NotiItemDto getItemAt(int position) {
		// Gives null instead of throwing when the list is null or the position is past its end,
		// e.g. position 3 when there are 3 items.
		return listView.items != null && listView.items.size() > position ? listView.items.get(position) : null;
	}

	@Override
	public int getCount() {
		return listView.items == null ? 0 : listView.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; recycled rows get them back from the
		// tag.
		if(convertView == null) {
			holder = new NotiDeleteViewHolder(this);
			convertView = (View) inflater.inflate(R.layout.view_noti_delete_list_item, null);
			
			holder.bottomLine = convertView.findViewById(R.id.list_item_line);
			holder.topLine = convertView.findViewById(R.id.list_item_line_long);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.noti_center_delete_list_item);
			holder.checkButton = (Button) convertView.findViewById(R.id.noti_center_delete_check_button);
			holder.newImage = (ImageView) convertView.findViewById(R.id.noti_center_item_new_imageview);
			holder.titleText = (TextView) convertView.findViewById(R.id.noti_center_item_title);
			holder.dateText = (TextView) convertView.findViewById(R.id.noti_center_item_date);
			
			convertView.setTag(holder);
		} else {
			holder = (NotiDeleteViewHolder) convertView.getTag();
		}
		NotiItemDto item = getItemAt(position);
		if(item != null) {
			holder.titleText.setText(item.notiCenterItemTitle);
			holder.dateText.setText(item.notiCenterItemDate);
			
			// 선택 되었을때, 그렇지 않을때 배경색 지정
			if(item.isDeleteCheck){
				holder.container.setBackgroundColor(listView.getResources().getColor(R.color.color_88ededed));
			}else{
				holder.container.setBackgroundColor(listView.getResources().getColor(R.color.color_ffffff));
			}
			
			holder.checkButton.setSelected(item.isDeleteCheck);
			
			if(item.isNew) {
				holder.newImage.setVisibility(View.VISIBLE);
				// Both branches replace the title set above; new items get five leading spaces
				// while the new image is visible.
				holder.titleText.setText("     " + item.notiCenterItemTitle);
			} else {
				holder.newImage.setVisibility(View.GONE);
				holder.titleText.setText(item.notiCenterItemTitle);
			}
		} else {
			if(context != null) {
			}
		}
		
		// Only the last row shows the long line instead of the short one, e.g. position 4 when the
		// count is 5.
		if(position == getCount() - 1){
			holder.bottomLine.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.VISIBLE);
		}else{
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.GONE);
		}
		
		// A new listener is bound on every call because a recycled row may now show another item.
		convertView.setOnClickListener(new DeleteItemClickListener(this, item));
		return convertView;
	}
}
