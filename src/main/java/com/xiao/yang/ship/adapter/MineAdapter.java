/*
 * Lists menu entries, each showing a drawable taken from its resource id and a label taken from
 * the mine_items string array.
 */
package com.xiao.yang.ship.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xiao.yang.ship.R;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer id) {
        helper.setImageResource(R.id.iv_item, id);
        // The label index is the id's position in the data, so the array must follow the data's
        // order; a repeated id gets the label of its first copy.
        helper.setText(R.id.tv_item, getContext().getResources().getStringArray(R.array.mine_items)[getItemPosition(id)]);
    }
}
