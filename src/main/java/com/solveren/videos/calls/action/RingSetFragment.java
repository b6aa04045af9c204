/*
 * Builds the list page for one ring tab, chosen by tab before onCreateView runs. Tab 0 pages
 * through the static RingManager.recommendList, with a footer that moves to the next page. Tab 1
 * shows RingManager.likeList and starts loadLocalLikes on a worker thread when scrolled to the
 * end. Tab 2 shows the local store's list, published as RingManager.downloadedList. The host must
 * be a MyRingForSetActivity. A row click is refused with a tip while activity.downloading is true;
 * otherwise it calls startSetRing with 0, 2 or 1 for tabs 0, 1 and 2.
 */
package com.solveren.videos.calls.action;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.local.LocalStore;
import app.util.Logger;
import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.RingListAdapter;
import com.solveren.videos.calls.adapter.RingLogAdapter;
import com.solveren.videos.calls.adapter.RingSetAdapter;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.ui.MyRingForSetActivity;

import java.util.LinkedList;

public class RingSetFragment extends Fragment
{
	/**
	 * Page length for the recommendation tab, and also the smallest list size getRecommendPage
	 * accepts.
	 */
	private int			pageSize	= 10;
	private RingListAdapter	localAdapter;
	private RingLogAdapter	recommendAdapter;
	private RingSetAdapter	systemAdapter;
	private String	tag;
	/**
	 * A value of 0, 1 or 2 picks the onCreateView branch; any other value makes onCreateView
	 * return null.
	 */
	private int tab;
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onDestroy()
	{
		// Each tab creates only its own adapter, so the other two fields stay null. The refresh
		// runs before super.onDestroy().
		if (isAdded()) {
			if (systemAdapter != null) {
				systemAdapter.notifyDataSetChanged();
			}
			if (localAdapter != null) {
				localAdapter.notifyDataSetChanged();
			}
			if (recommendAdapter != null) {
				recommendAdapter.notifyDataSetChanged();
			}
		}
		super.onDestroy();
	}
	public int getTab()
	{
		return tab;
	}
	/**
	 * 取推荐列表的当前页，越过末页时回到第一页
	 */
	public LinkedList<VideoInfo> getRecommendPage()
	{
		// A list shorter than one page returns null, not an empty list.
		if (RingManager.recommendList.size() < pageSize) {
			return null;
		}
		LinkedList<VideoInfo> result = new LinkedList<VideoInfo>();
		int index = RingManager.recommendPage * pageSize;
		int end = index + pageSize;
		// Example with 25 items: page 1 spans indexes 10 to 19. Page 2 would end at 30, past 25,
		// so recommendPage resets and the recursive call returns 0 to 9. The size check above
		// means page 0 always fits, so this recursion goes only one level deep.
		if (end > RingManager.recommendList.size()) {
			RingManager.recommendPage = 0;
			return getRecommendPage();
		}
		// Runs to the end of the list but adds only indexes below end, which gives exactly
		// pageSize items.
		for (; index < RingManager.recommendList.size(); index++) {
			if (index < end) {
				result.add(RingManager.recommendList.get(index));
			}
		}
		return result;
	}
	/**
	 * Sets tag as well as tab, while setTab changes only tab; either must run before the view is
	 * created.
	 */
	public void selectTab(int itemId)
	{
		tab = itemId;
		tag = "MyRingForSetFragment_" + itemId;
	}
	public void setTab(int tab)
	{
		this.tab = tab;
	}
    protected void showToast(String text)
    {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
    
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Throws ClassCastException under any other host activity.
		final MyRingForSetActivity activity = (MyRingForSetActivity)getActivity();
		View view = null;
		ListView listView = null;
		switch (tab) {
		case 0:
			view = inflater.inflate(R.layout.my_ring_recommand, null);
			final ListView recommendListView = (ListView)view.findViewById(R.id.recommand_listview);
			recommendAdapter = new RingLogAdapter();
			recommendAdapter.init(activity, getRecommendPage());

			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.ref, null);
			// Added before setAdapter, as older ListView versions require for footers; the
			// footer's own click listener below does the paging.
			recommendListView.addFooterView(layout);
			recommendListView.setAdapter(recommendAdapter);
			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (activity.downloading) {
						showToast(activity.getString(R.string.setting_try_later));
						return;
					}
					activity.setSelectedTab(0);
					// recommendPage is static, so the page persists across fragment instances;
					// getRecommendPage wraps it back to 0 once the next page would pass the end.
					RingManager.recommendPage++;
					recommendListView.setSelection(0);
					recommendListView.setSelected(true);
					recommendAdapter.setList(getRecommendPage());
					activity.getHandler().sendEmptyMessage(-2);
				}
			});
			recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
				{
					if (activity.downloading) {
						ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.common_has_set_tips));
						return;
					}
					// Rebuilds the current page from recommendPage, so position indexes the same
					// items last given to the adapter.
					VideoInfo v = getRecommendPage().get(position);
					if (v != null) {
						activity.startSetRing(0, v);
					}
				}
			});
			activity.setListAdapter(recommendAdapter);
			recommendAdapter.notifyDataSetChanged();
			break;
		case 1:
			listView = new ListView(activity);
			systemAdapter = new RingSetAdapter();
			systemAdapter.init(activity, RingManager.likeList);
			listView.setDivider(null);
			listView.setAdapter(systemAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
				{
					if (activity.downloading) {
						ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.common_has_set_tips));
						return;
					}
					// The adapter and this handler both read the static likeList, so positions
					// match only while they see the same list.
					VideoInfo v = RingManager.likeList.get(position);

					if (v != null) {
						activity.startSetRing(2, v);
					}
				}

			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// True when scrolling stops with the last row visible.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						NetworkUtils netUtil = new NetworkUtils();
						if (netUtil.isConnected(AppManager.getInstance().getApplication())) {
							// Loading runs off the main thread, and nothing here refreshes
							// systemAdapter afterwards.
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									RingManager.loadLocalLikes(AppManager.getInstance().getApplication());
								};
							}).start();
						} else {
							Toast.makeText(activity, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
						}
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
				}
			});
			activity.setRingAdapter(systemAdapter);
			systemAdapter.notifyDataSetChanged();
			view = listView;
			break;
		case 2:
			LinkedList<VideoInfo> tempLocal = LocalStore.getInstance().getLocalList();
			// Publishing this list as downloadedList gives the adapter and the click handler the
			// same instance, so click positions match the rows.
			RingManager.downloadedList = tempLocal;
			Logger.log("onCreateView:>> " + tempLocal.size());
			view = inflater.inflate(R.layout.my_ring_local, null);
			ListView gridView = (ListView)view.findViewById(R.id.local_listview);
			localAdapter = new RingListAdapter();
			localAdapter.init(activity, RingManager.downloadedList);
			gridView.setAdapter(localAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
				{
					if (activity.downloading) {
						ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.common_has_set_tips));
						return;
					}
					VideoInfo v = RingManager.downloadedList.get(position);
					if (v != null) {
						activity.startSetRing(1, v);
					}
				}
			});
			gridView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{

					// Same end-of-list trigger and no-network toast as the like tab.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						NetworkUtils netUtil = new NetworkUtils();
						if (netUtil.isConnected(AppManager.getInstance().getApplication())) {
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
								};
							}).start();
						} else {
							Toast.makeText(activity, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{

				}
			});
			activity.setGridAdapter(localAdapter);
			localAdapter.notifyDataSetChanged();
			break;
		}
		return view;
	}
	/**
	 * Stores nothing, so tab is not kept: a fragment the system recreates starts at tab 0 unless
	 * setTab or selectTab runs first.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
	}
}
