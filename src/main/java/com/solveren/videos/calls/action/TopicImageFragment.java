/*
 * Shows one page of a looping topic pager. onCreateView maps the page position to an item of the
 * ItemBundle given by setData and loads its image through the shared ImageLoader with rounded
 * options. Tapping the image stores that item's entries in the static SessionState.rings.
 */
package com.solveren.videos.calls.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.model.detail.ItemBundle;
import com.solveren.videos.calls.model.detail.SubItem;

/**
 * One page of a looping topic pager. setData must run before onCreateView for the page to show an
 * item, otherwise the page stays empty, and the items list must not be empty.
 */
public class TopicImageFragment extends Fragment {
    private View itemView;
    private ItemBundle topics;
    private int position;
    /**
     * Changes only position; without setData the view stays empty.
     */
    public void setPosition(int position) {
        this.position = position;
    }
    public void setData(int position ,ItemBundle topics){
        this.position = position;
        this.topics = topics;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate--"+position);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.search_topic_item,container, false);
        if (topics == null) {
            return itemView;
        }
        TextView textView = (TextView) itemView.findViewById(R.id.tv);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        // Example with 3 items, so pages 0 to 4: page 0 shows item 2, pages 1 to 3 show items 0 to
        // 2, and page 4 shows item 0.
        SubItem temp = null;
        // 首尾两页分别显示最后一项和第一项，用于循环滑动
        if (position == topics.getItems().size()+1) {
            temp  = topics.getItems().get(0);
        }else if( position == 0){
            temp = topics.getItems().get(topics.getItems().size()-1);
        }else {
            temp = topics.getItems().get(position-1);
        }
        ImageLoader.getInstance().displayImage(temp.getUrl(), imageView, AppManager.getInstance().roundedImageOptions);
        // A final copy is needed because temp is reassigned above and the anonymous listener can
        // only capture an effectively final local.
        final SubItem finalTemp = temp;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the shared SessionState.rings on every tap; nothing else happens on the
                // tap.
                SessionState.rings = finalTemp.getEntries();
            }
        });
        Logger.log("onCreateView--"+position);
        return itemView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy--"+position);
    }
}
