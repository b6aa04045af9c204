/*
 * Home feed with an auto-scrolling banner and a two-column staggered video grid. onCreateView
 * shows loading, reads preferences and starts loadData. Its worker calls fetchData; on success the
 * response is cached in preferences, the banner cache is refreshed, and loadLocalData fills items
 * and RingManager.recommendData before sending DATA_OK. The handler then builds the banner adapter
 * and the grid, in that order, because the grid adapter receives the banner adapter. Scrolling
 * down to the end, or RingManager's ready callback, runs loadMore, which fetches further pages of
 * 50 and merges them on the handler thread. A Timer posts a banner scroll every 5 seconds while
 * the fragment is resumed or visible.
 */
package com.solveren.videos.calls.action;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.local.VideoApi;
import app.util.Logger;
import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.HomeAdapter;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.carrier.model.serial.ObjectList;
import com.solveren.videos.calls.parser.MixedParser;
import com.solveren.videos.calls.parser.VideoParser;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.view.LoadingController;
import com.solveren.videos.calls.ui.PreviewActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private  HomeAdapter adapter;
	private RecyclerView recyclerView;
	private FragmentPagerAdapter bannerAdapter;
	private ViewPager bannerPager;
	public LoadingController stateView;
	public int randomStart;
	/**
	 * nextInt(20) gives 0 to 19, so page and randomStart both start at the same value from 1 to
	 * 20.
	 */
	public int page = randomStart = new Random().nextInt(20) + 1;
	public JSONObject flowData;
	/**
	 * Set only by a successful fetch; initRecycler2 returns early while it is null.
	 */
	public JSONObject mainData = null;
	/**
	 * The same list goes to HomeAdapter and, on click, to RingManager.pendingLikeList, so appended
	 * videos reach both.
	 */
	LinkedList<VideoInfo> items = new LinkedList<VideoInfo>();
	/**
	 * Assigned in onCreateView; fetchData's success path writes through it.
	 */
	public SharedPreferences prefs;
	private final int MSG_BANNER_SCROLL = 0;
	private final int MSG_DATA_OK = 500;
	private final int MSG_DATA_NO = 501;
	private final int MSG_UPDATE_ADAPTER = 3;
	private final int MSG_REFRESH_DATA = 4;
	private final int MSG_LOAD_AGAIN = 5;
	private final int MSG_NO_NET = 6;
	String categoryId;
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_OK:

				Logger.log("handler DATA_OK");
				if (stateView != null) {
					stateView.hideLoading();
					stateView.hideError();
				}
				initBanner2();
				initRecycler2();
				break;
			case MSG_DATA_NO:
				Logger.log("handler DATA_NO");
				if (stateView != null) {
					stateView.hideLoading();
					stateView.showError();
				}
				break;
			case MSG_UPDATE_ADAPTER:
				Logger.log("handler UPDATE_ADAPTER");
				adapter.updateItems(items);

				adapter.notifyDataSetChanged();

				break;
			case MSG_REFRESH_DATA:
				Logger.log("handler ONLY_RESH_DATA");
				adapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_AGAIN:
				Logger.log("handler LOAD_NET_AGAIN");
				loadData();
				break;
			// Banner count is objects + 2. With 3 objects the count is 5: current 1 goes to 2,
			// current 3 goes to 3 % 3 + 1 = 1, and padding page 4 goes to 2.
			case MSG_BANNER_SCROLL:
				// 实现banner自动滚动
				if (bannerAdapter != null && bannerPager != null) {
					int itemCount = bannerAdapter.getCount();
					// A count of 2 or less means no real pages, which also avoids modulo by zero.
					if (itemCount > 2) {
						int toItem = bannerPager.getCurrentItem()
								% (itemCount - 2) + 1;
						// The wrap back to page 1 jumps without animation; forward steps are
						// animated.
						if (toItem == 1) {
							bannerPager.setCurrentItem(toItem, false);
						} else {
							bannerPager.setCurrentItem(toItem, true);
						}
					}
				}
				break;
			case MSG_NO_NET:
				// Falls through into default, which only breaks.
				ToastUtils.showShortToast(getActivity(), "无网络");
			default:

				break;

			}
			return false;
		}
	};

	public void setBannerPager(ViewPager bannerPager) {
		this.bannerPager = bannerPager;
	}

	private Timer bannerTimer = null;

	/**
	 * Runs once until stopBannerTimer clears the field, so repeated calls from resume, visibility
	 * and initBanner2 do not stack timers. First tick after 5 s, then every 5 s.
	 */
	public void startBannerTimer() {
		// 实现banner自动滚动
		if (bannerTimer == null) {
			bannerTimer = new Timer();
			bannerTimer.schedule(new TimerTask() {
				public void run() {
					synchronized (MainFragment.class) {
						// The Timer thread only sends a message; the pager moves on the handler's
						// thread.
						handler.sendEmptyMessage(MSG_BANNER_SCROLL);
					}
				}
			}, 5000, 5000);
		}
	}

	public void stopBannerTimer() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
	}

	/**
	 * Static request for the special banner; a JSONException is printed and ignored.
	 */
	public static void refreshFlowCache() {
		try {
			ServerApi.getInstance().getSpecialBanner();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log("林小川 onPause");
		// The banner timer follows the lifecycle: stopped on pause and started again on resume.
		stopBannerTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log("林小川 onResume");
		startBannerTimer();
	}

	@Override
	public void onRefresh() {
		Logger.log("onRefresh==");

	}
	private Handler handler = new Handler(handlerCallback);

	public MainFragment() {
		super();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.log("林小川 setUserVisibleHint");
		// Also follows the pager visibility hint, so a hidden page stops scrolling.
		if (isVisibleToUser) {
			Logger.log("林小川 setUserVisibleHint  true");
			startBannerTimer();
		} else {
			Logger.log("林小川 setUserVisibleHint  false");
			stopBannerTimer();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public void scrollToTop() {
		recyclerView.smoothScrollToPosition(0);
	}

	public void initBanner2() {
		if (RingManager.recommendData == null
				|| RingManager.recommendData.getObjects() == null) {
			Logger.log("initBanner() return");
			return;
		} else {
			// getChildFragmentManager needs an attached fragment, so a detached fragment skips
			// building the banner.
			if (!isAdded()) {
				return;
			}
			Logger.log("initBanner()");

			// The two extra slots are the padding pages that BannerFragment maps to the last and
			// first objects.
			final int count = RingManager.recommendData.getObjects().size() + 2;
			bannerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

				@Override
				public int getCount() {
					try {
						return count;
					} catch (NullPointerException e) {

					}
					return 0;
				}

				@Override
				public Fragment getItem(int position) {
					// Each page gets a fresh BannerFragment given its pager position before it is
					// shown.
					BannerFragment fragment = new BannerFragment();
					fragment.setPosition(position);
					return fragment;
				}

				@Override
				public void finishUpdate(ViewGroup container) {
					// Exceptions while the pager commits page changes are swallowed.
					try {
						super.finishUpdate(container);
					} catch (Exception e) {
						
					}
					
				}
			};

			// The adapter is not set on a pager here; initRecycler2 passes it to HomeAdapter.
			startBannerTimer();

		}
	}

	/**
	 * fetchData runs on a new thread; any exception is printed and the loading state stays as it
	 * was.
	 */
	public void loadData() {
		Logger.log("initData()");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					fetchData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void initRecycler2() {
		if (mainData == null) {
			Logger.log("initRecycler() return");
			return;
		}
		Logger.log("initRecycler()");
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
				2, StaggeredGridLayoutManager.VERTICAL));

		adapter = new HomeAdapter(this, items, bannerAdapter);
		recyclerView.setAdapter(adapter);
		adapter.setItemListener(new HomeAdapter.ItemListener() {

			@Override
			public void onItemLongClick(View view, int position) {
				
			}
			
			@Override
			public void onItemClick(View view, int position) {
				// The preview gets the whole list and the tapped index, so it can move through the
				// feed from there.
				RingManager.pendingCount=position;
				RingManager.pendingLikeList = items;
				
				Intent intent = new Intent(getActivity(),
						PreviewActivity.class);
				
				intent.putExtra("VideoInfo", items.get(position));
				intent.putExtra("ismainflow", true);
				
				getActivity().startActivity(intent);
				
				getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
				
				
				
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Tracks whether the last scroll moved down (dy > 0), so only a downward drag that
			// ends at the bottom loads more.
			boolean atBottom = false;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
						.getLayoutManager();

				// 判断RecyclerView的状态是 空闲时，同时，是最底部，同时，是向下滑动
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& maxValue(layoutManager
								.findLastVisibleItemPositions(new int[layoutManager
										.getSpanCount()])) == layoutManager
								.getItemCount() - 1) {
					if (atBottom) {
						Logger.log("mRecyclerView底部");
						loadMore();
					}
				}

			}

			// Largest value among per-span positions; an empty array returns Integer.MIN_VALUE.
			private int maxValue(int[] is) {
				int max = Integer.MIN_VALUE;
				for (int i = 0, len = is.length; i < len; i++) {
					if (is[i] > max)
						max = is[i];
				}
				return max;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if (dy > 0) {
					atBottom = true;
				} else {
					atBottom = false;
				}
			}
		});

		// RingManager can also trigger the next page through this callback.
		RingManager.setReadyListener(new RingManager.OnReadyListener() {
			@Override
			public void onReady() {
				loadMore();
			}
		});
	}

	public void loadLocalData() {
		String localresult = LingganUtil.getPreferences().getString(
				"MainFragmentData", "");
		JSONObject flowMainTemp = null;

		// An empty string means no feed has been cached, and DATA_NO shows the error view.
		if (localresult.equals("")) {
			Logger.log("本地无数据");
			handler.sendEmptyMessage(MSG_DATA_NO);
			return;
		} else {

			try {
				// The grid is filled from flowData's "datas" array, not from the cached string
				// just read; items is cleared first.
				flowMainTemp = flowData;
				JSONArray a = flowMainTemp.getJSONArray("datas");
				List<VideoInfo> list = VideoParser.parseVideos(a);
				Logger.log("list==" + list.size());
				items.clear();
				for (VideoInfo iv : list) {
					items.add(iv);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String localbannerresult = LingganUtil.getPreferences()
						.getString("GetSpecialBannerWithAD", "");

				Logger.log("localbannerresult==" + localbannerresult);
				// Banner JSON uses "r" for rank and "e" for title. "d" is parsed only when rank is
				// 1; otherwise setObjects is not called.
				JSONObject bannerTemp = new JSONObject(localbannerresult);
				ObjectList bannerResult = new ObjectList();
				bannerResult.setRank(bannerTemp.getInt("r"));
				bannerResult.setTitle(bannerTemp.getString("e"));
				if (bannerResult.getRank() == 1) {
					List<Object> data = MixedParser.parseMixed(bannerTemp
							.getJSONArray("d"));
					bannerResult.setObjects(data);
				}
				RingManager.recommendData = bannerResult;

				Logger.log("LingGanData.bannerResult==" + RingManager.recommendData);
				Logger.log("LingGanData.bannerResult  data=="
						+ RingManager.recommendData.getObjects());
			} catch (Exception e) {
				Logger.log( e.getMessage());
			}

			Logger.log("本地有数据");
			handler.sendEmptyMessage(MSG_DATA_OK);
			return;
		}

	}

	/**
	 * Set after the first successful fetch; until then loadMore calls loadData instead of
	 * requesting the next page.
	 */
	private boolean dataLoaded;

	public void fetchData() {
		VideoApi.loadTj(getContext(), new VideoApi.Callback() {
			@Override
			public void onSuccess(Object response) {
				JSONObject result = (JSONObject) response;
				Logger.log("onSuccess: " + result);
				flowData = result;
				mainData = result;

				// 加载到数据后缓存住。
				SharedPreferences.Editor fl = prefs.edit();
				fl.putString("MainFragmentData", mainData.toString());
				dataLoaded = true;
				fl.putString("MainFragmentFlowData", flowData.toString());
				fl.commit();
				// Moves page past the first load, so loadMore continues from the next page.
				page++;
				refreshFlowCache();
				loadLocalData();
			}

			@Override
			public void onError(String error) {
				Logger.log("onFail: " + error);
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main, container,
				false);
		stateView = new LoadingController(view, new LoadingController.RetryListener() {

			@Override
			public void onRetry() {
				loadData();
			}
		});
		stateView.showLoading();
		recyclerView = (RecyclerView) view.findViewById(R.id.type_item_recyclerview);
		prefs = LingganUtil.getPreferences();
		loadData();
		return view;
	}

	public void loadMore() {
		if (!new NetworkUtils().isConnected(getActivity())) {
			ToastUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.toast_no_net));
			return;
		}else {
			// Pages hold 50, so a count that is not a multiple of 50 means the last page came back
			// short. For example, 100 loads on and 73 stops. An empty list, 0, also passes.
			if (items != null && items.size()%50!=0) {
				ToastUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.toast_no_more_data));
				return;
			}
		}
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if (!dataLoaded) {
					loadData();
					return;
				}
				
				try {
					// Locks the fragment so concurrent loadMore threads request pages and
					// increment page one at a time.
					synchronized (MainFragment.this) {
						flowData  = ServerApi.getInstance()
								 .getMainFlow(categoryId, page, 50);
						 Logger.log("flowMainData=="+flowData.toString());
						JSONArray a = flowData.getJSONArray("d");
						Logger.log("a=="+a.toString());
						final List<VideoInfo> list = VideoParser.parseVideos(a);
						page++;
						// The merge is posted before UPDATE_ADAPTER is sent on the same queue, so
						// the adapter updates after the new videos are added. contains skips
						// videos already present.
						handler.post(new Runnable() {
							@Override
							public void run() {
								for (VideoInfo iv : list) {
									if (!items.contains(iv)) {
										items.add(iv);
									}
								}
							}
						});
						handler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the Timer thread and drops queued messages so no banner scroll or data callback
		// runs after destroy.
		stopBannerTimer();

		handler.removeCallbacksAndMessages(null);

		if (stateView != null) {
			stateView.hideLoading();
		}

	}

	public void restartBannerTimer() {
		// Stopping first clears the field, so startBannerTimer always makes a new timer.
		stopBannerTimer();
		startBannerTimer();
	}

}
