package com.solveren.videos.calls.ui;

import android.os.Bundle;

import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.widget.WebPage;

public class LicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "license_path" extra, no WebPage is created.
        String path = getIntent().getStringExtra("license_path");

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
