/*
 * Backs FriendRingActivity's contact list, where each row is a Notice. init keeps the activity and
 * the list, records the first position of each section letter, and hands that map to the alphabet
 * bar. getView fills each row: it shows the name, loads an avatar for each of the notice's tags,
 * and picks which buttons to show from the RingManager lookup by name and the icon URI. One
 * MediaPlayer and playingPosition are shared by all rows, so only one preview plays at a time. The
 * set and delete buttons post messages 32 and 35 to the activity's handler. init must run before
 * the list asks for rows, because getCount reads contacts directly.
 */
package com.solveren.videos.calls.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.model.ContactRing;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.history.Notice;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.widget.QuickAlphabeticBar;
import com.solveren.videos.calls.ui.FriendRingActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter {

    private FriendRingActivity activity;
    private List<Notice> contacts;
    private LayoutInflater inflater;
    private HashMap<String, Integer> alphaIndex;
    private MediaPlayer player;

    /**
     * Position of the row whose preview is playing, or -1 for none. Every bind compares it with
     * the row position to choose the pause or start icon.
     */
    private int playingPosition = -1;

    /**
     * Returns the upper-cased first non-blank character only when it is an ASCII letter, and "#"
     * otherwise. For example, " bob" gives "B", while null, "   ", "3D" and "张" all give "#".
     */
    private String getSectionLetter(String source) {
        if (source == null) {
            return "#";
        }

        if (source.trim().length() == 0) {
            return "#";
        }

        char c = source.trim().substring(0, 1).charAt(0);

        // The pattern only matches A-Z and a-z, so accented and CJK first letters go to the "#"
        // section.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase(Locale
                    .getDefault());
        }

        return "#";
    }

    /**
     * Asks the system for the current default phone ringtone URI, resolved through the activity as
     * context.
     */
    private Uri getDefaultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * Frees the shared player and clears playingPosition, so no row draws the pause icon. Does
     * nothing when no player exists, and the next playRingtone call builds a new one.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            playingPosition = -1;
        }
    }


    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ContactViewHolder {
        TextView alphaView;
        TextView nameView;
        TextView videoNameView;
        View setButton;  // 设置按钮
        View playButton; // 播放按钮
        View deleteButton;  // 删除按钮
        RoundedImageView imageView;  // 头像
        ImageView playImage; // 播放图标
        RelativeLayout lineLayout;
        TextView typeView;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ContactViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.friend_ring_contact_list_item, null);

            viewHolder = new ContactViewHolder();
            viewHolder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.con_line1);
            viewHolder.videoNameView = (TextView) convertView.findViewById(R.id.comingVideoName);
            viewHolder.setButton = convertView.findViewById(R.id.set);
            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.image);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.friend_type);
            viewHolder.playButton = convertView.findViewById(R.id.play);
            viewHolder.playImage  = convertView.findViewById(R.id.play_image);
            viewHolder.deleteButton = convertView.findViewById(R.id.delete);

            convertView.setTag(viewHolder);
        } else {
            // Rows are reused, so every branch below sets the visibility of the play, type,
            // ring-name and delete views. Leaving one unset would show the previous contact's
            // state.
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        final Notice notice = contacts.get(position);

        String name = notice.getName();

        viewHolder.nameView.setText(name);

        String alpha = getSectionLetter(notice.getArtist());
        String str = "";
        if (position - 1 >= 0) {
            str = getSectionLetter(contacts.get(position - 1).getArtist());
        }

        if (notice != null) {
            //获取联系人的电话号码
            String phones[] = notice.getTags().toArray(new String[0]);
            String s;
            for (int i = 0; i < phones.length; i++) {
                //根据电话号码获取联系人的头像
                s = phones[i];
                Logger.log("s=" + s);
                // Looks up a contact URI for this tag; null means no match, and the default head
                // drawable is shown instead.
                final Uri uri = LingganUtil.getContactUri(activity, s);
                Logger.log("uri=" + uri);
                if (uri == null) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, viewHolder.imageView, AppManager.getInstance().imageOptions);
                    continue;
                }

                // Removes any cached copy from both the disk and memory caches on every bind. The
                // loader then has to read the contact photo again instead of serving a stored
                // bitmap.
                DiskCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getMemoryCache());

                // Final copy of the holder that the anonymous listener can capture.
                final ContactViewHolder holder = viewHolder;
                // Each tag targets the same image view, so a later tag's request replaces the
                // earlier one. A failed or cancelled load falls back to the default head drawable.
                ImageLoader.getInstance().displayImage(uri.toString(), viewHolder.imageView, AppManager.getInstance().imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, holder.imageView, AppManager.getInstance().imageOptions);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, holder.imageView, AppManager.getInstance().imageOptions);
                    }
                });
            }
        }
        // A ring found for this contact name means the row shows the ring's name, the change-ring
        // background and the delete button, and hides play.
        ContactRing ringInfo = RingManager.getRingInfo(name);
        if (null != ringInfo) {
            viewHolder.videoNameView.setText(ringInfo.getName());
            viewHolder.setButton.setBackgroundResource(R.drawable.v4_btn_change_ring);
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.videoNameView.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

        } else {
            if (notice.getIconUri() != null) {
                // Preview playback is offered only when AppUtils.deleteRingtone returns false for
                // this icon URI and name. Otherwise every extra control is hidden.
                if (!AppUtils.deleteRingtone(activity, notice.getIconUri(), name)) {
                    viewHolder.typeView.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.videoNameView.setVisibility(View.GONE);
                    viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the row that is already playing stops and frees the player.
                            // Any other tap switches the shared player to this row's URI. For
                            // example, while row 1 plays, a tap on row 3 resets the player, sets
                            // playingPosition to 3, and the redraw flips row 1 to start and row 3
                            // to pause.
                            if (playingPosition == position && player != null && player.isPlaying()){
                                playingPosition = -1;
                                releasePlayer();
                                notifyDataSetChanged();
                            }else {
                                playRingtone(notice.getIconUri());
                                // playRingtone frees the player when it fails, so a null player
                                // here means playback failed and no row is marked as playing.
                                playingPosition = player != null ? position : -1;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    viewHolder.deleteButton.setVisibility(View.GONE);
                } else {
                    viewHolder.playButton.setVisibility(View.GONE);
                    viewHolder.typeView.setVisibility(View.GONE);
                    viewHolder.videoNameView.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.typeView.setVisibility(View.GONE);
                viewHolder.videoNameView.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
            viewHolder.setButton.setBackgroundResource(R.drawable.v4_btn_set_ring);
        }

        // The icon is derived from the shared playingPosition, so notifyDataSetChanged updates
        // every visible row after a toggle.
        if (playingPosition == position){
            viewHolder.playImage.setBackgroundResource(R.drawable.friend_music_pause);
        }else {
            viewHolder.playImage.setBackgroundResource(R.drawable.friend_music_start);
        }

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks the ring up again at click time, so the current RingManager state decides
                // and not the state at bind.
                ContactRing ringInfo = RingManager.getRingInfo(notice.getName());
                if (ringInfo == null) {
                    return;
                }

                int index = RingManager.ringList.indexOf(ringInfo);
                if (-1 != index) {
                    // selectedRingId is set before message 35 is sent, so the handler can read
                    // which ring the message refers to.
                    activity.selectedRingId = index;
                    activity.getHandler().sendEmptyMessage(35);
                }
            }
        });

        viewHolder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the "oppo" ROM only the overlay and write-settings permissions are checked;
                // other ROMs need hasAllSpecialPermissions. Missing permissions show the banner
                // and stop.
                if (RomFinder.getRomName().equals("oppo")) {
                    PermissionHelper permissionHelper = new PermissionHelper(activity.getApplicationContext());
                    if (!permissionHelper.hasOverlayPermission() || !permissionHelper.canWriteSystemSettings()) {
                        activity.bannerController.show();
                        return;
                    }
                } else {
                    PermissionHelper permissionHelper = new PermissionHelper(activity.getApplicationContext());
                    if (!permissionHelper.hasAllSpecialPermissions()){
                        activity.bannerController.show();
                        return;
                    }
                }

                // The contact's tags and name go into SessionState before message 32 is sent, so
                // the handler can read which contact was chosen.
                SessionState.selectedKeys = notice.getTags();
                SessionState.selectedKey = name;
                activity.getHandler().sendEmptyMessage(32);
            }
        });

        return convertView;
    }

    /**
     * Removes from the same list object passed to init and does not redraw; the caller has to call
     * notifyDataSetChanged.
     */
    public void removeItem(int position) {
        contacts.remove(position);
    }

    /**
     * Keeps the list by reference. For artists Amy, Ann, Bob and 3D, the loop maps A to 0, B to 2
     * and # to 3, because only the first position of each letter is kept.
     */
    public void init(FriendRingActivity activity, List<Notice> contacts, QuickAlphabeticBar alpha) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.contacts = contacts;
        alphaIndex = new HashMap<String, Integer>();

        for (int j = 0; j < contacts.size(); j++) {
            String currentStr = getSectionLetter(contacts.get(j).getArtist());
            if (!alphaIndex.containsKey(currentStr)) {
                alphaIndex.put(currentStr, j);
            }
        }

        Set<String> sectionLetters = alphaIndex.keySet();
        List<String> sectionList = new LinkedList<String>(sectionLetters);
        Collections.sort(sectionList);
        alpha.setAlphaIndexer(alphaIndex);
    }

    /**
     * The first call creates a looping player. Later calls reset and reuse it. prepare runs
     * synchronously on the calling thread. Any failure, such as an unreadable URI, is printed, the
     * player is released and the failure is swallowed.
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
                // reset returns the player to its idle state, which MediaPlayer requires before
                // setDataSource can be called again.
                player.reset();
                player.setLooping(true);
                player.setDataSource(activity, uri);
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }
}
