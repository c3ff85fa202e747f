// Stand-in for the cropper's aspect-ratio list adapter (not in the cropper AAR).
package com.edmodo.cropper.ratio;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import java.util.List;

public class AspectRatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener { void onItemClick(AspectRatio data); }

    private final List<AspectRatio> items = Arrays.asList(
            new AspectRatio("自由", false, 1, 1), new AspectRatio("1:1", true, 1, 1),
            new AspectRatio("3:4", true, 3, 4), new AspectRatio("4:3", true, 4, 3),
            new AspectRatio("9:16", true, 9, 16), new AspectRatio("16:9", true, 16, 9));
    private int color = Color.BLACK, selected;
    private OnItemClickListener listener;

    /** Colour of the selected item's text and border. */
    public void setSelectedColor(int color) { this.color = color; notifyDataSetChanged(); }

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        float dp = parent.getResources().getDisplayMetrics().density;
        tv.setPadding((int) (14 * dp), (int) (6 * dp), (int) (14 * dp), (int) (6 * dp));
        tv.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(tv) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        boolean on = position == selected;
        float dp = tv.getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(4 * dp);
        border.setStroke((int) Math.max(1, dp), on ? color : Color.TRANSPARENT);
        tv.setBackground(border);
        tv.setText(items.get(position).toString());
        tv.setTextColor(on ? color : Color.GRAY);
        tv.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            notifyItemChanged(selected);
            selected = p;
            notifyItemChanged(p);
            if (listener != null) listener.onItemClick(items.get(p));
        });
    }

    @Override public int getItemCount() { return items.size(); }
}
