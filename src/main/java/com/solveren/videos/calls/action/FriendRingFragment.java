/*
 * Shows the phone contacts, each with any custom ringtone the contacts provider holds for it,
 * along with a call-frequency list. A long press on an entry moves the host activity to the
 * matching ring. For type 0, onCreateView starts an asynchronous phone-data query, and
 * ContactRingQueryHandler merges its rows by display name and hands them to showContacts. Both
 * show methods register their adapter with FriendRingActivity; a long press whose name is in
 * RingManager.ringList stores that index in selectedRingId and sends message 35 to the activity's
 * handler. refreshAdapters releases each adapter's player and redraws it when the fragment pauses,
 * is reported not visible, or is destroyed while still added.
 */
package com.solveren.videos.calls.action;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.ContactAdapter;
import com.solveren.videos.calls.adapter.FrequentAdapter;
import com.solveren.videos.calls.history.MediaFile;
import com.solveren.videos.calls.history.Notice;
import com.solveren.videos.calls.linggan.util.PinyinUtil;
import com.solveren.videos.calls.linggan.widget.QuickAlphabeticBar;
import com.solveren.videos.calls.ui.FriendRingActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class FriendRingFragment extends Fragment{

	private RelativeLayout rootLayout;
	private int type;
	
	LinearLayout headerLayout;
	ListView callLogListView;
	
	/**
	 * showCallRecords appends to this list and this class never clears it, so a second call adds
	 * its records after the first; the long-press listener indexes into it.
	 */
	private List<MediaFile> callRecords = new LinkedList<MediaFile>();
	private List<Notice> contacts = new LinkedList<Notice>();
	
	private ContactAdapter contactAdapter;
	private FrequentAdapter callLogAdapter;
	private ListView contactListView;
	private QuickAlphabeticBar fastScroller;
	private String tag;

	/**
	 * Merges rows into one Notice per display name, as the contact handler in
	 * FriendRingForSetFragment does, but also keeps the custom ringtone; the fragment is held
	 * weakly, so results arriving after it has been collected are dropped.
	 */
	private static class ContactRingQueryHandler extends AsyncQueryHandler {

		WeakReference<FriendRingFragment> fragmentRef = null;

		public ContactRingQueryHandler(FriendRingFragment fragment) {
			super(fragment.getActivity().getContentResolver());
			fragmentRef = new WeakReference<FriendRingFragment>(fragment);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			if (cursor != null && cursor.getCount() > 0) {
				FriendRingFragment fragment = fragmentRef.get();
				if (fragment != null) {
					LinkedHashMap<String, Notice> contacts = new LinkedHashMap<String, Notice>();
					cursor.moveToFirst();

					String name;
					Set<String> numberSet;
					Long id;
					String phoneNum;
					String photoId;
					String ringtone;
					Notice notice;
					// Column indexes follow this file's projection: 1 is the name, 2 the number, 5
					// the photo id, 6 the lookup key and 7 the custom ringtone.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						name = cursor.getString(1);
						phoneNum = cursor.getString(2);
						id = cursor.getLong(5);
						photoId = cursor.getString(6);
						ringtone = cursor.getString(7);
	
						// one entry per display name, collecting all of its numbers
						if (contacts.containsKey(name)) {
							notice = contacts.get(name);
							numberSet = notice.getTags();
							numberSet.add(phoneNum);
						} else {
							notice = new Notice();
							notice.setName(name);
							final String pinyin = PinyinUtil.toPinyin(name);
							if (!"".equals(pinyin)) {
								notice.setArtist(pinyin.substring(0, 1));
							}

							numberSet = new LinkedHashSet<String>();
							numberSet.add(phoneNum);
							notice.setTags(numberSet);
							notice.setTimestamp(id);
							notice.setPath(photoId);
							notice.setSummary(PinyinUtil.toPinyin(name));
							
							// A null custom ringtone leaves the icon URI unset; otherwise the
							// string is parsed into a Uri, taken only from the name's first row.
							if(ringtone!=null){
								notice.setIconUri(Uri.parse(ringtone));
							}
							contacts.put(name, notice);
						}
					}

					if (contacts.size() > 0) {
						fragment.showContacts(contacts);
					}
				}
				super.onQueryComplete(token, cookie, cursor);
			}
			// The cursor is closed whatever the result, including a null-free empty one.
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * Returns early when the fragment is no longer attached to an activity, so a late query result
	 * changes nothing.
	 */
	private void showContacts(Map<String, Notice> contacts) {
		
		final FriendRingActivity ringActivity = (FriendRingActivity) getActivity();
		if (ringActivity == null) {
			return;
		}

		this.contacts.clear();
		for (Notice notice : contacts.values()) {
			this.contacts.add(notice);
		}

		contactAdapter = new ContactAdapter();
		contactAdapter.init((FriendRingActivity)getActivity(), this.contacts,fastScroller);
		contactListView.setAdapter(contactAdapter);
		
		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto this.contacts. A name with no ring returns false, so
				// the long press is not consumed, while a ring that is found but absent from
				// ringList still returns true without acting.
				ContactRing item = RingManager.findRing(FriendRingFragment.this.contacts.get(position).getName());
				if(null==item)return false;
				int index = RingManager.ringList.indexOf(item);
				if(-1!=index){
					ringActivity.selectedRingId = index;
					ringActivity.getHandler().sendEmptyMessage(35);
				}
				return true;
			}
		});
		ringActivity.setRingAdapter(contactAdapter);
		// the alphabet bar is only shown for longer lists
		if(this.contacts.size()>=12){
    		fastScroller.init(rootLayout);
    		fastScroller.setListView(contactListView);
    		fastScroller.setHight(fastScroller.getHeight());
    		fastScroller.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the frequency list with a FrequentAdapter over this.callRecords and registers that
	 * adapter with the activity.
	 */
	private void showCallRecords(List<MediaFile> callRecords) {
		final FriendRingActivity ringActivity = (FriendRingActivity) getActivity();
		
		for (MediaFile callRecord : callRecords) {
			this.callRecords.add(callRecord);
		}

		callLogAdapter = new FrequentAdapter();
		
		callLogAdapter.init(ringActivity, this.callRecords);
		callLogListView.setDivider(null);
		callLogListView.setAdapter(callLogAdapter);
		callLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a record; position p maps to callRecords.get(p - 1), so a long
				// press at position 3 looks up the record at index 2.
				if(position==0) return false;
				ContactRing item = RingManager.findRing(FriendRingFragment.this.callRecords.get(position-1).getArtist());
				if(null==item)return false;
				int index = RingManager.ringList.indexOf(item);
				if(-1!=index){
					ringActivity.selectedRingId = index;
					ringActivity.getHandler().sendEmptyMessage(35);
				}
				return true;
			}
		});
		ringActivity.setFriendAdapter(callLogAdapter);
		callLogAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Redraws both adapters after super.onPause().
		this.refreshAdapters();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * The argument is the visible-to-user flag that is passed on to Fragment; when it is false,
	 * the players are released and the lists redrawn.
	 */
	@Override
	public void setUserVisibleHint(boolean hidden) {
		super.setUserVisibleHint(hidden);

		if(!hidden){
			refreshAdapters();
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Releases each adapter's player before redrawing it; an adapter that has not been created yet
	 * is skipped.
	 */
	public void refreshAdapters() {
		if(callLogAdapter!=null){
			callLogAdapter.releasePlayer();
			callLogAdapter.notifyDataSetChanged();
		}

		if(contactAdapter!=null){
			contactAdapter.releasePlayer();
			contactAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets the type that onCreateView switches on, plus a tag such as FriendRingFragment_0.
	 */
	public void setTypeWithTag(int type) {
		this.type = type;
		tag = "FriendRingFragment_" + type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		final FriendRingActivity ringActivity = (FriendRingActivity) getActivity();

		switch (type) {
		case 0:
			rootLayout =  (RelativeLayout) inflater.inflate(R.layout.app_friend_ring_contact, null);
			contactListView = (ListView) rootLayout.findViewById(R.id.contact_list);
			contactListView.setDivider(null);
			fastScroller = (QuickAlphabeticBar)rootLayout.findViewById(R.id.fast_scroller);
			// Any exception from creating the handler or starting the query is swallowed, which
			// leaves the contact list empty.
			try {
				ContactRingQueryHandler contactQueryHandler = new ContactRingQueryHandler(this);

				contactQueryHandler.startQuery(0, null, CommonDataKinds.Phone.CONTENT_URI,
						new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.SORT_KEY_PRIMARY, CommonDataKinds.Phone.CONTACT_ID,
								CommonDataKinds.Phone.PHOTO_ID, CommonDataKinds.Phone.LOOKUP_KEY,CommonDataKinds.Phone.CUSTOM_RINGTONE }, null, null, "sort_key COLLATE LOCALIZED asc");
			} catch (Exception e) {
			}
			return rootLayout;
		// Types 1, 2 and 3, and any other value, return null; only type 0 builds the contact list.
		case 1:
		case 2:
			return null;
		case 3:
			return null;
		}

		return null;
	}

	
	@Override
	public void onDestroy() {
					
		boolean notHidden = isAdded();

		if (notHidden) {
			refreshAdapters();
		}

		super.onDestroy();
	}
	 
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}
}
