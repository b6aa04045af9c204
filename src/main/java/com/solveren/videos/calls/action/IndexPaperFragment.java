/*
 * Shows a list of videos parsed from the JSON held in LocalStore. onCreateView shows the loading
 * state, creates the adapter and starts loadData. loadData parses on a background thread, fills
 * items, then posts DATA_OK or DATA_NO. The handler then hides the loading view and binds the
 * adapter, or shows the error view whose retry calls loadData again. onDestroy drops queued
 * messages.
 */
package com.solveren.videos.calls.action;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.local.LocalStore;
import app.util.Logger;
import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.PairedVideoAdapter;
import com.solveren.videos.calls.parser.VideoParser;
import com.solveren.videos.calls.linggan.util.JsonStore;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.view.LoadingController;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class IndexPaperFragment extends Fragment {
	private ListView listView;
	private LoadingController stateView;
	private PairedVideoAdapter adapter;

	boolean loading = false;
	public int page = 1;
	/**
	 * Filled on a worker thread and handed to the adapter on the handler thread after DATA_OK,
	 * which is sent only once filling is done.
	 */
	LinkedList<VideoInfo> items = new LinkedList<VideoInfo>();

	private final int MSG_DATA_OK = 500;
	private final int MSG_DATA_NO = 501;
	private final int MSG_UPDATE_ADAPTER = 3;
	private final int MSG_REFRESH_DATA = 4;
	private final int MSG_LOAD_AGAIN = 5;
	private final int MSG_NO_NET = 6;

	/**
	 * Worker threads never touch views directly; they send these codes, and this callback changes
	 * the UI on the handler's looper.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_DATA_OK:

				Logger.log("handler  DATA_OK");

				if (stateView != null) {
					stateView.hideLoading();
					stateView.hideError();
				}
				bindAdapter();
				break;

			case MSG_DATA_NO:

				Logger.log("handler  DATA_NO");
				if (stateView != null) {
					stateView.hideLoading();
					stateView.showError();
				}
				break;

			case MSG_REFRESH_DATA:
				Logger.log("handler  ONLY_RESH_DATA");
				// Needs the adapter created in onCreateView; it only redraws rows from the current
				// items.
				adapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_AGAIN:
				Logger.log("handler  LOAD_NET_AGAIN");
				loadData();
				break;
			case MSG_NO_NET:

				ToastUtils.showShortToast(getActivity(),
						getResources().getString(R.string.toast_no_net));

				break;

			default:

				break;

			}
			return false;
		}

		
	};
	private Handler handler = new Handler(handlerCallback);

	private void bindAdapter() {
		 // The adapter is set up with the same items list and rebound on every DATA_OK, so a retry
		 // shows the replaced contents.
		 adapter.setup(getActivity(), items);
		listView.setAdapter(adapter);
	}

	public void scrollToTop() {
		listView.smoothScrollToPosition(0);
	}

	/**
	 * Replaces items with the local list, so a retry does not add it again. Failures are logged
	 * and send DATA_NO, so the error view is shown.
	 */
	public void loadData() {
		Logger.log("initData()==" + page);

		new Thread(new Runnable() {
			@Override
			public void run() {
				 try {
				 List<VideoInfo> list = VideoParser
				 .parseVideos(LocalStore.getInstance().getLocalJson());
				 // items is cleared only after parsing has succeeded, so a parse failure leaves
				 // the earlier entries in place.
				 items.clear();
				 for (VideoInfo iv : list) {
				 items.add(iv);
				 }
				 Logger.log("run: "+ list.size());
				 handler.sendEmptyMessage(MSG_DATA_OK);
				
				 } catch (Exception e) {
				 e.printStackTrace();
				 Logger.log("run: "+ e.toString());
				 handler.sendEmptyMessage(MSG_DATA_NO);
				
				 }

			}

		}).start();

	}

	public void loadLocalData() {
		// The cache key is the class name; an empty string means nothing is stored, and DATA_NO
		// shows the error view.
		String localresult = LingganUtil.getPreferences().getString(
				"IndexPaperFragment", "");
		Logger.log("localflowresult==" + localresult);
		if (localresult.equals("")) {
			Logger.log("本地无数据");
			handler.sendEmptyMessage(MSG_DATA_NO);
		} else {
			JsonStore js = new JsonStore(localresult);
			JSONArray a = null;
			try {
				 a = js.getJson().getJSONArray("d");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unlike loadData, this appends without clearing, so earlier entries stay in items.
			List<VideoInfo> list = VideoParser
					.parseVideos(a);
			for (VideoInfo iv : list) {
				items.add(iv);
			}
			Logger.log("本地有数据" + items.size());
			handler.sendEmptyMessage(MSG_DATA_OK);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_index_paper, container,false);
		listView = (ListView) view.findViewById(R.id.listview);
		
		// The retry button reruns loadData, which replaces items instead of adding to them.
		stateView = new LoadingController(view,
				new LoadingController.RetryListener() {

					@Override
					public void onRetry() {
						loadData();
					}
				});
		stateView.showLoading();
		
		// Created before loadData starts, so bindAdapter on DATA_OK always has an adapter.
		adapter=new PairedVideoAdapter();
		
		
		loadData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops messages already queued, so queued results do not reach views after destroy.
		handler.removeCallbacksAndMessages(null);

		if (stateView != null) {
			stateView.hideLoading();
		}

	}
}
