/*
 * Binds MediaFile items as rows of FriendRingActivity's frequent-contacts list. Each row uses the
 * file's artist as the display name and as the RingManager key, and the file's title to look up
 * the contact avatar. All rows share one MediaPlayer and playingPosition for ringtone previews. A
 * play tap toggles the player and redraws every row to update the pause or start icons. The set
 * button checks permissions, then stores the artist in SessionState.selectedKey and posts message
 * 32 to the activity's handler.
 */
package com.solveren.videos.calls.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.history.MediaFile;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.ui.FriendRingActivity;

import java.util.List;

public class FrequentAdapter extends BaseAdapter {
    public FriendRingActivity activity;
    private List<MediaFile> items;
    private LayoutInflater inflater;
    private MediaPlayer player;

    /**
     * Row position whose preview is playing, or -1; compared with each position on bind to pick
     * the play icon.
     */
    private int playingPosition = -1;

    private class FrequentViewHolder {
        public TextView nameView;
        public TextView resourceNameView;
        public TextView idView;
        public TextView typeView;
        public View setButton;
        public ImageView imageView;
        public View playButton;
        public ImageView playImage;
    }

    /**
     * Frees the shared player and clears playingPosition; does nothing when there is no player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            playingPosition = -1;
        }
    }

    /**
     * Removes from the list passed to init, which is held by reference; the caller must call
     * notifyDataSetChanged.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    /**
     * Must run before the adapter is attached; until then getCount reports 0 because items is
     * null.
     */
    public void init(FriendRingActivity activity, List<MediaFile> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * The first call creates a looping player and later calls reuse it. prepare blocks the calling
     * thread. A failure is printed and swallowed, and the player is kept, so the click handler
     * checks isPlaying to decide the icon.
     */
    public void playRingtone(Uri uri) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setLooping(true);
                player.setDataSource(activity, uri);
                player.prepare();
                player.start();
            } else {
                // reset puts the player back in its idle state, which setDataSource requires.
                player.reset();
                player.setLooping(true);
                player.setDataSource(activity, uri);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrequentViewHolder viewHolder = null;

        if (null == convertView) {

            // Passing the parent with attachToRoot false applies the item's layout_ attributes
            // without adding the row to the list.
            convertView = inflater.inflate(R.layout.friend_ring_frequent_list_item, parent, false);
            viewHolder = new FrequentViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
            viewHolder.resourceNameView = (TextView) convertView.findViewById(R.id.friend_resource_name);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.friend_resource_id);
            viewHolder.setButton = convertView.findViewById(R.id.set);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.friend_type);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.playButton = convertView.findViewById(R.id.play);
            viewHolder.playImage = (ImageView) convertView.findViewById(R.id.play_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FrequentViewHolder) convertView.getTag();
        }

        final MediaFile mediaFile = items.get(position);

        if (mediaFile != null) {
            viewHolder.nameView.setText(mediaFile.getArtist());

            // The ring lookup is keyed by the artist text, the same text shown as the row name.
            ContactRing ringInfo = RingManager.getRingInfo(mediaFile.getArtist());
            if (ringInfo != null) {
                viewHolder.resourceNameView.setText(ringInfo.getName());
                // Concatenating the id with "" makes it a String, because TextView.setText(int)
                // would treat the number as a string resource id.
                viewHolder.idView.setText(ringInfo.getId()+"");
                viewHolder.setButton.setBackgroundResource(R.drawable.v4_btn_change_ring);
                viewHolder.resourceNameView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.GONE);
            } else {
                viewHolder.setButton.setBackgroundResource(R.drawable.v4_btn_set_ring);
                if (mediaFile.getUri() != null) {
                    // Preview is offered only when AppUtils.deleteRingtone returns false for this
                    // URI and artist. Otherwise the name, type and play views are hidden.
                    if (!AppUtils.deleteRingtone(activity, mediaFile.getUri(), mediaFile.getArtist())) {
                        viewHolder.resourceNameView.setVisibility(View.GONE);
                        viewHolder.typeView.setVisibility(View.VISIBLE);
                        viewHolder.playButton.setVisibility(View.VISIBLE);
                        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap on the row already playing stops and frees the player; any
                                // other tap switches the shared player to this row's URI.
                                if (playingPosition == position && player != null && player.isPlaying()) {
                                    playingPosition = -1;
                                    releasePlayer();
                                    notifyDataSetChanged();
                                } else {
                                    playRingtone(mediaFile.getUri());
                                    // The row is marked as playing only if the player exists and
                                    // is actually playing after playRingtone. If prepare fails,
                                    // the player stays but does not play, and playingPosition
                                    // becomes -1.
                                    playingPosition = (player != null && player.isPlaying()) ? position : -1;
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        viewHolder.resourceNameView.setVisibility(View.GONE);
                        viewHolder.typeView.setVisibility(View.GONE);
                        viewHolder.playButton.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.resourceNameView.setVisibility(View.GONE);
                    viewHolder.typeView.setVisibility(View.GONE);
                    viewHolder.playButton.setVisibility(View.GONE);
                }
            }

            // The avatar is looked up by the title, whereas the name and ring lookup use the
            // artist.
            Uri uri = LingganUtil.getContactUri(activity, mediaFile.getTitle());
            if (uri == null) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, viewHolder.imageView, AppManager.getInstance().plainImageOptions);
            } else {
                // Removes cached copies so every bind reads the contact photo again. A failed or
                // cancelled load falls back to the default head drawable.
                DiskCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getMemoryCache());
                final FrequentViewHolder holder = viewHolder;
                ImageLoader.getInstance().displayImage(uri.toString(), viewHolder.imageView, AppManager.getInstance().plainImageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, holder.imageView, AppManager.getInstance().plainImageOptions);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, holder.imageView, AppManager.getInstance().plainImageOptions);
                    }
                });
            }
        }

        // Icon state comes from playingPosition, so a redraw after any toggle fixes the icons on
        // every visible row.
        if (playingPosition == position) {
            viewHolder.playImage.setBackgroundResource(R.drawable.friend_music_pause);
        } else {
            viewHolder.playImage.setBackgroundResource(R.drawable.friend_music_start);
        }

        viewHolder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the "oppo" ROM only the overlay and write-settings permissions are needed;
                // elsewhere hasAllSpecialPermissions must hold. Otherwise the banner is shown and
                // nothing is posted.
                if (RomFinder.getRomName().equals("oppo")) {
                    PermissionHelper permissionHelper = new PermissionHelper(activity.getApplicationContext());
                    if (!permissionHelper.hasOverlayPermission() || !permissionHelper.canWriteSystemSettings()){
                        activity.bannerController.show();
                        return;
                    }
                }else {
                    PermissionHelper permissionHelper = new PermissionHelper(activity.getApplicationContext());
                    if (!permissionHelper.hasAllSpecialPermissions()){
                        activity.bannerController.show();
                        return;
                    }
                }
                if (mediaFile == null) {
                    return;
                }
                // The artist is stored in SessionState before message 32 is sent, so the handler
                // can read which contact was chosen.
                SessionState.selectedKey = mediaFile.getArtist();
                activity.getHandler().sendEmptyMessage(32);
            }
        });
        return convertView;
    }
}
