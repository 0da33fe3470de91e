/*
 * Job detail screen: gives BaseDetailScreen its title string and a JobDetailPack for the id, which
 * RecommendJobListScreen passes in the "id" extra.
 */
package com.valmefen.jobexpress.screen.detail;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.BasePacket;
import com.valmefen.jobexpress.data.JobDetailPack;

/**
 * 职位详情
 */
public class JobDetailScreen extends BaseDetailScreen {

    @Override
    protected int getTitleRes() {
        return R.string.title_job_detail;
    }

    @Override
    protected BasePacket getPacket(int id) {
        return new JobDetailPack(id);
    }
}
