/*
 * Resume home screen. onCreate requests the resume for the int extra "resume_type" (0 when
 * absent), and the handler writes the returned fields as text lines. setupView picks the title,
 * shows the avatar stored in the local database and makes it clickable to pick a new picture.
 * onActivityResult passes the picked result to PictureUtil, which then runs its task on the avatar
 * view.
 */
package com.valmefen.jobexpress.screen.resume;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;
import com.valmefen.jobexpress.data.resume.ResumeIndexPacket;
import com.valmefen.jobexpress.db.SQLiteHelper;
import com.valmefen.util.PictureUtil;
import com.valmefen.util.PreferenceUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 简历首页：头像和基本信息
 */
public class ResumeIndexScreen extends BaseAct {

    private ImageView mAvatar;

    private TextView mFields;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JSONObject json = readAnswer(msg);
            if (json == null) {
                return;
            }
            // Each field except "resumeid" becomes one "key：value" line; for example
            // {"resumeid":5,"name":"Li","age":"22"} yields the lines name：Li and age：22, each
            // ending in a newline.
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"resumeid".equals(key)) {
                    sb.append(key).append("：").append(json.optString(key)).append('\n');
                }
            }
            mFields.setText(sb);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_index);
        OperationDispatcher.getInstance().request(
                new ResumeIndexPacket(getIntent().getIntExtra("resume_type", 0)), mHandler);
    }

    @Override
    protected void setupView() {
        initBackBtn();
        // Any cv_type other than exactly "EN", including a missing extra, gives the Chinese title.
        initTitle("EN".equals(getIntent().getStringExtra("cv_type")) ? R.string.cv_english
                : R.string.cv_chinese);
        mFields = (TextView) findViewById(R.id.tv_resume_fields);
        mAvatar = (ImageView) findViewById(R.id.img_avatar);
        // The lookup key is domain and account joined as plain strings, so a null part becomes the
        // text "null". When nothing is stored, png is null and the layout's default image stays.
        byte[] png = SQLiteHelper.getInstance(this).getUserAvatar(
                PreferenceUtil.getUserDomain(this) + PreferenceUtil.getUserAccount(this));
        if (png != null) {
            mAvatar.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
        mAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PictureUtil.getInstance(ResumeIndexScreen.this).doSelectAvatar();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PictureUtil util = PictureUtil.getInstance(this);
        // The follow-up task runs only when PictureUtil reports that it handled this result.
        if (util.handleActivityResult(requestCode, resultCode, data, mAvatar)) {
            util.executeTask(this, mAvatar);
        }
    }
}
