package com.solveren.videos.calls.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.data.model.FollowUser;
import com.solveren.videos.calls.linggan.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the Mine tab's head: a VIP sees "我的粉丝" (RingManager.fanList), anyone else
 * "我的关注" (RingManager.followList), as loaded for the logged-in user. Extra "fans" picks the list.
 */
public class FollowListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        boolean fans = getIntent().getBooleanExtra("fans", false);
        List<String> names = new ArrayList<>();
        for (FollowUser user : fans ? RingManager.fanList : RingManager.followList) {
            names.add(user.getNickname());
        }
        ListView list = new ListView(this);
        TextView title = new TextView(this);
        title.setText(fans ? "我的粉丝" : "我的关注");
        title.setPadding(32, 32, 32, 32);
        list.addHeaderView(title, null, false);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }

    @Override
    public void initData() {

    }
}
