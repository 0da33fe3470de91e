/*
 * Campus recruitment detail screen: gives BaseDetailScreen its title string and a DetailPack built
 * from the fixed code 1012 and the requested id.
 */
package com.valmefen.jobexpress.screen.detail;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.BasePacket;
import com.valmefen.jobexpress.data.DetailPack;

/**
 * 校园招聘详情
 */
public class CampusReruitDetailScreen extends BaseDetailScreen {

    @Override
    protected int getTitleRes() {
        return R.string.title_campus_detail;
    }

    @Override
    protected BasePacket getPacket(int id) {
        return new DetailPack(1012, id);
    }
}
