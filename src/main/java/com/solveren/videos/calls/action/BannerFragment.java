/*
 * Builds one page of a looping banner pager from the objects in RingManager.recommendData. The
 * pager has two extra padding pages, so each position maps to a list index: 0 shows the last
 * object, size + 1 shows the first, and any other position p shows object p - 1. Each inflated
 * view is cached by position and returned on later onCreateView calls. CallLogEntry pages record
 * the last touch coordinates into fields. SerialPayload pages react to clicks. The handler
 * callback reads those coordinates when it gets MSG_OPEN_LINK, so setPosition must be called
 * before the view is created.
 */
package com.solveren.videos.calls.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.carrier.model.serial.SerialPayload;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.history.CallLogEntry;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.ui.PreviewActivity;
import com.velrario.app.linggan.model.VideoInfo;

import java.util.LinkedList;

public class BannerFragment extends Fragment {

	/**
	 * Pager index including the two padding pages, not a list index; it stays 0 unless setPosition
	 * runs before onCreateView.
	 */
	private int position;
	/**
	 * Keyed by position so a repeated onCreateView returns the view already built instead of
	 * inflating and binding it again.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	// Drops saved child fragment state so it is not restored later
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.remove("android:support:fragments");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The hint is set to true before the superclass call.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// Worked example with 3 objects, positions 0 to 4: position 4 equals size + 1 and shows
		// index 0, position 0 shows index 2, and position 2 shows index 1.
		if (viewCache.get(position) == null) {
			View view = inflater.inflate(R.layout.banner_item, container,
					false);
			Object data = null;
			if (RingManager.recommendData != null
					&& RingManager.recommendData.getObjects() != null) {
				if (position == RingManager.recommendData.getObjects().size() + 1) {
					data = RingManager.recommendData.getObjects().get(0);
				} else if (position == 0) {
					data = RingManager.recommendData.getObjects().get(
							RingManager.recommendData.getObjects().size() - 1);
				} else {
					data = RingManager.recommendData.getObjects().get(
							position - 1);
				}
			}
			// data stays null when recommendData or its list is null; the inflated layout is then
			// cached and returned without an image or listener.
			if (data != null) {
				if (data instanceof CallLogEntry) {
					final ImageView banner = (ImageView) view
							.findViewById(R.id.banner_img);
					view.findViewById(R.id.tv)
							.setVisibility(View.VISIBLE);
					final CallLogEntry e = (CallLogEntry) data;
					ImageLoader.getInstance().displayImage(e.getLocation(), banner,
							AppManager.getInstance().imageOptions);
					// Returns false so the touch is not consumed; it only stores coordinates
					// relative to the view, cast to int, plus the view size at ACTION_DOWN.
					banner.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								downX = (int) event.getX();
								downY = (int) event.getY();

								viewWidth = v.getWidth();
								viewHeight = v.getHeight();
								break;
							case MotionEvent.ACTION_UP:
								upX = (int) event.getX();
								upY = (int) event.getY();

								break;
							default:
								break;
							}
							return false;

						}
					});

				} else if (data instanceof SerialPayload) {
					ImageView banner = (ImageView) view
							.findViewById(R.id.banner_img);
					final SerialPayload e = (SerialPayload) data;
					ImageLoader.getInstance().displayImage(e.getUrl(),
							banner, AppManager.getInstance()
									.imageOptions);
					banner.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Level 2 only stores the entries in SessionState.rings. Level 1 opens
							// the preview of the first entry when there is one. Any other level
							// does nothing.
							if (e.getLevel() == 2) {
								SessionState.rings = e
										.getEntries();

							}
							if (e.getLevel() == 1) {
								if (!e.getEntries().isEmpty()) {
									VideoInfo info = e.getEntries().get(0);
									// The queue holds one video, and pendingCount 0 points at it,
									// so the preview sees just this item.
									LinkedList<VideoInfo> queue = new LinkedList<VideoInfo>();
													queue.add(info);
													RingManager.pendingCount=0;
													RingManager.pendingLikeList = queue;
													
													Intent intent = new Intent(getActivity(),
															PreviewActivity.class);
													
													intent.putExtra("VideoInfo", info);
													
											
													
													getActivity().startActivity(intent);
													
													getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
									
									
								}

							}

						}
					});
				}
			}

			viewCache.put(position, view);
		}

		return viewCache.get(position);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Written by the touch listener and read by the handler callback, so they hold the latest
	 * gesture on this page.
	 */
	private int downX, downY, upX, upY, viewWidth, viewHeight;

	private final int MSG_OPEN_LINK = 15;
	private String url = "";

	/**
	 * On MSG_OPEN_LINK it builds an ACTION_VIEW intent from AppUtils.fillAdUrl with url, the view
	 * size and the down and up points. Any exception, including one from a null activity, is
	 * swallowed. Control then falls into default and breaks.
	 */
	Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_OPEN_LINK:

				Intent intent = null;
				try {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(AppUtils.fillAdUrl(url, viewWidth, viewHeight,
							downX, downY, upX, upY));
					// NEW_TASK lets the viewer open as its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(uri);
					getActivity().startActivity(intent);

				} catch (Exception e) {

				}
			default:
				break;
			}

			return false;
		}
	};

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, so the
	 * callback runs there.
	 */
	public Handler handler = new Handler(handlerCallback);
}
