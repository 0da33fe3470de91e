/*
 * Teach-in detail screen: gives BaseDetailScreen its title string and a DetailPack built from the
 * fixed code 1011 and the requested id.
 */
package com.valmefen.jobexpress.screen.detail;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.BasePacket;
import com.valmefen.jobexpress.data.DetailPack;

/**
 * 宣讲会详情
 */
public class TeachinDetailScreen extends BaseDetailScreen {

    @Override
    protected int getTitleRes() {
        return R.string.title_teachin_detail;
    }

    @Override
    protected BasePacket getPacket(int id) {
        return new DetailPack(1011, id);
    }
}
