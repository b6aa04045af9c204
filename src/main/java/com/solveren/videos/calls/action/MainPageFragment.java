/*
 * Hosts a two-page ViewPager, with MainFragment at position 0 and IndexFlowFragment at position 1,
 * under two text tabs styled as selected or normal. onCreateView starts a ServerApi.ksPayConfig
 * call on a worker thread, and only a response with r == 1 posts MSG_SETUP_PAGER; the handler then
 * creates the pager adapter, so the pager shows no pages before that. Page changes and tab clicks
 * keep currentTab and the tab styles in step, and tapping the tab of the page already shown asks
 * that page's fragment to scroll to the top. Banner timer calls are passed on to the MainFragment
 * that getItem created.
 */
package com.solveren.videos.calls.action;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.Logger;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.ToggleState;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageFragment extends Fragment {
	private final int MSG_SETUP_PAGER = 0;
    private ViewPager viewPager;
    /**
     * The page fragments are assigned only inside getItem, so they stay null until the pager
     * builds their positions.
     */
    private IndexPaperFragment indexPaperFragment;
    private MainFragment mainFragment;
	private IndexFlowFragment indexFlowFragment;
	private androidx.fragment.app.FragmentPagerAdapter pagerAdapter;

	private TextView tuijianText;
	private TextView jingxuanText;

	private View cailingView;
	private TextPaint textPaint;
	private TextPaint tuijianPaint;
	private TextPaint jingxuanPaint;

    public MainPageFragment() {
        super();
    }


    /**
     * Does nothing until page 0 has been created.
     */
    public void startBannerTimer() {
        if (mainFragment != null) {
            mainFragment.startBannerTimer();
        }
    }

    public void stopBannerTimer() {
        if (mainFragment != null) {
            mainFragment.stopBannerTimer();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("hidden=" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getItemPosition defers to the base class, which keeps existing pages in place, so this
        // refresh does not recreate them.
        if (pagerAdapter != null) {
        	pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Drop the saved child fragment state
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
    }



	private int initialTab = 1;
    /**
     * Index of the page last selected; it starts at 0, which matches the tab styled in
     * onCreateView.
     */
    private int currentTab = 0;

    public void resetTabs() {
		applyNormalTab(tuijianText);
		applyNormalTab(jingxuanText);
	}
	public void resetTabsForCailing() {
		applyNormalTab(tuijianText);
	    applyNormalTab(jingxuanText);
	}

    /**
     * Normal tab style is 15 sp, the search_hint color and no fake bold; textPaint is only a
     * scratch reference and is overwritten on each call.
     */
    public void applyNormalTab(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.search_hint));
		textView.setTextSize(15);
		textPaint = textView.getPaint();
		textPaint.setFakeBoldText(false);
    }

    public void selectJingxuan() {
        applyNormalTab(tuijianText);
		applySelectedTab(jingxuanText);
    }

    /**
     * Selected tab style is 20 sp, the main_title_select color and fake bold.
     */
    public void applySelectedTab(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.main_title_select));
		textView.setTextSize(20);
		textPaint = textView.getPaint();
		textPaint.setFakeBoldText(true);
    }

	Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SETUP_PAGER:
					if (getView() == null) {
						break; // the view is gone: the user left before the config answered
					}
					// A new adapter is built each time the message arrives, and it uses the child
					// fragment manager, so the pages are nested inside this fragment.
					pagerAdapter = new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
						@Override
						public void finishUpdate(ViewGroup container) {
							// Any NullPointerException thrown by the base finishUpdate is caught
							// and dropped here.
							try {
								super.finishUpdate(container);
							} catch (NullPointerException nullPointerException) {

							}
						}
						@Override
						public int getItemPosition(Object object) {
							return super.getItemPosition(object);
						}

						@Override
						public Fragment getItem(int position) {
							// Each call creates a new instance and overwrites the matching field,
							// so the fields point at the fragments most recently created.
							if (position == 0) {
								mainFragment = new MainFragment();
								return mainFragment;
							} else if (position == 1) {
								indexFlowFragment = new IndexFlowFragment();
								return indexFlowFragment;
							}
							return null;
						}

						@Override
						public int getCount() {
							// Only positions 0 and 1 exist.
							return 2;
						}

					};

					viewPager.setAdapter(pagerAdapter);

					pagerAdapter.notifyDataSetChanged();

                    // cailingView is hidden only when RingManager.isFollowLoaded is true at the
                    // moment the pager is set up.
                    if (RingManager.isFollowLoaded) {
						cailingView.setVisibility(View.GONE);
                    }
                    break;
			}
			return false;
		}
	};

	Handler handler = new Handler(handlerCallback);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_page_recommand, container, false);

		// The config call runs off the main thread; only its handler message touches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject ksPayConfig = ServerApi.getInstance().ksPayConfig();
					// A null response or an r other than 1 posts nothing, so the pager stays
					// without an adapter.
					if (ksPayConfig != null && ksPayConfig.getInt("r") == 1) {
						if (ksPayConfig.getInt("d") == 1){
							RingManager.isFollowLoaded = false;
						} else {
							RingManager.isFollowLoaded = false;
						}
						handler.sendEmptyMessage(MSG_SETUP_PAGER);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
		viewPager = view.findViewById(R.id.viewpager);
		// Keeps one neighbouring page alive, which with two pages keeps both fragments created.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change posts ToggleState(true) on the default EventBus before the
                // tabs are restyled.
                EventBus.getDefault().post(new ToggleState(true));
                if (position == 0) {
                    currentTab = position;
                    selectTuijian();
                }
				if (position == 1) {
					currentTab = position;
					selectJingxuan();
				}
				if (position == 2) {
					currentTab = position;
					resetTabs();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tuijianText = view.findViewById(R.id.tuijiantext);
		jingxuanText = view.findViewById(R.id.jingxuantext);

        view.findViewById(R.id.tuijianView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTuijian();
				// A tap on the tab already showing scrolls that page to the top; otherwise the
				// pager switches, and onPageSelected then updates currentTab.
				if (currentTab == 0) {
                    if (mainFragment != null) {
		                mainFragment.scrollToTop();
                    }
	            } else {
					viewPager.setCurrentItem(0);
                }
			}

		 });
        view.findViewById(R.id.jingxuanView).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				selectJingxuan();
                if (currentTab == 1) {
                    if (indexFlowFragment != null) {
						indexFlowFragment.scrollToTop();
                    }
                } else {
					viewPager.setCurrentItem(1);
                }
			}

		});
		cailingView = view.findViewById(R.id.cailingView);

		cailingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabsForCailing();
				// With only two pages, ViewPager clamps index 3 to the last page, position 1.
				if (currentTab != 3) {
					viewPager.setCurrentItem(3);
				}
			}

		});
		// Matches the starting currentTab of 0 before any page is selected.
		selectTuijian();

		return view;
    }

	public void selectTuijian(){
		applySelectedTab(tuijianText);
		applyNormalTab(jingxuanText);
	}

    @Override
    public void onDestroy() {
        // Refreshes the adapter, if one was built, before the base class tears the fragment down.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        super.onDestroy();
    }

}
