/*
 * Groups attribute id arrays with index constants into them, so a constant such as
 * MainTabButton_label_size (2) selects the third entry of its array.
 */
package com.jalrolix.cs;

public final class Styleable {
    public static final int[] MainTabButton = {
            0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
     * label_text is 1 and label_size is 2, so the indexes follow array positions, not the order in
     * which the constants are declared.
     */
    public static final int MainTabButton_image_icon = 0;
    public static final int MainTabButton_label_size = 2;
    public static final int MainTabButton_label_text = 1;

    public static final int[] MaxHeightListView = {
            0x7f010003
    };
    public static final int MaxHeightListView_maxListViewHeight = 0;

    public static final int[] MaxHeightScrollView = {
            0x7f010004
    };
    public static final int MaxHeightScrollView_maxScrollViewHeight = 0;
}
