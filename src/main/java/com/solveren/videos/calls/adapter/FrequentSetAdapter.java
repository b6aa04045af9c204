/*
 * Shows a checkable list of MediaFile rows, each with the artist, the assigned ring's name and id,
 * and the contact avatar. The checkbox mirrors the item's own selected flag, and tapping the row
 * body flips that flag on the MediaFile. The caller therefore reads the selection straight from
 * the list passed to init. There is no player, and no permission or handler messaging.
 */
package com.solveren.videos.calls.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.model.ContactRing;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.history.MediaFile;
import com.solveren.videos.calls.linggan.util.LingganUtil;

import java.util.List;

public class FrequentSetAdapter extends BaseAdapter {
    public Activity activity;
    private List<MediaFile> items;
    private LayoutInflater inflater;


    private class FrequentSetViewHolder {
        public TextView nameView;
        public TextView resourceNameView;
        public TextView idView;
        public ImageView headImage;
        public View bodyView;
        public ImageView checkBox;
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    /**
     * Keeps the list by reference, so selection changes made by the rows are visible to whoever
     * owns it.
     */
    public void init(Activity activity, List<MediaFile> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrequentSetViewHolder viewHolder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.friend_ring_frequent_for_set_list_item, null);

            viewHolder = new FrequentSetViewHolder();
            viewHolder.bodyView = convertView.findViewById(R.id.body);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
            viewHolder.resourceNameView = (TextView) convertView.findViewById(R.id.friend_resource_name);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.friend_resource_id);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.click_box);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.head);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FrequentSetViewHolder) convertView.getTag();
        }

        final MediaFile mediaFile = items.get(position);

        if (mediaFile != null) {
            viewHolder.nameView.setText(mediaFile.getArtist());

            ContactRing ringInfo = RingManager.getRingInfo(mediaFile.getArtist());
            if (ringInfo != null) {
                viewHolder.resourceNameView.setText(ringInfo.getName());
                viewHolder.idView.setText(ringInfo.getId()+"");
            } else {
                // Clears both texts when there is no ring, so a recycled row does not keep the
                // previous item's ring.
                viewHolder.resourceNameView.setText("");
                viewHolder.idView.setText("");
            }

            // The avatar is looked up by title, and the default head drawable is shown when no
            // contact matches.
            Uri uri = LingganUtil.getContactUri(activity, mediaFile.getTitle());
            if (uri == null) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, viewHolder.headImage, AppManager.getInstance().plainImageOptions);
            } else {
                // Removes cached copies so the contact photo is read again on every bind.
                DiskCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getMemoryCache());
                final FrequentSetViewHolder imageHolder = viewHolder;
                ImageLoader.getInstance().displayImage(uri.toString(), viewHolder.headImage, AppManager.getInstance().plainImageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, imageHolder.headImage, AppManager.getInstance().plainImageOptions);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // Falls back to the default head only when no other load is pending for
                        // this view. A cancel caused by a newer request for a recycled row does
                        // not overwrite that newer image.
                        if (ImageLoader.getInstance().getLoadingUriForView(imageHolder.headImage) == null)
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, imageHolder.headImage, AppManager.getInstance().plainImageOptions);
                    }
                });
            }
        }

        final FrequentSetViewHolder clickHolder = viewHolder;
        // The checkbox is set from the model on every bind, because recycled rows would otherwise
        // show the previous item's check state.
        clickHolder.checkBox.setImageResource(mediaFile != null && mediaFile.isSelected() ? R.drawable.v4_icon_box_h : R.drawable.v4_icon_box_q);
        viewHolder.bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the item itself and redraws only this row's checkbox, with no
                // notifyDataSetChanged call.
                mediaFile.setSelected(!mediaFile.isSelected());
                if (mediaFile.isSelected()){
                    clickHolder.checkBox.setImageResource(R.drawable.v4_icon_box_h);
                }else {
                    clickHolder.checkBox.setImageResource(R.drawable.v4_icon_box_q);
                }
            }
        });
        return convertView;
    }
}
