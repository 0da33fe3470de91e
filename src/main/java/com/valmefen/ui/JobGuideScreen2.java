/*
 * Job guidance screen. onCreate fires two GETs, on the "CATEGORY" and "LIST" extras, on separate
 * threads, so their answers may arrive in either order. Each category item adds a radio button
 * tagged with its id, and checking one re-requests the list with that id as "category". Tapping a
 * row sends a DetailPack built from the "DETAIL" extra and the row's id; a WHAT_DETAIL answer
 * appears in a dialog.
 */
package com.valmefen.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.DetailPack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 求职指导 (extras: title, LIST, CATEGORY, DETAIL): 按分类显示列表, 点击显示详情
 */
public class JobGuideScreen2 extends BaseListScreen implements RadioGroup.OnCheckedChangeListener {

    private static final int WHAT_LIST = 1;
    private static final int WHAT_CATEGORY = 2;
    private static final int WHAT_DETAIL = 1003; // DetailPack(String, int)的包号

    private RadioGroup mCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        mCategories = (RadioGroup) findViewById(R.id.category_group);
        // The listener is attached before any buttons exist, but buttons added later still report
        // checks to it.
        mCategories.setOnCheckedChangeListener(this);
        get(getIntent().getStringExtra("CATEGORY"), WHAT_CATEGORY, new HashMap<String, String>());
        get(getIntent().getStringExtra("LIST"), WHAT_LIST, new HashMap<String, String>());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Map<String, String> params = new HashMap<String, String>();
        // The tag holds the category item's "id" string, set when the button was added in
        // onAnswer.
        params.put("category", (String) group.findViewById(checkedId).getTag());
        get(getIntent().getStringExtra("LIST"), WHAT_LIST, params);
    }

    @Override
    protected void onAnswer(int what, JSONObject obj) {
        if (what == WHAT_CATEGORY) {
            JSONArray ja = obj.optJSONArray("items");
            for (int i = 0; i < ja.length(); i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(ja.optJSONObject(i).optString("name"));
                rb.setTag(ja.optJSONObject(i).optString("id"));
                mCategories.addView(rb);
            }
        } else if (what == WHAT_DETAIL) {
            new AlertDialog.Builder(this).setTitle(obj.optString("title"))
                    .setMessage(obj.optString("content")).show();
        } else {
            // WHAT_LIST and any other code fall through to the default list rebuild.
            super.onAnswer(what, obj);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OperationDispatcher.getInstance().request(
                new DetailPack(getIntent().getStringExtra("DETAIL"), mItems.get(position).optInt("id")), mHandler);
    }
}
