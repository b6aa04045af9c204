/*
 * Feeds a ListView of Notice entries, one row per entry. Each row shows the notice's name, an
 * avatar looked up from its tags as phone numbers, the ring title stored for that name, and a
 * checkbox. setContacts must run before the list asks for rows, because it sets the list, the
 * inflater and the context that every other method reads. It also maps each first letter of an
 * artist to the first row using it and passes that map to the alphabetic bar for jumping.
 * Selection lives in each Notice, so it survives row recycling.
 */
package com.solveren.videos.calls.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.history.Notice;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.widget.QuickAlphabeticBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given and shared; removeItem changes it directly.
     */
    private List<Notice> contacts;
    private LayoutInflater inflater;
    /**
     * Maps a letter "A" to "Z", or "#", to the first position whose artist starts with it. For
     * artists "amy", "Bob" and "alan" it holds {A=0, B=1}.
     */
    private HashMap<String, Integer> alphaIndexer;

    /**
     * Stored in each row view's tag, so a recycled row skips the findViewById lookups.
     */
    private class ContactViewHolder {
        public View body;
        ImageView headView;
        TextView alphaView;
        ImageView clickBox;
        TextView nameView;
        TextView comingVideoName;
        RelativeLayout conLine;

    }

    private Context context;

    /**
     * Null or blank names give "#". Otherwise only the first character of the trimmed name counts:
     * "  bob" gives "B", while "7up" and "Émile" give "#", because the pattern accepts ASCII
     * letters only.
     */
    private String getAlphaForName(String name) {
        if (name == null) {
            return "#";
        }
        if (name.trim().length() == 0) {
            return "#";
        }
        String c = name.trim().substring(0, 1);
        char firstChar = c.charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase(Locale.getDefault());
        } else {
            return "#";
        }
    }

    /**
     * Later rows shift down by one position; the caller must refresh the list so the rows redraw.
     */
    public void removeItem(int position) {
        contacts.remove(position);
    }

    public void setContacts(Context context, List<Notice> contacts, QuickAlphabeticBar alphabeticBar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.alphaIndexer = new HashMap<>();
        // Only the first position for each letter is kept, so the bar jumps to the earliest
        // matching row in list order.
        for (int i = 0; i < contacts.size(); i++) {
            String name = getAlphaForName(contacts.get(i).getArtist());
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
            }
        }

        Set<String> letterSet = alphaIndexer.keySet();
        List<String> letterList = new LinkedList<String>(letterSet);
        Collections.sort(letterList);
        alphabeticBar.setAlphaIndexer(alphaIndexer);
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
        // Ids are positions, so they change when an item is removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        final ContactViewHolder clickHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the XML are not applied to
            // the row.
            convertView = inflater.inflate(R.layout.friend_ring_contact_for_set_list_item,
                    null);
            holder = new ContactViewHolder();

            holder.body = convertView.findViewById(R.id.body);
            holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.conLine = (RelativeLayout) convertView.findViewById(R.id.con_line1);
            holder.comingVideoName = (TextView) convertView.findViewById(R.id.comingVideoName);
            holder.clickBox = (ImageView) convertView.findViewById(R.id.click_box);
            holder.headView = convertView.findViewById(R.id.head);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        final Notice notice = contacts.get(position);
        String title = notice.getName();
        holder.nameView.setText(title);

        String currentAlpha = getAlphaForName(notice.getArtist());
        String previewAlpha;
        // The first row compares against " ", which never equals a letter or "#", so it always
        // starts a new section.
        if (position - 1 >= 0) {
            previewAlpha = getAlphaForName(contacts.get(position - 1).getArtist());
        } else {
            previewAlpha = " ";
        }

        if (!previewAlpha.equals(currentAlpha)) {
            holder.conLine.setVisibility(View.GONE);
        } else {
            holder.conLine.setVisibility(View.GONE);
        }
        if (notice != null) {
            // Each tag is looked up as a phone number. The fallback drawable is shown when no
            // contact matches, and the onLoadingFailed and onLoadingCancelled callbacks below show it again.
            holder.headView.setTag(null);
            // Each tag sets the avatar in turn, so the tag ends up holding the uri of the last tag
            // that matched a contact, and only that load's callbacks can restore the fallback.
            for (String s : notice.getTags()) {
                Logger.log("s=" + s);
                Uri uri = LingganUtil.getContactUri(context, s);
                Logger.log("uri=" + uri);
                if (uri == null) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, holder.headView, AppManager
                            .getInstance().plainImageOptions);
                } else {
                    // A local copy that the anonymous listener below can capture.
                    ContactViewHolder imageHolder = holder;
                    holder.headView.setTag(uri.toString());
                    // Evicting the uri from both caches makes the loader read the contact photo
                    // again instead of reusing an older copy.
                    DiskCacheUtils.removeFromCache(uri.toString(),
                            ImageLoader.getInstance().getDiskCache());
                    MemoryCacheUtils.removeFromCache(uri.toString(),
                            ImageLoader.getInstance().getMemoryCache());
                    ImageLoader.getInstance().displayImage(uri.toString(), holder.headView, AppManager
                            .getInstance().plainImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // The fallback is applied only if the view is still tagged with this
                            // uri; a row rebound to another contact keeps its own image.
                            if (s.equals(imageHolder.headView.getTag())) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, imageHolder.headView, AppManager
                                        .getInstance().plainImageOptions);
                            }

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            if (s.equals(imageHolder.headView.getTag())) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, imageHolder.headView, AppManager
                                        .getInstance().plainImageOptions);
                            }
                        }
                    });
                }
            }
        }
        // The ring is looked up by the notice's name. A null result writes "", so a recycled row
        // does not keep the previous contact's title.
        ContactRing ring = RingManager.getRingInfo(title);
        if (ring != null) {
            holder.comingVideoName.setText(ring.getTitle());
        } else {
            holder.comingVideoName.setText("");
        }

        // Drawn from the current Notice at every bind, so a recycled row never shows the previous
        // item's box state.
        holder.clickBox.setImageResource(notice.isSelected() ? R.drawable.v4_icon_box_h : R.drawable.v4_icon_box_q);

        clickHolder = holder;
        // A tap flips the Notice's flag and redraws only this row's box, without a data-set change
        // notification.
        holder.body.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                notice.setSelected(!notice.isSelected());
                if (notice.isSelected()) {
                    clickHolder.clickBox.setImageResource(R.drawable.v4_icon_box_h);
                } else {
                    clickHolder.clickBox.setImageResource(R.drawable.v4_icon_box_q);
                }
            }
        });

        return convertView;
    }
}
