/*
 * Shows the phone contacts as a selectable list with an alphabet bar. The names the user picks go
 * into the shared SessionState.messages, and then message 0 is sent to the host activity's
 * handler. For type 0, onCreateView inflates the layout, wires the save button and starts an
 * asynchronous phone-data query; ContactQueryHandler merges the rows by display name and passes
 * them to showContacts. CallLogQueryHandler groups call-log rows by cached name with a call count
 * per name and hands the result to showCallRecords, whose confirm button collects names the same
 * way. The type must be set before the view is created, and any other type gives no view.
 */
package com.solveren.videos.calls.action;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.ContactListAdapter;
import com.solveren.videos.calls.adapter.FrequentSetAdapter;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.history.MediaFile;
import com.solveren.videos.calls.history.Notice;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.PinyinUtil;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.widget.QuickAlphabeticBar;
import com.solveren.videos.calls.ui.FriendRingForSetActivity;

import app.util.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class FriendRingForSetFragment extends Fragment{

	private RelativeLayout rootLayout;
	private int type;
	
	LinearLayout selectLayout;
	ListView callLogList;

	/**
	 * Filled by showContacts and handed to the contact adapter; the save listener later walks
	 * these same Notice objects and reads their selection flags.
	 */
	private List<Notice> contacts = new LinkedList<Notice>();
	
	private ContactListAdapter contactAdapter;
	private FrequentSetAdapter callRecordAdapter;
	private ListView contactList;
	private QuickAlphabeticBar fastScroller;
	private String tag;

	/**
	 * Runs the contact query off the main thread and holds the fragment weakly, so a query that
	 * finishes after the fragment has been collected drops its rows instead of keeping the
	 * fragment alive.
	 */
	private static class ContactQueryHandler extends AsyncQueryHandler {

		WeakReference<FriendRingForSetFragment> fragmentRef = null;

		public ContactQueryHandler(FriendRingForSetFragment fragment) {
			super(fragment.getActivity().getContentResolver());
			fragmentRef = new WeakReference<FriendRingForSetFragment>(fragment);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			// A null or empty cursor ends here: nothing is shown and the superclass callback is
			// not called.
			if (cursor != null && cursor.getCount() > 0) {
				FriendRingForSetFragment fragment = fragmentRef.get();
				if (fragment != null) {
					// A LinkedHashMap keeps names in first-seen order, which is the localized
					// sort-key order the query asks for.
					LinkedHashMap<String, Notice> contacts = new LinkedHashMap<String, Notice>();
					cursor.moveToFirst();

					String name;
					Set<String> numberSet;
					Long id;
					String phoneNum;
					String photoId;
					Notice notice;
					// Column indexes follow the projection passed to startQuery: 1 is the display
					// name, 2 the number, 5 the photo id and 6 the lookup key.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						name = cursor.getString(1);
						phoneNum = cursor.getString(2);
						id = cursor.getLong(5);
						photoId = cursor.getString(6);
	
						// one entry per display name, collecting all of its numbers
						if (contacts.containsKey(name)) {
							notice = contacts.get(name);
							numberSet = notice.getTags();
							numberSet.add(phoneNum);
						} else {
							notice = new Notice();
							notice.setName(name);
							// Only the first letter of the pinyin is stored as the artist, while
							// the full pinyin goes into the summary; an empty pinyin leaves the
							// artist unset.
							final String pinyin = PinyinUtil.toPinyin(name);
							if (!"".equals(pinyin)) {
								notice.setArtist(pinyin.substring(0, 1));
							}

							// A LinkedHashSet keeps numbers in row order and drops repeats, so
							// rows (Ann, 111), (Ann, 222), (Ann, 111) end as one Notice with tags
							// [111, 222].
							numberSet = new LinkedHashSet<String>();
							numberSet.add(phoneNum);
							notice.setTags(numberSet);
							notice.setTimestamp(id);
							notice.setPath(photoId);
							notice.setSummary(PinyinUtil.toPinyin(name));

							contacts.put(name, notice);
						}
					}

					if (contacts.size() > 0) {
						fragment.showContacts(contacts);
					}
				}
				super.onQueryComplete(token, cookie, cursor);
			}
		}
	}
	
	/**
	 * Builds a frequency list from call-log rows: one MediaFile per cached contact name, keeping
	 * the details of the first row seen for that name and counting every row in its position
	 * field.
	 */
	private static class CallLogQueryHandler extends AsyncQueryHandler {
		
		WeakReference<FriendRingForSetFragment> fragmentRef = null;
		
		public CallLogQueryHandler(FriendRingForSetFragment fragment) {
			super(fragment.getActivity().getContentResolver());
			fragmentRef = new WeakReference<FriendRingForSetFragment>(fragment);
		}
		
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				
			Logger.log("cursor.getCount()="+cursor.getCount());
			Logger.log("00000123 ="+System.currentTimeMillis());
			long lasted = System.currentTimeMillis();
			if (cursor != null && cursor.getCount() > 0) {
				FriendRingForSetFragment fragment = fragmentRef.get();
				if (fragment != null) {
					List<MediaFile> callRecords = new LinkedList<MediaFile>();
					Map<String,MediaFile> keyMap = new HashMap<String,MediaFile>();
					
					MediaFile callRecord;
					cursor.moveToFirst();

					long t ;
                    int callType;
					String type;
					SimpleDateFormat dateFormat;
					String date;
					String duration;
					String number;
					MediaFile existCallRecord;
					String name;
					for (int i = 0; i < cursor.getCount(); i++) {
						t = System.currentTimeMillis();
						cursor.moveToPosition(i);

						// Columns are looked up by name here, so this handler does not depend on
						// the order of the query's projection.
						number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
						callType = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
						
						// Outgoing, incoming and missed calls each get their own label; every
						// other call type shares the default label.
						switch (callType) {
						case CallLog.Calls.OUTGOING_TYPE:
							type = "呼出";
							break;
						case CallLog.Calls.INCOMING_TYPE:
							type = "呼入";
							break;
						case CallLog.Calls.MISSED_TYPE:
							type = "未接";
							break;
						default:
							type = "挂断";
							break;
						}

						dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						// The date column holds epoch milliseconds, which are formatted in the
						// device's default time zone.
						date = dateFormat.format(new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)))));
						name = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
						duration = cursor.getString(cursor.getColumnIndexOrThrow(android.provider.CallLog.Calls.DURATION));
						// The unbraced if that follows governs the whole if/else below it, so rows
						// whose cached name is null or blank are neither added nor counted.
						existCallRecord = keyMap.get(name);
						// calls are counted per cached contact name
						if(name!=null && !"".equals(name.trim()))

						if(existCallRecord==null && !"".equals(name)){
							// First row for a name: it stores that row's number, call-type label,
							// date and duration, starts the count at 1, and looks up the contact
							// ringtone once per name.
							callRecord = new MediaFile();
							callRecord.setArtist(name);
							callRecord.setTitle(number);
							callRecord.setMimeType(duration);
							callRecord.setDisplayName(type);
							callRecord.setAlbum(date);
							callRecord.setPosition(1);
							
							callRecord.setUri(LingganUtil.getContactRingtoneUri(fragment.getContext(), callRecord.getArtist()));
							keyMap.put(name,callRecord);
							
						}else{
							// Later rows for the same name only raise the count; for example,
							// three rows for one name leave position at 3.
							existCallRecord.setPosition(existCallRecord.getPosition()+1);
						}
						
						Logger.log("22222222 ="+(System.currentTimeMillis()-t)+"__number="+number);
					}
					
					Logger.log("333333 ="+(System.currentTimeMillis()-lasted));
					Set<String> keySet = keyMap.keySet();
					
					long sortTime = System.currentTimeMillis();
					// keyMap is a HashMap, so this list is in hash order until
					// LingganUtil.sortByCount reorders it.
					for(String key:keySet){
						callRecords.add(keyMap.get(key));
					}
					LingganUtil.sortByCount(callRecords);
					Logger.log("44444444 ="+(System.currentTimeMillis()-sortTime));
					
				
					Logger.log("sortList="+callRecords.size());
					if (callRecords.size() > 0) {
						fragment.showCallRecords(callRecords);
					}
				}
				super.onQueryComplete(token, cookie, cursor);
			}
		}
	}
	
	/**
	 * Replaces this.contacts, so a query that runs again for a recreated view lists each entry once.
	 */
	private void showContacts(Map<String, Notice> contacts) {
		this.contacts.clear();

		for (Notice notice : contacts.values()) {
			this.contacts.add(notice);
		}

		contactAdapter = new ContactListAdapter();
		contactAdapter.setContacts(getActivity(), this.contacts,fastScroller);
		
		contactList.setAdapter(contactAdapter);

		// The alphabet bar is attached to the root layout and the list only after the adapter is
		// set, and here it is made visible whatever the list length.
		fastScroller.init(rootLayout);
		fastScroller.setListView(contactList);
		fastScroller.setHight(fastScroller.getHeight());
		fastScroller.setVisibility(View.VISIBLE);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds the grouped records to a new FrequentSetAdapter; the confirm listener reads isSelected
	 * from the same MediaFile objects handed to that adapter.
	 */
	private void showCallRecords(List<MediaFile> callRecords) {
		final FriendRingForSetActivity ringActivity = (FriendRingForSetActivity) getActivity();
		
		callRecordAdapter = new FrequentSetAdapter();
		
		callRecordAdapter.init(ringActivity, callRecords);

		callLogList.setAdapter(callRecordAdapter);

		// The listener only adds to SessionState.messages, so names left there by an earlier click
		// still count toward the non-empty check; each selected record adds its cached name.
		confirmButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				for (MediaFile callRecord : callRecords) {
					if(callRecord.isSelected()){
						System.out.println("==="+callRecord.getArtist());
						SessionState.messages.add(callRecord.getArtist());
					}
				}
				if(!SessionState.messages.isEmpty()){
					ringActivity.handler.sendEmptyMessage(0);	
				}else{
					Toast.makeText(ringActivity, ringActivity.getResources().getText(R.string.no_friend_selected_tips), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		callRecordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public int getType() {
		return type;
	}

	/**
	 * Sets the type that onCreateView switches on and builds a tag from it, for example
	 * FriendRingForSetFragment_0 for type 0.
	 */
	public void setTypeWithTag(int type) {
		this.type = type;
		tag = "FriendRingForSetFragment_" + type;
	}

	/**
	 * Same as setTypeWithTag, but leaves the tag unchanged.
	 */
	public void setType(int type) {
		this.type = type;
	}

	View confirmButton;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		final FriendRingForSetActivity ringActivity = (FriendRingForSetActivity) getActivity();

		switch (type) {
		case 0:
			rootLayout = (RelativeLayout) inflater.inflate(R.layout.app_friend_ring_for_set_contact, null);
            contactList = (ListView) rootLayout.findViewById(R.id.contact_list);
			fastScroller = (QuickAlphabeticBar)rootLayout.findViewById(R.id.fast_scroller);
			
			// Collects the names of the selected contacts; the handler gets message 0 only when
			// SessionState.messages is non-empty and call-log reading is granted.
			rootLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					for (Notice notice : contacts) {
						if(notice.isSelected()){
							SessionState.messages.add(notice.getName());
						}
					}
					
					if(!SessionState.messages.isEmpty()){	
					    //继续判断通话记录权限
					    if(ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED){
						    // Without the permission, this requests it with request code 24, shows
						    // a toast and returns. The names already added stay in
						    // SessionState.messages, so they are still there on a later tap.
						    ActivityCompat.requestPermissions(getActivity(), new String[] { "android.permission.READ_CALL_LOG" }, 24);
						    ToastUtils.showShortToast(getContext(), "请授予读取通话记录权限，否则无法识别联系人");
						    return;
						}
					    
						ringActivity.handler.sendEmptyMessage(0);
					}else{
						Toast.makeText(ringActivity, ringActivity.getResources().getText(R.string.no_friend_selected_tips), Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Any exception from creating the handler or starting the query is swallowed, which
			// leaves the list empty; results arrive later in ContactQueryHandler.onQueryComplete.
			try {
				ContactQueryHandler contactQueryHandler = new ContactQueryHandler(this);

				// The handler ignores the token and cookie except to pass them to the superclass;
				// rows come back ordered by the localized sort key.
				contactQueryHandler.startQuery(0, null, CommonDataKinds.Phone.CONTENT_URI,
						new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.SORT_KEY_PRIMARY, CommonDataKinds.Phone.CONTACT_ID,
								CommonDataKinds.Phone.PHOTO_ID, CommonDataKinds.Phone.LOOKUP_KEY }, null, null, "sort_key COLLATE LOCALIZED asc");
			} catch (Exception e) {
			}
			
			return rootLayout;
		case 1:
			
			// Only type 0 builds a view; type 1 and every other value return null.
			return null;
		}

		return null;
	}

	@Override
	public void onDestroy() {

		// Adapters are redrawn only when isAdded() returns true, and before super.onDestroy() runs.
		boolean notHidden = isAdded();

		if (notHidden) {
			if(callRecordAdapter!=null){
				callRecordAdapter.notifyDataSetChanged();
			}
			if(contactAdapter!=null){
				contactAdapter.notifyDataSetChanged();
			}
		}

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

}
