/*
 * Shows report photos in a RecyclerView in which the last row is normally a camera button and a
 * slot can be a placeholder. Binding gives the button row the camera click listener, gives photo
 * rows their bitmap, and shows a delete icon on rows that are neither button nor placeholder. A
 * delete tap runs removeItem, which rewrites items so a button row stays last, notifies the rows
 * it changed, and then reports the removed item to the registered listener.
 */
package com.cyvemex.luban.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;

public class PhotoReportAdapter extends BaseRecyclerAdapter<PhotoReportAdapter.PhotoItem> {

    private OnItemRemovedListener listener;/*条目移除监听器*/
    private View.OnClickListener clickListener;

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_del)
        ImageView mIvDel;
        @BindView(R.id.iv_pic)
        ImageView mIvPic;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_photo_report_pic;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;

        if (getItem(position).isButton()){
            vh.mIvPic.setImageResource(R.mipmap.icon_photo_camera);
            vh.mIvPic.setOnClickListener(clickListener);
            vh.mIvPic.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.shape_light_background_corner));
        }else{
            if (getItem(position).getBitmap()!=null){
                vh.mIvPic.setImageBitmap(getItem(position).getBitmap());
            }else{
                vh.mIvPic.setImageBitmap(null);
            }
            vh.mIvPic.setOnClickListener(null);
            vh.mIvPic.setBackgroundDrawable(null);
        }
        vh.mIvDel.setVisibility(getItem(position).isButton() ||
                getItem(position).isPlaceholder() ? View.GONE : View.VISIBLE);
        // The listener keeps the position from this bind; rows that shift after a removal must be
        // rebound, which removeItem requests with notifyItemRangeChanged.
        vh.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });
    }

    /**
     * The item is read before the list changes, so the listener gets the entry at the tapped
     * position even when a branch rewrites a different slot.
     */
    private void removeItem(int position){
        PhotoItem item = getItem(position);
        // With two or fewer rows, slot 0 becomes a placeholder instead of the list shrinking; for
        // example, [photo, button] turns into [placeholder, button].
        if (items.size() <= 2){
            Logger.d("remove first item, replace space");
            items.set(0, new PhotoItem(true));/*替换此条目为placeholder*/
            notifyItemChanged(0);
        }else if (position == 2 && !items.get(2).isButton()){
            /*如果此时按钮不见了*/
            Logger.d("last item is not button");
            // Deleting the third row while it holds a photo swaps in a new button item, so [a, b,
            // c] becomes [a, b, button] and the list keeps three rows.
            PhotoItem newItem = new PhotoItem();
            newItem.setButton(true);
            items.set(2, newItem);/*额外重置了按钮*/
            notifyItemChanged(2);
        }else{
            // Otherwise the row is removed, and a button is appended if the new last row is not
            // one: deleting a from [a, b, c] gives [b, c] and then [b, c, button]. Rows 0 and 1
            // are then rebound so their delete listeners hold current positions.
            items.remove(position);
            notifyItemRemoved(position);/*移除此条目*/
            Logger.d("remove item=[%s]", position);
            PhotoItem last = items.get(items.size() - 1);
            if (!last.isButton()){
                PhotoItem newItem = new PhotoItem();
                newItem.setButton(true);
                items.add(newItem);
                notifyItemInserted(items.size()-1);
            }
            notifyItemRangeChanged(0, 2);
        }

        if (listener!=null){
            listener.onItemRemoved(item);
        }
    }

    public interface OnItemRemovedListener{
        void onItemRemoved(PhotoItem removed);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    /** Called when the camera button row is tapped. */
    public void setOnCameraClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Row model: PhotoItem(true) makes a placeholder, and the no-argument constructor makes a
     * plain photo item that setButton can turn into the camera button.
     */
    public static class PhotoItem{
        private boolean button;/*是否是打开相机按钮*/
        private boolean placeholder;/*是否是占位符*/
        private boolean marked;/*是否标记过此条目*/
        private String name;
        private String path;/*此条目的路径*/
        private String description;/*描述*/

        private Bitmap bitmap;

        public PhotoItem(boolean placeholder){
            this.placeholder = placeholder;
        }

        public PhotoItem(){
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setButton(boolean button) {
            this.button = button;
        }

        public boolean isMarked() {
            return marked;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isButton() {
            return button;
        }

        public boolean isPlaceholder() {
            return placeholder;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
