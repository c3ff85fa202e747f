package com.xiao.yang.ship.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel;
import com.xiao.yang.ship.R;

import java.util.List;

/**
 * Lists picked media items as a thumbnail loaded from the item path plus the item name.
 */
public class VideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public VideoAdapter(List<MediaModel> data) {
        super(R.layout.item_my_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 qivItem = helper.getView(R.id.qiv2_item);
        // Glide loads the thumbnail from the file path; R.mipmap.ic_my_video is the placeholder shown
        // before the image is set on the rounded view.
        Glide.with(getContext())
                .load(item.getPath())
                .placeholder(R.mipmap.ic_my_video)
                .into(qivItem);
        helper.setText(R.id.title, item.getName());
    }
}
