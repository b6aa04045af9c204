/*
 * Opens a WebPage for the license_path extra or, when that is absent, for a bundled HTML file
 * named from the tostr extra.
 */
package com.solveren.videos.calls.ui;

import android.os.Bundle;

import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.widget.WebPage;

public class LicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "license_path" or "tostr" extra, no WebPage is created.
        String path = getIntent().getStringExtra("license_path");
        String tostr = getIntent().getStringExtra("tostr");
        // 协议入口只给出 "fwxy"（服务协议）或 "ysxy"（隐私政策），文本在 res/raw
        if (path == null && tostr != null) {
            path = "file:///android_res/raw/license_" + tostr + ".html";
        }

        if (path != null) {
            new WebPage(this, path);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
