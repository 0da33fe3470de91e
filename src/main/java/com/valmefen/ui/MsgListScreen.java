/*
 * Shows one message type's list: the title comes from the "name" extra, and the first page of 15
 * items is requested from the "URL" extra with what 0 for the default list display.
 */
package com.valmefen.ui;

import android.os.Bundle;

import com.valmefen.jobexpress.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 某类消息的列表 (extras: URL, name, msg_type)
 */
public class MsgListScreen extends BaseListScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        initTitle(getIntent().getStringExtra("name"));

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limit", "15");
        get(getIntent().getStringExtra("URL"), 0, params);
    }
}
