/*
 * Turns a list of chat message DTOs into rows for an AdapterView, using eleven view types served
 * by five row layouts and chosen by each message's type number. getView inflates a layout only
 * when it gets no recycled view. A second switch on the same type then finds the child views, sets
 * their visibility and fills in text, images, option buttons, links and a keyword-search strip.
 * Helper methods build button and link rows on the fly, cap them at five unless the message's
 * expanded flag is set, and configure a more-button that is shared within the row. Click and touch
 * listeners receive this adapter and, where relevant, the row position and item index.
 * setChattingList swaps the backing list and has the view rebind.
 */
package com.jalrolix.cs.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.jalrolix.cs.R;
import com.jalrolix.cs.callback.ActionCallback;
import com.jalrolix.cs.common.VolleyManager;
import com.jalrolix.cs.components.RatioImageView;
import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchKeywordSearchDto;
import com.jalrolix.cs.manager.dto.PlusSearchMultipleContentsDto;
import com.jalrolix.cs.util.CsLog;

import java.util.ArrayList;

/**
 * Holds only the list reference, the constructor arguments and the inflater; every bind reads the
 * DTO at the given position straight from chattingList.
 */
public class PlusSearchChatListAdapter extends BaseAdapter {

    /**
     * Used for resources, the dp-to-pixel conversion and the VolleyManager lookup.
     */
    Context context;
    /**
     * Backing list; it must be non-null because getCount and every bind index into it without a
     * check, and the positions handed to listeners are indices into it.
     */
    ArrayList<PlusSearchChattingDto> chattingList;
	Activity activity;
    /**
     * Created once in the constructor from the context's layout inflater service and reused for
     * every row, button and link view.
     */
    private LayoutInflater inflater ;
    ActionCallback listener;

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list appear
	 * once the adapter is notified.
	 */
	public PlusSearchChatListAdapter(Context context, ArrayList<PlusSearchChattingDto> cList, Activity mActivity, ActionCallback listener) {
		this.context = context;
        this.chattingList = cList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = mActivity;
        this.listener = listener;
    }

	@Override
	public int getCount() {
		// An empty list yields zero rows, so getView is never called.
		return chattingList.size();
	}

	@Override
	public Object getItem(int idx) {
		return getChatting(idx);
	}

	@Override
	public long getItemId(int idx) {
		// The position doubles as the id, so ids do not follow an item when the list is replaced
		// or reordered.
		return idx;
	}

	public PlusSearchChattingDto getChatting(int idx) {
		// Throws IndexOutOfBoundsException for a position outside 0..size-1, as ArrayList.get
		// does.
		return chattingList.get(idx);
	}

	@Override
	public int getItemViewType(int position) {
		// The message type is used directly as the view type; the adapter contract requires it to
		// lie in 0..getViewTypeCount()-1, so every DTO type must be between 0 and 10.
		return chattingList.get(position).getMessageType();
	}

	@Override
	public int getViewTypeCount() {
		// Eleven types, 0 through 10, matching the cases of the inflate switch in getView; a new
		// type needs this count raised as well.
		return 11;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A non-null convertView was made for a row of the same view type, so it already has the
		// right layout and only needs rebinding; the cases below set visibility on the parts they
		// show or hide because a recycled view keeps whatever the previous bind left.
		View v = convertView;

        if (v == null) {
            // Types 0 to 6 share the left-bubble layout and differ only in which parts the bind
            // switch shows; 7 uses the multiple layout, 8 right_text_only, 9 loading and 10 the
            // null layout. A type outside 0..10 matches no case and leaves v null.
            switch (getItemViewType(position)){
                case 0: // 텍스트
                case 1: // 텍스트 + 이미지
                case 2: // 텍스트 + 버튼
                case 3: // 텍스트 + 버튼 + 이미지
                case 5: // 텍스트 + 링크
                case 4: //텍스트 + 이미지+ 링크
                case 6:
                    v = inflater.inflate(R.layout.row_plussearch_left, null);
                    break;
                case 7: // 복수 메세지
                    v = inflater.inflate(R.layout.row_plussearch_left_multiple, null);
                    break;
                case 8:
                    v=inflater.inflate(R.layout.row_plussearch_right_text_only, null);
                    break;
                case 9:
                    v = inflater.inflate(R.layout.row_plussearch_loading, null);
                    break;
                case 10:
                    v = inflater.inflate(R.layout.row_plussearch_null, null);
                    break;
            }
        }

        // Binds the row by type. Type 10 has no case here, so its row is returned as inflated or
        // recycled, with nothing bound.
        switch (getItemViewType(position)){
            case 0: // 텍스트
                // v is null here only if no layout was inflated for this type; the else branch
                // then logs and the method returns null.
                if(v != null){
                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);
                    View linkLayout = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    // Type 0 shows text only, so the image, its margin, the option buttons, their
                    // margin and the more-button are all hidden.
                    iv_image.setVisibility(View.GONE);
                    ll_imageMargin.setVisibility(View.GONE);

                    ll_buttonList.setVisibility(View.GONE);
                    ll_buttonListMargin.setVisibility(View.GONE);
                    moreButtonLayout.setVisibility(View.GONE);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    // A null message leaves the text view untouched, so it keeps whatever text it
                    // already had.
                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }

                    // Called for every left-bubble type; the keyword DTO must be non-null because
                    // bindKeywordSearch reads its isVisible field directly.
                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), linkLayout);

                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_ONLY v is null");
                }
                break;
            case 1: // 텍스트 + 이미지
                if(v != null){
                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);
                    View linkLayout = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    moreButtonLayout.setVisibility(View.GONE);

                    // Type 1 shows the image margin and does not change the image view's own
                    // visibility; the buttons and the more-button are hidden.
                    ll_imageMargin.setVisibility(View.VISIBLE);
                    ll_buttonList.setVisibility(View.GONE);
                    ll_buttonListMargin.setVisibility(View.GONE);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), linkLayout);

                    // Loaded after the text and keyword strip are bound; loadImage also puts a
                    // click listener that holds this URL on the image view.
                    loadImage(chattingList.get(position).getSingleImageUrl(), iv_image);
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE v is null");
                }
                break;
            case 2: // 텍스트 + 버튼
                if(v != null){

                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);


                    View linkLayout = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    // Only the margin, image and image margin are hidden here; fillOptionButtons
                    // then shows the button list and decides again whether the margin and
                    // more-button are visible.
                    ll_buttonListMargin.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    ll_imageMargin.setVisibility(View.GONE);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }

                    // Rebuilds the option buttons from this message's list, capped at five while
                    // collapsed, and sets the more-button's state.
                    fillOptionButtons(ll_buttonList, ll_buttonListMargin, moreButtonLayout, position);

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), linkLayout);

                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_BUTTON v is null");
                }
                break;
            case 3: // 텍스트 + 버튼 + 이미지
                if(v != null){

                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);


                    View linkLayout = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    // Type 3 hides the image margin but not the image, which loadImage fills
                    // below.
                    ll_imageMargin.setVisibility(View.GONE);
                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }

                    fillOptionButtons(ll_buttonList, ll_buttonListMargin, moreButtonLayout, position);

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), linkLayout);

                    loadImage(chattingList.get(position).getSingleImageUrl(), iv_image);
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE_BUTTON v is null");
                }
                break;
            case 5: // 텍스트 + 링크
                if(v != null){

                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);
                    // Link rows go into their own container, separate from the keyword-search
                    // strip looked up below as keywordLayout.
                    LinearLayout linkLayout = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_link);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);


                    View keywordLayout = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    // Type 5 hides the button list, the image and the more-button; addLinkButtons
                    // shows the more-button again when there are more than five links.
                    ll_buttonList.setVisibility(View.GONE);
                    ll_buttonListMargin.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    ll_imageMargin.setVisibility(View.GONE);
                    moreButtonLayout.setVisibility(View.GONE);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }


                    // Rebuilds the link rows, capped at five while collapsed, and sets the
                    // more-button's state.
                    addLinkButtons(linkLayout, moreButtonLayout, position);

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), keywordLayout);

                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_LINK v is null");
                }
                break;
            case 4: //텍스트 + 이미지+ 링크
                if(v != null){

                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);
                    LinearLayout linkLayout = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_link);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);


                    View keywordLayout = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    // Type 4 hides the buttons and the image margin but keeps the image, which is
                    // loaded below, and the links.
                    ll_buttonList.setVisibility(View.GONE);
                    ll_buttonListMargin.setVisibility(View.GONE);
                    ll_imageMargin.setVisibility(View.GONE);
                    moreButtonLayout.setVisibility(View.GONE);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }

                    // Link rows and the more-button are set from the message's link list; no
                    // option buttons are built for this type.
                    addLinkButtons(linkLayout, moreButtonLayout, position);

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), keywordLayout);

                    loadImage(chattingList.get(position).getSingleImageUrl(), iv_image);
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE_LINK v is null");
                }
                break;
            case 6://텍스트 + 이미지 + 버튼 + 링크
                if(v != null){

                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_left_tv_message);
                    RatioImageView iv_image = (RatioImageView)v.findViewById(R.id.row_plussearch_left_iv_image);
                    LinearLayout ll_imageMargin = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_imageMargin);

                    LinearLayout ll_buttonList = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_button);
                    LinearLayout ll_buttonListMargin = (LinearLayout)v.findViewById(R.id.row_plussearch_left_linearLayout_buttonMargin);

                    LinearLayout linkLayout = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearLayout_link);

                    // In this case linkLayout2 is the keyword-search strip and linkLayout holds
                    // the link rows.
                    View linkLayout2 = (View)v.findViewById(R.id.row_plussearch_left_keywordLinkLayout);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    LinearLayout ll_contents = (LinearLayout) v.findViewById(R.id.row_plussearch_left_linearlayout_contents);
                    View moreButtonLayout = (View)v.findViewById(R.id.row_plussearch_left_morebutton);

                    bindSecondaryStyle(chattingList.get(position).isSecondary(), iv_chattingIcon, ll_contents);

                    if(chattingList.get(position).getMessage() != null) {
                        tv_message.setText(chattingList.get(position).getMessage());
                    }

                    // Buttons and links share the same moreButtonLayout. With more than five
                    // links, addLinkButtons runs second, so its visibility and click listener
                    // replace the ones fillOptionButtons set; otherwise fillOptionButtons runs second.
                    if(chattingList.get(position).getArrayList_link().size() > 5){
                        fillOptionButtons(ll_buttonList, ll_buttonListMargin, moreButtonLayout, position);

                        addLinkButtons(linkLayout, moreButtonLayout, position);
                    }else{
                        addLinkButtons(linkLayout, moreButtonLayout, position);

                        fillOptionButtons(ll_buttonList, ll_buttonListMargin, moreButtonLayout, position);
                    }

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), linkLayout2);

                    loadImage(chattingList.get(position).getSingleImageUrl(), iv_image);
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_TEXT_IMAGE_BUTTON_LINK v is null");
                }
                break;
            case 7: // 복수 메세지
                if(v != null){

                    HorizontalScrollView hsv_messageList = (HorizontalScrollView) v.findViewById(R.id.row_plussearch_left_multiple_hscrollview);
                    LinearLayout ll_innerLayout = (LinearLayout) v.findViewById(R.id.row_plussearch_left_multiple_hscrollview_linearlayout_innerLayout);
                    View keywordLayout = (View)v.findViewById(R.id.row_plussearch_left_multiple_keywordLinkLayout);
                    LinearLayout ll_topMessageLayout = (LinearLayout)v.findViewById(R.id.row_plussearch_left_multiple_linearLayout_contents);
                    TextView tv_topMessage = (TextView)v.findViewById(R.id.row_plussearch_left_multiple_tv_message);

                    // A recycled multi-card row may be scrolled and may still hold the previous
                    // message's cards, so the scroll position goes back to the start and every
                    // card is removed before new ones are added.
                    hsv_messageList.scrollTo(0, 0);
                    ll_innerLayout.removeAllViews();

                    bindKeywordSearch(chattingList.get(position).getKeywordSearch(), keywordLayout);

                    // When the contents list is null no cards are built and the top message is not
                    // updated.
                    if(chattingList != null && chattingList.get(position) != null && chattingList.get(position).getArrayList_multipleContents() != null){

                        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if(chattingList.get(position).getMessage() != null){
                            tv_topMessage.setText(chattingList.get(position).getMessage());
                            ll_topMessageLayout.setVisibility(View.VISIBLE);
                        }else{
                            // INVISIBLE rather than GONE keeps the top message's space in the
                            // layout.
                            ll_topMessageLayout.setVisibility(View.INVISIBLE);
                        }

                        for(int i = 0; i<chattingList.get(position).getArrayList_multipleContents().size(); i++){

                            PlusSearchMultipleContentsDto multipleContentsDto = chattingList.get(position).getArrayList_multipleContents().get(i);
                            // Each card is freshly inflated with no parent on every bind; no card
                            // view is reused, so the work grows with the number of cards.
                            View customView = li.inflate(R.layout.row_plussearch_left_multiple_content, null);

                            LinearLayout ll_contentsLayout = (LinearLayout) customView.findViewById(R.id.row_plussearch_multiple_contents_linearlayout_main);
                            TextView tv_message = (TextView)customView.findViewById(R.id.row_plussearch_multiple_contents_tv_message);
                            ImageView iv_chattingIcon = (ImageView) customView.findViewById(R.id.row_plussearch_chatting_icon);

                            ImageView iv_image = (ImageView)customView.findViewById(R.id.row_plussearch_multiple_contents_iv_image);
                            LinearLayout ll_imageDivider = (LinearLayout) customView.findViewById(R.id.row_plussearch_multiple_contents_ll_image_divider);
                            LinearLayout ll_imageBottomMargin = (LinearLayout) customView.findViewById(R.id.row_plussearch_multiple_contents_ll_image_bottomMargin);

                            LinearLayout ll_buttonLayout = (LinearLayout)customView.findViewById(R.id.row_plussearch_multiple_contents_linearLayout_button);
                            LinearLayout ll_linkLayout = (LinearLayout)customView.findViewById(R.id.row_plussearch_multiple_contents_linearLayout_link);

                            LinearLayout ll_moreButtonLayout = (LinearLayout)customView.findViewById(R.id.row_plussearch_multiple_contents_linearLayout_more);

                            // Every card starts with its contents shown and its more-button
                            // hidden; the last-card check below may show the more-button.
                            ll_contentsLayout.setVisibility(View.VISIBLE);
                            ll_moreButtonLayout.setVisibility(View.GONE);

                            // Only the first card gets a 45dp left margin, and every card gets a
                            // 10dp right margin. applyDimension turns dp into pixels by the
                            // display density; at density 2.0, 45dp becomes 90 pixels and 10dp
                            // becomes 20. The cast needs the contents layout to sit inside a
                            // LinearLayout.
                            if(i == 0){
                                LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) ll_contentsLayout.getLayoutParams();
                                lay.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics()),0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0);
                                ll_contentsLayout.setLayoutParams(lay);
                            }else{
                                LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) ll_contentsLayout.getLayoutParams();
                                lay.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 00, context.getResources().getDisplayMetrics()),0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0);
                                ll_contentsLayout.setLayoutParams(lay);

                            }

                            tv_message.setText(chattingList.get(position).getArrayList_multipleContents().get(i).getMessage());

                            // The image and its divider are shown only when the card has an image
                            // URL.
                            if(multipleContentsDto.getImageUrl() != null){
                                iv_image.setVisibility(View.VISIBLE);
                                loadImage(multipleContentsDto.getImageUrl(), iv_image);
                                ll_imageDivider.setVisibility(View.VISIBLE);
                            }else{
                                iv_image.setVisibility(View.GONE);
                                ll_imageDivider.setVisibility(View.GONE);
                            }

                            // A card with buttons hides the bottom margin; a card without buttons
                            // hides the button container and shows the margin.
                            if(multipleContentsDto.getArrayList_button() != null && multipleContentsDto.getArrayList_button().size()>0){
                                fillButtonList(ll_buttonLayout, multipleContentsDto);
                                ll_imageBottomMargin.setVisibility(View.GONE);
                            }else{
                                ll_buttonLayout.setVisibility(View.GONE);
                                ll_imageBottomMargin.setVisibility(View.VISIBLE);
                            }

                            // Runs after the button check, so it sets the bottom margin's final
                            // visibility: GONE when the card has links and VISIBLE when it has
                            // none, whatever the buttons step set.
                            if(multipleContentsDto.getArrayList_link() != null && multipleContentsDto.getArrayList_link().size()>0){
                                fillLinkList(ll_linkLayout, multipleContentsDto);
                                ll_imageBottomMargin.setVisibility(View.GONE);
                            }else{
                                ll_linkLayout.setVisibility(View.GONE);
                                ll_imageBottomMargin.setVisibility(View.VISIBLE);
                            }

                            // The more-button appears only on the last card, and only when the
                            // message enables it; its listener gets the row position.
                            if(i == chattingList.get(position).getArrayList_multipleContents().size()-1 && chattingList.get(position).isMoreButtonMultipleContentsEnabled()){
                                ll_moreButtonLayout.setVisibility(View.VISIBLE);
                                ll_moreButtonLayout.setOnClickListener(new MoreButtonClickListener(this, position));
                            }else{
                                ll_moreButtonLayout.setVisibility(View.GONE);
                            }

                            ll_innerLayout.addView(customView);

                        }
                    }
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_MULTIPLE_CONTENTS v is null");
                }
                break;
            case 8:
                if(v != null){
                    TextView tv_message = (TextView)v.findViewById(R.id.row_plussearch_right_text_only_tv_message);
                    // A null message gives empty text, since TextView treats null as an empty
                    // string.
                    tv_message.setText(chattingList.get(position).getMessage());
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_RIGHT_TEXT_ONLY v is null");
                }
                break;
            case 9://로딩화면
                if(v != null){
                    ImageView iv_loadingImage = (ImageView)v.findViewById(R.id.row_plussearch_loading_iv_loadingImage);
                    ImageView iv_chattingIcon = (ImageView) v.findViewById(R.id.row_plussearch_chatting_icon);
                    // The loading image's drawable must be an AnimationDrawable or the cast
                    // throws; start runs on every bind, recycled rows included.
                    AnimationDrawable ad = (AnimationDrawable) iv_loadingImage.getDrawable();
                    ad.start();
                }else{
                    CsLog.logError("KTCS", "PlusSearchChatListAdapter PLUSSEARCH_MESSAGE_TYPE_LEFT_LOADING v is null");
                }
                break;
        }
		return v;
	}

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the attached view asks for
     * getCount again and rebinds the visible rows from the new list.
     */
    public void setChattingList(ArrayList<PlusSearchChattingDto> chatList){
        this.chattingList = chatList;
        notifyDataSetChanged();
    }

    /**
     * Shows the chat icon for a normal message and makes it INVISIBLE, which keeps its space, for
     * a secondary one; the contents background gets the same bubble drawable in both branches.
     */
    public void bindSecondaryStyle(boolean v, ImageView btn, LinearLayout bg){
        if(v == true){
            btn.setVisibility(View.INVISIBLE);
            bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_search_bubble_row));
        }else{
            btn.setVisibility(View.VISIBLE);
            bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_search_bubble_row));
        }
    }



    /**
     * Shows the strip only when the DTO's isVisible flag is set. The title goes into the strip's
     * title view, the content description is that title plus a fixed suffix string, and a click
     * listener holding the DTO is attached; otherwise the strip is hidden.
     */
    public void bindKeywordSearch(PlusSearchKeywordSearchDto keywordSearchDto, View linkLayout){
        if(keywordSearchDto.isVisible){
            linkLayout.setVisibility(View.VISIBLE);

            TextView tv_title = (TextView) linkLayout.findViewById(R.id.row_plussearch_keywordlinklayout_tv_title);
            tv_title.setText(keywordSearchDto.getTitle());
            linkLayout.setContentDescription(tv_title.getText().toString() + "링크");
            linkLayout.setOnClickListener(new KeywordClickListener(this,keywordSearchDto));
        }else{
            linkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button list, clears it, then adds all option buttons or only the first five. With
     * 8 buttons and the expanded flag off, 5 rows are added, the margin is hidden and the
     * more-button gets the SelectClickListener; with the flag on, all 8 are added and it gets the
     * DeselectClickListener; with 3 buttons, all 3 are added and the margin is shown.
     */
    public void fillOptionButtons(LinearLayout buttonList, LinearLayout buttonListMargin, View moreButtonLayout, int position){

        buttonList.setVisibility(View.VISIBLE);

        View[] view = new View[chattingList.get(position).getArrayList_optionButton().size()];
        // Clearing first keeps a recycled row from piling up buttons left by earlier binds.
        buttonList.removeAllViews();




        if(view.length > 5) {
            if(!chattingList.get(position).isMoreButtonListEnabled()){
                addOptionButtonViews(view, 5, buttonList, moreButtonLayout, position);
            }else{
                addOptionButtonViews(view, chattingList.get(position).getArrayList_optionButton().size(), buttonList, moreButtonLayout, position);

            }

            // With more than five buttons the margin is hidden whether the list is collapsed or
            // expanded; with five or fewer it is shown.
            buttonListMargin.setVisibility(View.GONE);
        } else{
        	addOptionButtonViews(view, chattingList.get(position).getArrayList_optionButton().size(), buttonList, moreButtonLayout, position);
            buttonListMargin.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Inflates viewCount button rows in list order; viewCount must not exceed the array length or
     * the option-button list size. Each click listener receives the adapter, the row position and
     * the button's index in the message's option-button list.
     */
    public void addOptionButtonViews(View[] view, int viewCount, LinearLayout buttonList, View moreButtonLayout, int position){

        for(int i = 0; i<viewCount; i++) {

            view[i] = inflater.inflate(R.layout.row_plussearch_buttonlayout, null);

            RelativeLayout rll_main = (RelativeLayout)view[i].findViewById(R.id.row_plussearch_buttonlayout_relayoutLayout_main);
            TextView tv_title = (TextView) view[i].findViewById(R.id.row_plussearch_buttonlayout_tv_title);
            tv_title.setText(chattingList.get(position).getArrayList_optionButton().get(i).getButtonTitle());
            // The accessibility description is the button title followed by a fixed suffix string.
            view[i].setContentDescription(tv_title.getText().toString() + "버튼");

            view[i].setOnTouchListener(new OptionTouchListener(this,rll_main));
            ChattingButtonClickListener cbcl = new ChattingButtonClickListener(this,position,i);
            view[i].setOnClickListener(cbcl);
            buttonList.addView(view[i]);
        }

        // The more-button depends on the total button count, not on viewCount. With more than five
        // buttons it is shown, with its icon and listener picked by the expanded flag; otherwise
        // it is hidden. The title string is the same in both states, so only the icon changes.
        if (chattingList.get(position).getArrayList_optionButton().size() > 5) {
            TextView tv_title = (TextView) moreButtonLayout.findViewById(R.id.row_plussearch_morebuttonlayout_tv_title);
            ImageView iv_image = (ImageView) moreButtonLayout.findViewById(R.id.row_plussearch_morebuttonlayout_iv_image);

            if (!chattingList.get(position).isMoreButtonListEnabled()) {
                tv_title.setText("더보기");
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pluslist_more));
                moreButtonLayout.setOnClickListener(new SelectClickListener(this, position));
            } else {
                tv_title.setText("더보기");
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pluslist_more_close));
                moreButtonLayout.setOnClickListener(new DeselectClickListener(this, position));
            }
            moreButtonLayout.setVisibility(View.VISIBLE);
        }else{
            moreButtonLayout.setVisibility(View.GONE);

        }
    }
    /**
     * Follows the same cap-at-five scheme as fillOptionButtons but for the link list, reads the
     * same expanded flag as the option buttons and has no margin view. With 7 links and the flag
     * off, 5 link rows are added and addLinkViews gives the more-button the ExpandClickListener.
     */
    public void addLinkButtons(LinearLayout linkLayout, View moreButtonLayout, int position){
        linkLayout.setVisibility(View.VISIBLE);

        View[] view = new View[chattingList.get(position).getArrayList_link().size()];
        linkLayout.removeAllViews();



        if(view.length > 5) {
            if(!chattingList.get(position).isMoreButtonListEnabled()){
                addLinkViews(view, 5, linkLayout, moreButtonLayout, position);
            }else{
                addLinkViews(view, chattingList.get(position).getArrayList_link().size(), linkLayout, moreButtonLayout, position);


            }
        } else {
        	addLinkViews(view, chattingList.get(position).getArrayList_link().size(), linkLayout, moreButtonLayout, position);
        }
    }
    /**
     * Builds each link row from one of two layouts: the one with a description view when the
     * description is non-null and non-empty, and the no_desc layout otherwise. Each row gets a
     * LinkClickListener with the row position and the link index, and rows are added in list
     * order.
     */
    public void addLinkViews(View[] view, int viewCount, LinearLayout linkLayout, View moreButtonLayout, int position){

        for (int i = 0; i < viewCount; i++) {

            view[i] = null;

            if (chattingList.get(position).getArrayList_link().get(i).getLinkDescription() != null && !chattingList.get(position).getArrayList_link().get(i).getLinkDescription().equals("")) {

                view[i] = inflater.inflate(R.layout.row_plussearch_linklayout, null);
                TextView tv_title = (TextView) view[i].findViewById(R.id.row_plussearch_linklayout_tv_title);
                TextView tv_description = (TextView) view[i].findViewById(R.id.row_plussearch_linklayout_tv_description);
                ImageView iv_icon = (ImageView) view[i].findViewById(R.id.row_plussearch_linklayout_iv_icon);

                tv_title.setText(chattingList.get(position).getArrayList_link().get(i).getLinkTitle());
                tv_description.setText(chattingList.get(position).getArrayList_link().get(i).getLinkDescription());

                view[i].setOnTouchListener(new BubbleMoreTouchListenerAlt(this,iv_icon));

            } else {
                view[i] = inflater.inflate(R.layout.row_plussearch_linklayout_no_desc, null);
                TextView tv_title = (TextView) view[i].findViewById(R.id.row_plussearch_linklayout_no_desc_tv_title);
                ImageView iv_icon = (ImageView) view[i].findViewById(R.id.row_plussearch_linklayout_no_desc_iv_icon);

                tv_title.setText(chattingList.get(position).getArrayList_link().get(i).getLinkTitle());
                // Only rows without a description get a content description, which is the title
                // plus a fixed suffix string.
                view[i].setContentDescription(tv_title.getText().toString() + "링크");

                view[i].setOnTouchListener(new BubbleMoreTouchListener(this,iv_icon));

            }

            // The background depends on the link's index in the whole list: the final link gets
            // the bottom bubble drawable and every other link the button drawable.
            if(i == chattingList.get(position).getArrayList_link().size()-1){
                view[i].setBackgroundResource(R.drawable.bg_search_bubble_bottom);
                view[i].setOnTouchListener(new LastItemLinkTouchListener(this));

            } else {
                view[i].setBackgroundResource(R.drawable.bg_search_bubble_btn);
                view[i].setOnTouchListener(new NormalItemLinkTouchListener(this));

            }

            LinkClickListener lcl = new LinkClickListener(this,position,i);
            view[i].setOnClickListener(lcl);
            linkLayout.addView(view[i]);
        }

        // As with the option buttons, the more-button state depends on the total link count; here
        // the listeners are ExpandClickListener and CollapseClickListener.
        if(chattingList.get(position).getArrayList_link().size() > 5) {
            TextView tv_title = (TextView) moreButtonLayout.findViewById(R.id.row_plussearch_morebuttonlayout_tv_title);
            ImageView iv_image = (ImageView) moreButtonLayout.findViewById(R.id.row_plussearch_morebuttonlayout_iv_image);

            if(!chattingList.get(position).isMoreButtonListEnabled()){
                tv_title.setText("더보기");
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pluslist_more));
                moreButtonLayout.setOnClickListener(new ExpandClickListener(this,position));
            }else{
                tv_title.setText("더보기");
                iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pluslist_more_close));
                moreButtonLayout.setOnClickListener(new CollapseClickListener(this,position));
            }
            moreButtonLayout.setVisibility(View.VISIBLE);
        }else{
            moreButtonLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the buttons for one card of a multiple-contents message. Every button is added, with
     * no cap of five and no more-button. Listeners get the card DTO and the button index instead
     * of a row position. The only caller passes a non-empty button list.
     */
    public void fillButtonList(LinearLayout buttonList, PlusSearchMultipleContentsDto multipleContents){

        CsLog.logDebug("KTCS", "PlusSearchMultipleContentsRecyclerViewAdapter SetButtonList");

        buttonList.setVisibility(View.VISIBLE);

        View[] view = new View[multipleContents.getArrayList_button().size()];
        buttonList.removeAllViews();

        for(int i = 0; i<multipleContents.getArrayList_button().size(); i++) {
            view[i] = inflater.inflate(R.layout.row_plussearch_buttonlayout, null);

            RelativeLayout rll_main = (RelativeLayout)view[i].findViewById(R.id.row_plussearch_buttonlayout_relayoutLayout_main);
            TextView tv_title = (TextView) view[i].findViewById(R.id.row_plussearch_buttonlayout_tv_title);
            tv_title.setText(multipleContents.getArrayList_button().get(i).getButtonTitle());

            view[i].setOnTouchListener(new MultiButtonTouchListener(this,rll_main));
            MultipleContentsButtonClickListener mcbd = new MultipleContentsButtonClickListener(this,multipleContents,i);
            view[i].setOnClickListener(mcbd);
            buttonList.addView(view[i]);
        }


    }

    /**
     * Builds the link rows for one card the same way as addLinkViews but with no cap. The
     * description layout is used when a non-empty description is present, the final link gets the
     * bottom background, and each click listener gets the card DTO and the link index.
     */
    public void fillLinkList(LinearLayout linkList, PlusSearchMultipleContentsDto multipleContentsDto){

        CsLog.logDebug("KTCS", "PlusSearchMultipleContentsRecyclerViewAdapter SetLinkList");

        linkList.setVisibility(View.VISIBLE);

        View[] view = new View[multipleContentsDto.getArrayList_link().size()];
        linkList.removeAllViews();

        for(int i = 0; i<multipleContentsDto.getArrayList_link().size(); i++) {

            view[i] = null;

            if(multipleContentsDto.getArrayList_link().get(i).getLinkDescription() != null && !multipleContentsDto.getArrayList_link().get(i).getLinkDescription().equals("")){

                view[i] = inflater.inflate(R.layout.row_plussearch_linklayout, null);
                TextView tv_title = (TextView) view[i].findViewById(R.id.row_plussearch_linklayout_tv_title);
                TextView tv_description = (TextView) view[i].findViewById(R.id.row_plussearch_linklayout_tv_description);
                ImageView iv_icon = (ImageView) view[i].findViewById(R.id.row_plussearch_linklayout_iv_icon);

                tv_title.setText(multipleContentsDto.getArrayList_link().get(i).getLinkTitle());
                tv_description.setText(multipleContentsDto.getArrayList_link().get(i).getLinkDescription());

                view[i].setOnTouchListener(new MoreIconPressTouchListener(this,iv_icon));
            }else{

                view[i] = inflater.inflate(R.layout.row_plussearch_linklayout_no_desc, null);
                TextView tv_title = (TextView) view[i].findViewById(R.id.row_plussearch_linklayout_no_desc_tv_title);
                ImageView iv_icon = (ImageView) view[i].findViewById(R.id.row_plussearch_linklayout_no_desc_iv_icon);

                tv_title.setText(multipleContentsDto.getArrayList_link().get(i).getLinkTitle());

                view[i].setOnTouchListener(new MoreIconPressTouchListener2(this,iv_icon));

            }
            if(i == multipleContentsDto.getArrayList_link().size()-1){
                view[i].setBackgroundResource(R.drawable.bg_search_bubble_bottom);
                view[i].setOnTouchListener(new LastItemBubbleTouchListener(this));

            } else {
                view[i].setBackgroundResource(R.drawable.bg_search_bubble_btn);
                view[i].setOnTouchListener(new NormalItemBubbleTouchListener(this));

            }

            LinkItemClickListener lcl = new LinkItemClickListener(this,multipleContentsDto,i);
            view[i].setOnClickListener(lcl);
            linkList.addView(view[i]);
        }


    }



    /**
     * Requests the URL through the ImageLoader held by VolleyManager. Volley's image listener
     * shows the first drawable while the request is pending and the second if it fails. The view
     * also gets a click listener holding the URL, which replaces any earlier one.
     */
    public void loadImage(String url, final ImageView iv){

        ImageLoader loader = VolleyManager.getInstance(context).getImageLoader();
        VolleyManager.getInstance(context).getImageLoader();

        loader.get(url, ImageLoader.getImageListener(iv, R.drawable.common_clear, R.drawable.icon_bottom_tab_home_nor));
        iv.setOnClickListener(new ImageOpenClickListener(this, url));


    }

}
