/*
 * Shows a palette of colors as square swatches, each painted with its color value. The adapter
 * stores the selected color itself rather than its index. convert draws the swatch that equals
 * that color larger than the rest, and setSelectedPosition swaps the selection and refreshes just
 * the old and new rows.
 */
package com.xiao.yang.ship.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xiao.yang.ship.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Holds the chosen color value and starts at -1; it is compared by value with each item's
     * color in convert.
     */
    private int selectedColor = -1;

    public ColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer color) {
        View vItem = helper.getView(R.id.v_item);
        vItem.setBackgroundColor(color);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vItem.getLayoutParams();
        // The selected swatch is 28dp square and every other swatch is 24dp, so a change of
        // selection only resizes views.
        if (selectedColor == color) {
            layoutParams.height = layoutParams.width = QMUIDisplayHelper.dp2px(getContext(), 28);
        } else {
            layoutParams.height = layoutParams.width = QMUIDisplayHelper.dp2px(getContext(), 24);
        }
        vItem.setLayoutParams(layoutParams);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedPosition(int position) {
        // The previous row is found by searching the data for the stored color, so with repeated
        // colors the first equal entry is the one refreshed.
        int oldSelectedPosition = getItemPosition(selectedColor);
        selectedColor = getItem(position);
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(position);
    }
}
