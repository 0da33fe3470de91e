/*
 * Recommended job list. onCreate sends a RecommendedJobListPack built from the "url" extra through
 * OperationDispatcher, and mHandler's answer fills the base list. Tapping a row opens
 * JobDetailScreen for that row's "id".
 */
package com.valmefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.RecommendedJobListPack;
import com.valmefen.jobexpress.screen.detail.JobDetailScreen;

/**
 * 职位推荐列表 (extras: title, url, origin), 点击打开职位详情
 */
public class RecommendJobListScreen extends BaseListScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        OperationDispatcher.getInstance().request(
                new RecommendedJobListPack(1, getIntent().getStringExtra("url"), -1, -1, -1), mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, JobDetailScreen.class);
        // Positions match mItems because the base onAnswer adds items and rows together.
        intent.putExtra("id", mItems.get(position).optInt("id"));
        startActivity(intent);
    }
}
