/*
 * Edits the job intention: on create it requests the saved values and fills seven text fields from
 * the answer; on save it sends the field texts back and finishes with RESULT_OK once the update
 * succeeds. Both requests share one handler, which tells them apart by msg.what and ignores
 * answers that readAnswer rejects. KEYS, IDS and the index order in save must stay aligned.
 */
package com.valmefen.jobexpress.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;
import com.valmefen.jobexpress.data.IntentionContentPacket;
import com.valmefen.jobexpress.data.IntentionUpdatePacket;

import org.json.JSONObject;

/**
 * 求职意向: 显示已保存的意向, 保存后返回RESULT_OK
 */
public class JobIntentSettingScreen extends BaseAct {

    // 与IntentionUpdatePacket的setter一一对应
    private static final String[] KEYS = {"d_industry", "d_skill", "d_city", "d_nature", "d_scale", "d_salary", "d_category"};
    /**
     * IDS[i] is the field for KEYS[i]; for example index 2 pairs d_city with et_city, and save
     * passes text(2) to setCity.
     */
    private static final int[] IDS = {R.id.et_industry, R.id.et_skill, R.id.et_city, R.id.et_nature, R.id.et_scale,
            R.id.et_salary, R.id.et_category};

    private final EditText[] mFields = new EditText[IDS.length];

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = readAnswer(msg);
            if (obj == null) {
                return;
            }
            // Any other answer is taken as the update reply, so a successful save closes the
            // screen.
            if (msg.what == 1108) { // IntentionContentPacket
                for (int i = 0; i < KEYS.length; i++) {
                    mFields[i].setText(obj.optString(KEYS[i]));
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_job_intent);
        // Sent after setContentView, whose setupView call fills mFields, so the answer always
        // finds the fields.
        OperationDispatcher.getInstance().request(new IntentionContentPacket(), mHandler);
    }

    @Override
    protected void setupView() {
        initBackBtn();
        initTitle(R.string.title_job_intent);
        for (int i = 0; i < IDS.length; i++) {
            mFields[i] = (EditText) findViewById(IDS[i]);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        IntentionUpdatePacket pack = new IntentionUpdatePacket();
        pack.setIndustry(text(0));
        pack.setSkill(text(1));
        pack.setCity(text(2));
        pack.setNature(text(3));
        pack.setScale(text(4));
        pack.setSalary(text(5));
        pack.setCategory(text(6));
        OperationDispatcher.getInstance().request(pack, mHandler);
    }

    private String text(int i) {
        return mFields[i].getText().toString();
    }
}
