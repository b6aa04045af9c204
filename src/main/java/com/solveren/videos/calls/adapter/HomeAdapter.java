/*
 * Drives the home feed grid, where each adapter position is one of three things: a looping banner,
 * a section row described by a server JSON array, or a plain video cell. getItemViewType turns
 * each position into a type code, and onCreateViewHolder inflates a full-span layout for every
 * section type. onBindViewHolder parses that entry's "b" object into a section model, fills up to
 * six slots and wires clicks to openPreview or setSearchKeyword. Static fields in RingManager and
 * SessionState carry the chosen list, index, banner page and keyword to other screens. On Wi-Fi,
 * one muted, looping VideoView plays the focus row until releaseVideo stops it.
 */
package com.solveren.videos.calls.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.MainFragment;
import com.solveren.videos.calls.model.detail.SubItem;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.history.CallItem;
import com.solveren.videos.calls.history.CallResponse;
import com.solveren.videos.calls.history.Clip;
import com.solveren.videos.calls.history.ClipSection;
import com.solveren.videos.calls.history.RecommendSection;
import com.solveren.videos.calls.history.VideoCategory;
import com.solveren.videos.calls.history.VideoSection;
import com.solveren.videos.calls.history.VideoSlot;
import com.solveren.videos.calls.tracking.EventLogger;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.NumberFormatter;
import com.solveren.videos.calls.ui.PreviewActivity;
import app.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for the home feed. Position 0 is the banner; positions past the section data
 * are plain video cells; positions in between are full-width section rows described by entries in
 * datas. It also listens to the banner pager so it can redraw the indicator dots.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {
	/**
	 * Source for the plain video cells; getItemCount and the default bind branch both index it
	 * directly by adapter position.
	 */
	private List<VideoInfo> items;
	/**
	 * Returned for unknown type codes or unreadable entries; onCreateViewHolder sends it, like
	 * typeBottom, to the plain item_home layout.
	 */
	private static final int typeDefault = -1;
	private static final int typeBanner = 0;
	/**
	 * These stay final with literal initializers so Java treats them as constant variables;
	 * getItemViewType needs that to use them as switch case labels.
	 */
	public final int typeRecommend = 2;
	public final int typeFocus = 3;
	public final int typeAlbum = 4;
	public final int typeLike = 5;
	public final int typeTopic = 6;
	public final int typeFree = 7;
	public final int typeBottom = 9;
	/**
	 * Section entries from the host's mainData; entry i feeds adapter position i + 1, because
	 * position 0 is the banner.
	 */
	private JSONArray datas;
	/**
	 * Number of section entries, or 1 when reading them threw JSONException; the constructor sets
	 * it and nothing else in this class reads it.
	 */
	public int itemTotal = 0;
	private ItemListener listener;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private MainFragment host;
	private final androidx.fragment.app.FragmentPagerAdapter pagerAdapter;
	private VideoView videoView;
	/**
	 * Last positive playback offset in milliseconds seen by positionUpdater; it outlives
	 * releaseVideo, so the next prepared player resumes from it.
	 */
	private int playPosition;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Holds one height per item, each either square-ish or 16:9 plus a 40 dp allowance;
	 * addRandomHeights appends and updateItems rebuilds it.
	 */
	private List<Integer> randomHeights;
	/**
	 * Makes the focus VideoView match its parent and pin to all four edges; built once in the
	 * constructor and applied when playback is claimed.
	 */
	private RelativeLayout.LayoutParams videoLayoutParams;

	/**
	 * Polls every 400 ms while a VideoView is held; it reschedules itself on that view, so
	 * removeCallbacks in releaseVideo plus the null check end the loop.
	 */
	private Runnable positionUpdater = new Runnable () {
		public void run() {
			if (videoView != null) {
				int position = videoView.getCurrentPosition();
				if (position > 0) {
					playPosition = position;
				}
				videoView.postDelayed(positionUpdater, 400);
			}
		}
	};

	/**
	 * Mutes the player. With no saved offset it starts at once; otherwise it seeks first and
	 * starts only from the seek-complete callback, so playback resumes at playPosition rather than
	 * 0.
	 */
	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.setVolume(0, 0);
			if (playPosition == 0) {
				mp.start();
			} else {
				mp.seekTo(playPosition);
			}
			mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mp.start();
				}
			});
		}
	};

	/**
	 * Restarting on completion makes the focus video loop indefinitely until releaseVideo.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.start();
		}
	};

	/**
	 * Sizes cells from the display width and reads the section array. Example: a 1080 px display
	 * where dip2px gives 60 for 20 yields itemWidth (1080 - 60) / 2 = 510 and itemHeight 510 * 16
	 * / 9 = 906 after integer division.
	 */
	public HomeAdapter(MainFragment f, List<VideoInfo> items, androidx.fragment.app.FragmentPagerAdapter adapter) {
		this.host = f;
		this.items = items;
		this.pagerAdapter = adapter;

		// Without an attached activity the constructor stops here, leaving datas, randomHeights
		// and videoLayoutParams null; later binds and updateItems depend on them.
		if (f.getActivity() == null) return;
		WindowManager wm = (WindowManager) f.getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int viewWidth = (wm.getDefaultDisplay().getWidth() - AppUtils.dip2px(f.getActivity(), 20)) / 2;
		itemWidth = viewWidth;
		itemHeight = viewWidth * 16 / 9;
		Logger.log("viewHeight1=" + viewWidth);
		Logger.log("viewHeight2=" + itemHeight);
		randomHeights = new ArrayList<>();
		addRandomHeights(items.size());

		// When org.json cannot read "datas" as an array it throws, and the catch sets itemTotal to
		// 1 while datas stays null.
		try {
			datas = f.mainData.getJSONArray("datas");
			if (datas != null) {
				itemTotal = datas.length();
			} else {
				itemTotal = 1;
			}
			for (int i = 0; i < datas.length(); i++) {
				JSONObject item = datas.getJSONObject(i);
				Logger.log("hahahahahaha=" + item.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			itemTotal = 1;
		}
		videoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	/**
	 * Rebuilds the dots from scratch each call: pointNum images of 30 by 15 px, with the dot at
	 * position highlighted; a position of -1 or pointNum or more highlights none.
	 */
	private void drawIndicators(LinearLayout indicatorsGroup, int pointNum, int position) {
		if (indicatorsGroup == null) {
			return;
		}
		if(host.getActivity() == null){
			return;
		}

		indicatorsGroup.removeAllViews();

		// One params object is shared by every dot; the sizes are raw pixels, not dp.
		LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(30, 15);

		for (int i = 0; i < pointNum; i++) {
			ImageView imageView = new ImageView(host.getActivity());
			if (i == position) {
				imageView.setImageResource(R.drawable.v4_banner_p1);
			} else {
				imageView.setImageResource(R.drawable.v4_banner_p0);
			}
			indicatorsGroup.addView(imageView, i, mImageParams);
		}
	}

	public interface ItemListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Replaces the item list and draws new random heights for it, but does not notify the
	 * RecyclerView; it does nothing when the fragment has no activity.
	 */
	public void updateItems(List<VideoInfo> items) {
		if(host.getActivity() == null) return;
		randomHeights.clear();
		this.items = items;
		addRandomHeights(items.size());
	}

	/**
	 * Callers pass adapter position - 1. Returns null when datas is null; throws JSONException
	 * when the index is out of range or the entry lacks a "b" object.
	 */
	private JSONObject getItemData(int position) throws JSONException {
		if (datas == null) {
			return null;
		}

		JSONObject jobj = datas.getJSONObject(position);
		return jobj.getJSONObject("b");
	}

	/**
	 * Returns null for a null list or an index at or past its size, so a section with fewer videos
	 * hides its spare slots instead of failing.
	 */
	private VideoInfo getSafeVideo(List<VideoInfo> list, int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	private CallItem getSafeTopic(List<CallItem> list, int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	private Clip getSafeFeature(List<Clip> list, int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	/**
	 * Linear scan returning the first entry whose code equals id, or null when none matches; the
	 * click handlers treat null as nothing to open.
	 */
	private SubItem findAlbumById(List<SubItem> list, int id) {
		for(SubItem album : list) {
			if (album.getCode() == id) {
				return album;
			}
		}
		return null;
	}

	@Override
	public int getItemCount() {
		// The count comes only from items, so the banner and section rows occupy positions inside
		// that count rather than adding to it.
		return items.size();
	}

	/**
	 * Set to true when an entry carries type code 9; nothing in this class resets it.
	 */
	boolean hasVideo = false;

	/**
	 * Position 0 is always typeBanner. Otherwise entry position - 1 decides. Example: with 4
	 * entries, positions 1 to 4 read entries 0 to 3, and position 5 onward is typeBottom.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return typeBanner;
		} else {
			if(position > datas.length()) {
				return typeBottom;
			}
			try {
				JSONObject jobj = datas.getJSONObject(position - 1);
				if (jobj != null) {
					Logger.log("getItemViewType: " + jobj.getInt("a"));
					// The "a" code maps one-to-one onto the matching constant; any other code
					// becomes typeDefault, and a missing or unreadable "a" falls through the catch
					// to typeDefault as well.
					switch (jobj.getInt("a")) {
						case typeRecommend:
							return typeRecommend;
						case typeFocus:
							return typeFocus;
						case typeAlbum:
							return typeAlbum;
						case typeLike:
							return typeLike;
						case typeTopic:
							return typeTopic;
						case typeFree:
							return typeFree;
						case typeBottom:
							hasVideo = true;
							return typeBottom;
						default:
							return typeDefault;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return typeDefault;
	}

	/**
	 * For each new item, Math.random() * 2 truncates to 0 or 1 with equal odds. With the
	 * constructor example and dip2px giving 120 for 40, 0 adds 510 + 120 = 630 and 1 adds 906 +
	 * 120 = 1026.
	 */
	public void addRandomHeights(int size) {
		for (int index = 0; index < size; index ++) {
			int random = (int) (Math.random() * 2);
			if (random == 0) {
				// 1:1
				randomHeights.add(itemWidth + AppUtils.dip2px(host.getActivity(), 40));
			}
			if (random == 1) {
				// 16:9
				randomHeights.add(itemHeight + AppUtils.dip2px(host.getActivity(), 40));
			}
		}
	}

	/**
	 * Stops the single focus player and ends polling; clearing the field lets the next Wi-Fi focus
	 * bind claim a view and start playback again from playPosition.
	 */
	public void releaseVideo() {
		Logger.log("callBack");
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.removeCallbacks(positionUpdater);
			videoView = null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		Logger.log("onBindViewHolder: " + position+",type="+getItemViewType(position));
		// Each branch calls getItemViewType again for the same position, so it must give the same
		// answer for one position across calls.
		if (getItemViewType(position) == typeBanner) {
			final BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
			// The same pager adapter is reattached each time the banner is bound, and the host
			// also gets the pager so it can drive the banner timer.
			bannerViewHolder.bannerPager.setAdapter(pagerAdapter);
			viewPager = bannerViewHolder.bannerPager;
			host.setBannerPager(viewPager);
			bannerViewHolder.bannerPager.setOnPageChangeListener(this);
			// Restores the saved page. Real pages start at 1, so the dot index is getCurrentItem()
			// - 1.
			bannerViewHolder.bannerPager.setCurrentItem(RingManager.getBannerPos());

			indicatorLayout = bannerViewHolder.bannerPoints;
			if (RingManager.recommendData != null && RingManager.recommendData.getObjects() != null) {
				drawIndicators(bannerViewHolder.bannerPoints, RingManager.recommendData.getObjects().size(), bannerViewHolder.bannerPager.getCurrentItem() - 1);
			}
		} else if (getItemViewType(position) == typeRecommend) {
			final RecommendViewHolder recommendViewHolder = (RecommendViewHolder) viewHolder;
			final RecommendSection sectionData = new RecommendSection();
			try {
				// A parse failure is only logged; binding goes on with whatever the section model
				// holds.
				sectionData.parseJson(getItemData(position - 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			recommendViewHolder.title.setText(sectionData.getTitle());
			List<VideoInfo> videos = sectionData.getVideos();
			// Six fixed slots map to list indexes 0 to 5; INVISIBLE rather than GONE keeps an
			// empty slot's space, so the grid layout stays stable.
			final VideoInfo itemData1 = getSafeVideo(videos, 0);
			final VideoInfo itemData2 = getSafeVideo(videos, 1);
			final VideoInfo itemData3 = getSafeVideo(videos, 2);
			final VideoInfo itemData4 = getSafeVideo(videos, 3);
			final VideoInfo itemData5 = getSafeVideo(videos, 4);
			final VideoInfo itemData6 = getSafeVideo(videos, 5);
			if (itemData1 != null) {
				recommendViewHolder.area1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData1.getImageUrl(), recommendViewHolder.image1, AppManager.getInstance().roundedImageOptions);
				recommendViewHolder.text1.setText(itemData1.getTitle());
				recommendViewHolder.previewNum1.setText(NumberFormatter.format(itemData1.getPlayCount()));
				if (itemData1.getCost() < 0) {
					// 需要付费
					recommendViewHolder.premium1.setVisibility(View.VISIBLE);
				} else {
					recommendViewHolder.premium1.setVisibility(View.INVISIBLE);
				}
				// Opens the preview on the whole section list at this slot's index, then logs the
				// 1-based slot number with the video.
				recommendViewHolder.image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPreview(videos, 0);
						EventLogger.logRecommendClick(1, itemData1);
					}
				});
			} else {
				recommendViewHolder.area1.setVisibility(View.INVISIBLE);
			}
			if (itemData2 != null) {
				recommendViewHolder.area2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData2.getImageUrl(), recommendViewHolder.image2, AppManager.getInstance().roundedImageOptions);
				recommendViewHolder.text2.setText(itemData2.getTitle());
				recommendViewHolder.previewNum2.setText(NumberFormatter.format(itemData2.getPlayCount()));
				if (itemData2.getCost() < 0) {
					// 需要付费
					recommendViewHolder.premium2.setVisibility(View.VISIBLE);
				} else {
					recommendViewHolder.premium2.setVisibility(View.INVISIBLE);
				}
				recommendViewHolder.image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPreview(videos, 1);
						EventLogger.logRecommendClick(2, itemData2);
					}
				});
			} else {
				recommendViewHolder.area2.setVisibility(View.INVISIBLE);
			}
			if (itemData3 != null) {
				recommendViewHolder.area3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData3.getImageUrl(), recommendViewHolder.image3, AppManager.getInstance().roundedImageOptions);
				recommendViewHolder.text3.setText(itemData3.getTitle());
				recommendViewHolder.previewNum3.setText(NumberFormatter.format(itemData3.getPlayCount()));
				if (itemData3.getCost() < 0) {
					// 需要付费
					recommendViewHolder.premium3.setVisibility(View.VISIBLE);
				} else {
					recommendViewHolder.premium3.setVisibility(View.INVISIBLE);
				}
				recommendViewHolder.image3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPreview(videos, 2);
						EventLogger.logRecommendClick(3, itemData3);
					}
				});
			} else {
				recommendViewHolder.area3.setVisibility(View.INVISIBLE);
			}
			if (itemData4 != null) {
				recommendViewHolder.area4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData4.getImageUrl(), recommendViewHolder.image4, AppManager.getInstance().roundedImageOptions);
				recommendViewHolder.text4.setText(itemData4.getTitle());
				recommendViewHolder.previewNum4.setText(NumberFormatter.format(itemData4.getPlayCount()));
				if (itemData4.getCost() < 0) {
					// 需要付费
					recommendViewHolder.premium4.setVisibility(View.VISIBLE);
				} else {
					recommendViewHolder.premium4.setVisibility(View.INVISIBLE);
				}
				recommendViewHolder.image4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPreview(videos, 3);
						EventLogger.logRecommendClick(4, itemData4);
					}
				});
			} else {
				recommendViewHolder.area4.setVisibility(View.INVISIBLE);
			}
			if (itemData5 != null) {
				recommendViewHolder.area5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData5.getImageUrl(), recommendViewHolder.image5, AppManager.getInstance().roundedImageOptions);
				recommendViewHolder.text5.setText(itemData5.getTitle());
				recommendViewHolder.previewNum5.setText(NumberFormatter.format(itemData5.getPlayCount()));
				if (itemData5.getCost() < 0) {
					// 需要付费
					recommendViewHolder.premium5.setVisibility(View.VISIBLE);
				} else {
					recommendViewHolder.premium5.setVisibility(View.INVISIBLE);
				}
				recommendViewHolder.image5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPreview(videos, 4);
						EventLogger.logRecommendClick(5, itemData5);
					}
				});
			} else {
				recommendViewHolder.area5.setVisibility(View.INVISIBLE);
			}
			if (itemData6 != null) {
				recommendViewHolder.area6.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData6.getImageUrl(), recommendViewHolder.image6, AppManager.getInstance().roundedImageOptions);
				recommendViewHolder.text6.setText(itemData6.getTitle());
				recommendViewHolder.previewNum6.setText(NumberFormatter.format(itemData6.getPlayCount()));
				if (itemData6.getCost() < 0) {
					// 需要付费
					recommendViewHolder.premium6.setVisibility(View.VISIBLE);
				} else {
					recommendViewHolder.premium6.setVisibility(View.INVISIBLE);
				}
				recommendViewHolder.image6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPreview(videos, 5);
						EventLogger.logRecommendClick(6, itemData6);
					}
				});
			} else {
				recommendViewHolder.area6.setVisibility(View.INVISIBLE);
			}
		} else if (getItemViewType(position) == typeFocus) {
			final FocusViewHolder focusViewHolder = (FocusViewHolder) viewHolder;
			final VideoSlot sectionData = new VideoSlot();
			try {
				sectionData.parseJson(getItemData(position - 1));
				focusViewHolder.focusTitle.setText(sectionData.getLabel());
				final VideoInfo itemData = sectionData.getVideo();
				if (itemData == null) {
					focusViewHolder.focusArea.setVisibility(View.INVISIBLE);
				} else {
					focusViewHolder.focusArea.setVisibility(View.VISIBLE);

					// Live playback only on Wi-Fi. The first focus bind claims the shared
					// videoView; later binds while one is held keep that player and only toggle
					// which view is visible.
					NetworkUtils networkUtil = new NetworkUtils();
					boolean isWifi = networkUtil.isWifi(host.getActivity());
					if (isWifi) {
						if (videoView == null) {
							videoView = focusViewHolder.focusVideo;
							videoView.setLayoutParams(videoLayoutParams);
							videoView.setVideoPath(LingganUtil.getPlayUrl(itemData));
							videoView.setOnPreparedListener(preparedListener);
							videoView.setOnCompletionListener(completionListener);
							videoView.postDelayed(positionUpdater, 400);
						}
						focusViewHolder.focusImage.setVisibility(View.GONE);
						focusViewHolder.focusVideo.setVisibility(View.VISIBLE);
					} else {
						// Off Wi-Fi the cover image stands in for the video and no player is
						// created.
						focusViewHolder.focusImage.setVisibility(View.VISIBLE);
						focusViewHolder.focusVideo.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(
								sectionData.getVideo().getCoverUrl(), focusViewHolder.focusImage, AppManager.getInstance().imageOptions);
					}

					focusViewHolder.focusVideoName.setText(itemData.getTitle());
					focusViewHolder.focusDesc.setText(itemData.getDescription());
					focusViewHolder.focusPreviewNum.setText(NumberFormatter.format(itemData.getPlayCount()));
					// The preview gets a one-item LinkedList, which satisfies the cast in
					// openPreview.
					focusViewHolder.focusClick.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							List<VideoInfo> videos = new LinkedList<>();
							videos.add(itemData);
							openPreview(videos, 0);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (getItemViewType(position) == typeAlbum) {
			final AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
			final VideoCategory sectionData = new VideoCategory();
			try {
				sectionData.parseJson(getItemData(position - 1));
				// The search button is wired only for a non-empty category name; it records the
				// name as the search keyword and opens nothing.
				if (!"".equals(sectionData.getCategoryName())) {
					albumViewHolder.searchButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setSearchKeyword(sectionData.getCategoryName());
						}
					});
				}
				albumViewHolder.albumTitle.setText(sectionData.getCategoryName());
				final List<VideoInfo> videos = sectionData.getVideos();
				final VideoInfo itemData1 = getSafeVideo(videos, 0);
				final VideoInfo itemData2 = getSafeVideo(videos, 1);
				final VideoInfo itemData3 = getSafeVideo(videos, 2);
				if (itemData1 != null) {
					albumViewHolder.albumArea1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData1.getImageUrl(), albumViewHolder.albumImage1, AppManager.getInstance().roundedImageOptions);
					albumViewHolder.albumText1.setText(itemData1.getTitle());
					albumViewHolder.albumPreviewNum1.setText(NumberFormatter.format(itemData1.getPlayCount()));
					albumViewHolder.albumImage1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPreview(videos, 0);
						}
					});
				} else {
					albumViewHolder.albumArea1.setVisibility(View.INVISIBLE);
				}
				if (itemData2 != null) {
					albumViewHolder.albumArea2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData2.getImageUrl(), albumViewHolder.albumImage2, AppManager.getInstance().roundedImageOptions);
					albumViewHolder.albumText2.setText(itemData2.getTitle());
					albumViewHolder.albumPreviewNum2.setText(NumberFormatter.format(itemData2.getPlayCount()));
					albumViewHolder.albumImage2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPreview(videos, 1);
						}
					});
				} else {
					albumViewHolder.albumArea2.setVisibility(View.INVISIBLE);
				}
				if (itemData3 != null) {
					albumViewHolder.albumArea3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData3.getImageUrl(), albumViewHolder.albumImage3, AppManager.getInstance().roundedImageOptions);
					albumViewHolder.albumText3.setText(itemData3.getTitle());
					albumViewHolder.albumPreviewNum3.setText(NumberFormatter.format(itemData3.getPlayCount()));
					albumViewHolder.albumImage3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPreview(videos, 2);
						}
					});
				} else {
					albumViewHolder.albumArea3.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (getItemViewType(position) == typeLike) {
			final LikeViewHolder likeViewHolder = (LikeViewHolder) viewHolder;
			final ClipSection sectionData = new ClipSection();
			try {
				sectionData.parseJson(getItemData(position - 1));
				likeViewHolder.likeTitle.setText(sectionData.getTitle());
				final List<Clip> features = sectionData.getClips();
				// Clip slots use the square imageOptions instead of rounded ones, and tapping a
				// clip stores its name as the search keyword.
				final Clip itemData1 = getSafeFeature(features, 0);
				final Clip itemData2 = getSafeFeature(features, 1);
				final Clip itemData3 = getSafeFeature(features, 2);
				if (itemData1 != null) {
					likeViewHolder.likeArea1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData1.getImageUrl(), likeViewHolder.likeImage1, AppManager.getInstance().imageOptions);
					likeViewHolder.likeText1.setText(itemData1.getName());
					likeViewHolder.likeArea1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setSearchKeyword(itemData1.getName());
						}
					});
				} else {
					likeViewHolder.likeArea1.setVisibility(View.INVISIBLE);
				}
				if (itemData2 != null) {
					likeViewHolder.likeArea2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData2.getImageUrl(), likeViewHolder.likeImage2, AppManager.getInstance().imageOptions);
					likeViewHolder.likeText2.setText(itemData2.getName());
					likeViewHolder.likeArea2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setSearchKeyword(itemData2.getName());
						}
					});
				} else {
					likeViewHolder.likeArea2.setVisibility(View.INVISIBLE);
				}
				if (itemData3 != null) {
					likeViewHolder.likeArea3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData3.getImageUrl(), likeViewHolder.likeImage3, AppManager.getInstance().imageOptions);
					likeViewHolder.likeText3.setText(itemData3.getName());
					likeViewHolder.likeArea3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setSearchKeyword(itemData3.getName());
						}
					});
				} else {
					likeViewHolder.likeArea3.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (getItemViewType(position) == typeTopic) {
			final CallResponse sectionData = new CallResponse();
			final TopicViewHolder topicViewHolder = (TopicViewHolder) viewHolder;
			try {
				sectionData.parseFrom(getItemData(position - 1));
				topicViewHolder.title.setText(sectionData.getName());
				final List<CallItem> topics = sectionData.getItems();
				final CallItem itemData1 = getSafeTopic(topics, 0);
				final CallItem itemData2 = getSafeTopic(topics, 1);
				final CallItem itemData3 = getSafeTopic(topics, 2);
				final CallItem itemData4 = getSafeTopic(topics, 3);
				// Each topic slot is matched by id against the shared RingManager.topicData items
				// when bound, not when clicked.
				final List<SubItem> albums = RingManager.topicData.getItems();
				if (itemData1 != null) {
					topicViewHolder.area1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData1.getName(), topicViewHolder.image1, AppManager.getInstance().roundedImageOptions);
					final SubItem album = findAlbumById(albums, itemData1.getId());
					topicViewHolder.text1.setText(itemData1.getPath());
					topicViewHolder.image1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (album == null) return;
							// Kind 2 publishes the album's entries to SessionState.rings; kind 1
							// previews its first entry only if the album has one; any other kind
							// does nothing.
							if (album.getKind() == 2) {
								SessionState.rings = album.getEntries();
							} else if (album.getKind() == 1) {
								if (!album.getEntries().isEmpty()) {
									VideoInfo itemData = album.getEntries().get(0);
									List<VideoInfo> videos = new LinkedList<>();
									videos.add(itemData);
									openPreview(videos, 0);
								}
							}
						}
					});
				} else {
					topicViewHolder.area1.setVisibility(View.INVISIBLE);
				}
				if (itemData2 != null) {
					topicViewHolder.area2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData2.getName(), topicViewHolder.image2, AppManager.getInstance().roundedImageOptions);
					topicViewHolder.text2.setText(itemData2.getPath());
					final SubItem album = findAlbumById(albums, itemData2.getId());
					topicViewHolder.image2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (album == null) return;
							if (album.getKind() == 2) {
								SessionState.rings = album.getEntries();
							} else if (album.getKind() == 1) {
								if (!album.getEntries().isEmpty()) {
									VideoInfo itemData = album.getEntries().get(0);
									List<VideoInfo> videos = new LinkedList<>();
									videos.add(itemData);
									openPreview(videos, 0);
								}
							}
						}
					});
				} else {
					topicViewHolder.area2.setVisibility(View.INVISIBLE);
				}
				if (itemData3 != null) {
					topicViewHolder.area3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData3.getName(), topicViewHolder.image3, AppManager.getInstance().roundedImageOptions);
					topicViewHolder.text3.setText(itemData3.getPath());
					final SubItem album = findAlbumById(albums, itemData3.getId());
					topicViewHolder.image3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (album == null) return;
							if (album.getKind() == 2) {
								SessionState.rings = album.getEntries();
							} else if (album.getKind() == 1) {
								if (!album.getEntries().isEmpty()) {
									VideoInfo itemData = album.getEntries().get(0);
									List<VideoInfo> videos = new LinkedList<>();
									videos.add(itemData);
									openPreview(videos, 0);
								}
							}
						}
					});
				} else {
					topicViewHolder.area3.setVisibility(View.INVISIBLE);
				}
				if (itemData4 != null) {
					topicViewHolder.area4.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData4.getName(), topicViewHolder.image4, AppManager.getInstance().roundedImageOptions);
					final SubItem album = findAlbumById(albums, itemData4.getId());
					topicViewHolder.text4.setText(itemData4.getPath());
					topicViewHolder.image4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (album == null) return;
							if (album.getKind() == 2) {
								SessionState.rings = album.getEntries();
							} else if (album.getKind() == 1) {
								if (!album.getEntries().isEmpty()) {
									VideoInfo itemData = album.getEntries().get(0);
									List<VideoInfo> videos = new LinkedList<>();
									videos.add(itemData);
									openPreview(videos, 0);
								}
							}
						}
					});
				} else {
					topicViewHolder.area4.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("dbg", "e=" + e);
			}
		} else if (getItemViewType(position) == typeFree) {
			final VideoSection sectionData = new VideoSection();
			final FreeViewHolder freeViewHolder = (FreeViewHolder) viewHolder;
			try {
				sectionData.parseJson(getItemData(position - 1));
				freeViewHolder.freeTitle.setText(sectionData.getTitle());
				final List<VideoInfo> videos = sectionData.getVideos();
				final VideoInfo itemData1 = getSafeVideo(videos, 0);
				final VideoInfo itemData2 = getSafeVideo(videos, 1);
				if (itemData1 != null) {
					freeViewHolder.freeArea1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData1.getImageUrl(), freeViewHolder.freeImage1, AppManager.getInstance().roundedImageOptions);
					freeViewHolder.freeText1.setText(itemData1.getTitle());
					freeViewHolder.freePreviewNum1.setText(NumberFormatter.format(itemData1.getPlayCount()));
					freeViewHolder.freeImage1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPreview(videos, 0);
						}
					});
				} else {
					freeViewHolder.freeArea1.setVisibility(View.INVISIBLE);
				}
				if (itemData2 != null) {
					freeViewHolder.freeArea2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							itemData2.getImageUrl(), freeViewHolder.freeImage2, AppManager.getInstance().roundedImageOptions);
					freeViewHolder.freePreviewNum2.setText(NumberFormatter.format(itemData2.getPlayCount()));
					freeViewHolder.freeText2.setText(itemData2.getTitle());
					freeViewHolder.freeImage2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openPreview(videos, 1);
						}
					});
				} else {
					freeViewHolder.freeArea2.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Covers typeBottom and typeDefault, so any unrecognised entry is drawn as a plain
			// video cell.
			final ItemViewHolder holder = (ItemViewHolder) viewHolder;
			Logger.log("onBindViewHolder: " + position + "," + items.size());
			// Reads items at the adapter position itself, with no offset for the banner or section
			// rows.
			final VideoInfo m = items.get(position);

			// The flag shows only for adapter positions 0 to 2.
			if (position < 3) {
				holder.newFlag.setVisibility(View.VISIBLE);
			} else {
				holder.newFlag.setVisibility(View.GONE);
			}
			holder.nameView.setText(m.getTitle());
			holder.costView.setText(NumberFormatter.format(m.getPlayCount()));
			ImageLoader.getInstance().displayImage(m.getCoverUrl(), holder.imageView, AppManager.getInstance().imageOptions);

			// Listeners are attached only if setItemListener ran before this bind; cells bound
			// earlier keep whatever listeners they had.
			if (listener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Logger.log("w=" + holder.imageView.getWidth());
						Logger.log("h=" + holder.imageView.getHeight());
						// Reads the holder's current layout position at click time, so the
						// reported index follows later moves instead of the one captured at bind.
						int position = holder.getLayoutPosition();
						listener.onItemClick(holder.itemView, position);
					}
				});

				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						int position = holder.getLayoutPosition();
						listener.onItemLongClick(holder.itemView, position);
						// Returning true consumes the long press, so no click follows it.
						return true;
					}
				});
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		Log.d("TAG", "onCreateViewHolder: "+viewType);
		// Every section layout spans all columns with wrap-content height; the cast requires a
		// StaggeredGridLayoutManager, else it throws ClassCastException.
		if (viewType == typeBanner) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_banner_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new BannerViewHolder(view);
		} else if (viewType == typeRecommend) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_recommand_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new RecommendViewHolder(view);
		} else if (viewType == typeFocus) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_focus_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new FocusViewHolder(view);
		} else if (viewType == typeAlbum) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_album_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new AlbumViewHolder(view);
		} else if (viewType == typeLike) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_like_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new LikeViewHolder(view);
		} else if (viewType == typeTopic) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_topic_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new TopicViewHolder(view);
		} else if (viewType == typeFree) {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.index_free_item, parent, false);
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.setFullSpan(true);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
			return new FreeViewHolder(view);
		} else {
			View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_home, parent, false);
			return new ItemViewHolder(view);
		}
	}

	public void setItemListener(ItemListener listener) {
		this.listener = listener;
	}
	/**
	 * Publishes the index and list through RingManager and then starts PreviewActivity with a
	 * custom transition. The list must be a LinkedList or the cast throws ClassCastException, and
	 * the host must still have an activity.
	 */
	public void openPreview(List<VideoInfo> list, int position) {
		RingManager.pendingCount = position;
		RingManager.pendingLikeList = (LinkedList<VideoInfo>) list;
		Intent intent = new Intent(host.getActivity(), PreviewActivity.class);
		host.getActivity().startActivity(intent);
		host.getActivity().overridePendingTransition(
				R.anim.in1, R.anim.in2);
	}
	/**
	 * Only stores the keyword in shared static state; nothing else in this class reads it.
	 */
	protected void setSearchKeyword(String keyword) {
		SessionState.lastMessage = keyword;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * With N banner objects the real pages are 1 to N. Example with N = 3: page 0 jumps to 3, page
	 * 4 jumps to 1, and page 2 highlights dot 1, saves 2 and restarts the timer.
	 */
	@Override
	public void onPageSelected(int position) {
		if (RingManager.recommendData == null || RingManager.recommendData.getObjects() == null) {
			return;
		}
		// first and last pages are loop copies; jump to the matching real page
		if (position == 0) {
			// Passing false makes the jump instant; ViewPager then reports the real page through
			// this method again, which reaches the else branch.
			viewPager.setCurrentItem(RingManager.recommendData.getObjects().size(), false);
		} else if (position == RingManager.recommendData.getObjects().size() + 1) {
			viewPager.setCurrentItem(1, false);
		} else {
			drawIndicators(indicatorLayout, RingManager.recommendData.getObjects().size(), position - 1);
			RingManager.setBannerPos(position);
			host.restartBannerTimer();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
