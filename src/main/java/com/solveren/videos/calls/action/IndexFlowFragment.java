/*
 * Shows a two-column staggered grid of videos loaded page by page from VideoApi. onCreateView
 * shows the loading view and calls fetchData, which requests the first page on a worker thread.
 * That page is saved to SharedPreferences under "IndexFlowFragmentData", and loadLocalData reads
 * it back, parses its "datas" array into flowData and posts MSG_DATA_OK so the handler builds the
 * RecyclerView. Reaching the last item while scrolling down starts loadMore on another thread,
 * which appends the next page and posts MSG_UPDATE_ADAPTER. page, flowData, scrolledToTop and
 * loadingMore are shared between those worker threads and the handler's thread.
 */
package com.solveren.videos.calls.action;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.local.VideoApi;
import app.util.Logger;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.VideoGridAdapter;
import com.solveren.videos.calls.parser.VideoParser;
import com.solveren.videos.calls.linggan.util.JsonStore;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.view.LoadingController;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFlowFragment  extends Fragment implements View.OnClickListener{
	public boolean dataLoaded = false;

	public LoadingController loadingController;

	public  String topicName = "铃感app付费精选铃声专区";

	/**
	 * Stays false until fetchData gets its first page; after that loadMore appends instead of
	 * replacing, and MSG_UPDATE_ADAPTER no longer jumps to position 0.
	 */
	boolean scrolledToTop = false;
	/** True while a loadMore request is in flight, so reaching the end again does not repeat it. */
	private volatile boolean loadingMore = false;
	/**
	 * Page number sent with the next request; it starts at 1 and each successful response
	 * increments it, so after the first page the next loadMore asks for page 2.
	 */
	public int page = 1;

	/**
	 * The same list instance is handed to VideoGridAdapter, so items added here show up after the
	 * next notifyDataSetChanged; worker threads add to it and the handler's thread reads it.
	 */
	LinkedList<VideoInfo> flowData = new LinkedList<>();

	/**
	 * what codes for the handler; it runs the switch in handlerCallback on the thread whose looper
	 * it was created with.
	 */
	private final int MSG_DATA_OK = 500;
	private final int MSG_DATA_NO = 501;
	private final int MSG_UPDATE_ADAPTER = 3;
	private final int MSG_REFRESH_DATA = 4;
	private final int MSG_LOAD_AGAIN = 5;
	private final int MSG_NO_NET = 6;

	private androidx.fragment.app.FragmentPagerAdapter fragmentAdapter;
	private VideoGridAdapter adapter;
	private RecyclerView recyclerView;

	/**
	 * Needs onCreateView to have set recyclerView; MainPageFragment calls this when the tab of the
	 * page already showing is tapped again.
	 */
	public void scrollToTop() {
		recyclerView.smoothScrollToPosition(0);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	/**
	 * Each request asks for 50 items on the current page, and the response arrives in the callback
	 * below.
	 */
	public void fetchData() {
		Logger.log("initData()=="+page);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					VideoApi.loadList(getContext(), new VideoApi.Callback() {
						@Override
						public void onSuccess(Object response) {
							JSONObject jsonObject = (JSONObject) response;
							// Incremented before caching, so a later loadMore asks for the
							// following page instead of repeating this one.
							page++;
							SharedPreferences.Editor editor= LingganUtil.getPreferences().edit();
							editor.putString("IndexFlowFragmentData", jsonObject.toString());
							// commit writes the key before loadLocalData reads the same key back
							// just below.
							editor.commit();
							// Must be set before loadLocalData. With it true, loadMore appends to
							// flowData instead of clearing it, and MSG_UPDATE_ADAPTER skips its
							// one-time scrollToPosition(0) call.
							scrolledToTop = true;
							loadLocalData();
						}
						@Override
						public void onError(String msg) {
							// Hides the loading view and shows the error view, whose retry calls
							// fetchData again.
							handler.sendEmptyMessage(MSG_DATA_NO);
						}
					}, String.valueOf(page), "50", "");

				} catch (Exception e) {
					// An exception here is only printed; no message is posted, so the loading view
					// stays up.
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Called from MSG_DATA_OK; each call builds a new adapter over flowData and adds one more
	 * scroll listener to the same RecyclerView.
	 */
	public void initRecycler() {
		if(flowData==null){
			Logger.log("initRecycler() return");
			return;
		}
		Logger.log("initRecycler()"+flowData.size());

		recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		adapter = new VideoGridAdapter(this, flowData);

      recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Remembers the direction of the latest scroll step, so stopping at the bottom
				// only loads more after a downward scroll, not after pulling back up.
				if(dy>0){
					scrolledDown = true;
				}else{
					scrolledDown = false;
				}
			}

			boolean scrolledDown = false;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					// When scrolling stops, the highest last-visible position across both spans is
					// compared with the last adapter index; with 50 items and spans reporting [48,
					// 49], max is 49 and equals 49, so the end counts as reached.
					final int[] into = new int[lm.getSpanCount()];
					int max = findMax(lm.findLastVisibleItemPositions(into));
					if (max == lm.getItemCount() - 1&&scrolledDown) {
						//到底了
						Logger.log("addOnScrollListener  =="+flowData.size());
						if(!new NetworkUtils().isConnected(getActivity())){
							ToastUtils.showShortToast(getActivity(),getActivity().getResources().getString(R.string.toast_no_net));
							return;
						}else {
							// Pages hold 50 items, so any size not a multiple of 50 means the
							// latest page came back short: 123 items give 123 % 50 = 23, so a
							// toast is shown instead of a request, while 100 items allow one.
							if (flowData != null && flowData.size() % 50 != 0) {
								ToastUtils.showShortToast(getActivity(),getActivity().getResources().getString(R.string.toast_no_more_data));
								return;
							}
						}
						// Set here on the scroll thread before the worker starts; every path out
						// of loadMore clears it again.
						if (loadingMore) {
							return;
						}
						loadingMore = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								loadMore();
							}
						}).start();
					}
				}
			}
			private int findMax(int[] lastPositions) {
				// Starting at Integer.MIN_VALUE means an empty array returns MIN_VALUE, which
				// never equals a valid last index.
				int max = Integer.MIN_VALUE;
				for (int value : lastPositions) {
					if (value > max) {
						max = value;
					}
				}
				return max;
			}
		});
	}
	/**
	 * Reads the cached first page; the empty-string default means nothing was saved, which goes to
	 * the error view. Parsed items are appended to flowData without clearing it first.
	 */
	public void loadLocalData() {
		String localflowresult = LingganUtil.getPreferences().getString("IndexFlowFragmentData", "");
		Logger.log("localflowresult==" + localflowresult);
		if (localflowresult.equals("")) {
			Logger.log("本地无数据");
			handler.sendEmptyMessage(MSG_DATA_NO);
			return;
		}
		JsonStore data = new JsonStore(localflowresult);
		JSONObject dataJson = data.getJson();
		JSONArray datasJson = null;
		try {
			datasJson = dataJson.getJSONArray("datas");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<VideoInfo> videos = VideoParser.parseVideos(datasJson);

		for (VideoInfo videoInfo:videos) {
			flowData.add(videoInfo);
		}
		Logger.log("本地有数据"+flowData.size());
		handler.sendEmptyMessage(MSG_DATA_OK);
	}
	/**
	 * Runs on the caller's thread and requests the current value of page; results are handed to
	 * the handler rather than touching views here.
	 */
	public void loadMore() {
		try {
			VideoApi.loadList(getContext(), new VideoApi.Callback() {
				@Override
				public void onSuccess(Object response) {
					JSONObject jsonObject = (JSONObject) response;
					try {
						JSONArray datasJson = jsonObject.getJSONArray("datas");
						List<VideoInfo> videos = VideoParser.parseVideos(datasJson);

						page++;
						// Only before any first page has arrived is the list replaced; once
						// fetchData has set scrolledToTop, new items are appended after the
						// existing ones.
						if(!scrolledToTop){
							flowData.clear();
						}

						for (VideoInfo videoInfo:videos) {
							flowData.add(videoInfo);
						}
						handler.sendEmptyMessage(MSG_UPDATE_ADAPTER);

					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(MSG_DATA_NO);
					}
					// Cleared after a JSON failure as well as after success, so the next
					// bottom-of-list event can start a request again.
					loadingMore = false;
				}
				@Override
				public void onError(String msg) {
					loadingMore = false;
					handler.sendEmptyMessage(MSG_DATA_NO);
				}
			}, String.valueOf(page), "50", "");

		} catch (Exception e) {
			e.printStackTrace();
			loadingMore = false;
		}
	}

	private Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DATA_OK:
					Logger.log("handler  DATA_OK");
					if (loadingController != null) {
						loadingController.hideLoading();
						loadingController.hideError();
					}
					initRecycler();
					break;
				case MSG_DATA_NO:
					Logger.log("handler  DATA_NO");
					if (loadingController != null) {
						loadingController.hideLoading();
						loadingController.showError();
					}
					break;

				case MSG_UPDATE_ADAPTER:
					Logger.log("handler  UPDATE_ADAPTER");
					// The first update after loading jumps back to the top once and then sets the
					// flag, so later page appends keep the scroll position.
					if (!scrolledToTop) {
						scrolledToTop = true;
						recyclerView.scrollToPosition(0);
					}
					adapter.updateVideos(flowData);
					adapter.notifyDataSetChanged();
					break;
				case MSG_REFRESH_DATA:
					Logger.log("handler  ONLY_RESH_DATA");
					adapter.notifyDataSetChanged();
					break;
				case MSG_LOAD_AGAIN:
					Logger.log("handler  LOAD_NET_AGAIN");
					fetchData();
					break;
				case MSG_NO_NET:
					ToastUtils.showShortToast(getActivity(),getResources().getString(R.string.toast_no_net));
			}
			return false;
		}
	};

	private Handler handler = new Handler(handlerCallback);


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View textView = inflater.inflate(R.layout.fragment_index_flow, container,
				false);
		recyclerView = ((RecyclerView) textView.findViewById(R.id.type_item_recyclerview));

		// Retry reruns the whole first-page load through fetchData.
		loadingController = new LoadingController(textView,new LoadingController.RetryListener (){
			@Override
			public void onRetry() {
				fetchData();
			}
		});

		// Stays visible until MSG_DATA_OK or MSG_DATA_NO hides it.
		loadingController.showLoading();

		fetchData();

		return textView;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears queued messages so no pending what reaches the switch after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		if (loadingController != null) {
			loadingController.hideLoading();
		}
	}

}
