/*
 * Builds the job-intention update, message id 1109, from up to seven optional preferences set one
 * by one before encoding. encodeKVs always sends submit=true first. It then adds a d_-prefixed
 * parameter for each preference that has been set, in a fixed order: industry, skill, city,
 * nature, scale, salary, category.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class IntentionUpdatePacket extends BasePacket {

    /**
     * Every preference starts null, which means it is not sent. A preference set to an empty
     * string is still sent, because only null is skipped.
     */
    private String mIndustry;
    private String mSkill;
    private String mCity;
    private String mNature;
    private String mScale;
    private String mSalary;
    private String mCategory;

    public void setIndustry(String industry) {
        this.mIndustry = industry;
    }

    public void setSkill(String skill) {
        this.mSkill = skill;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setNature(String nature) {
        this.mNature = nature;
    }

    public void setScale(String scale) {
        this.mScale = scale;
    }

    public void setSalary(String salary) {
        this.mSalary = salary;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public IntentionUpdatePacket() {
        super(false,true,1109,"http://portal.example/api/intention/update");
    }


    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("submit","true"));
        // For example, if only setCity("x") and setSalary("y") were called, the parameters are
        // submit, d_city=x and d_salary=y, in that order.
        if (null != mIndustry) {
            params.add(new BasicNameValuePair("d_industry",mIndustry));
        }

        if (null != mSkill) {
            params.add(new BasicNameValuePair("d_skill",mSkill));
        }

        if (null != mCity) {
            params.add(new BasicNameValuePair("d_city",mCity));
        }

        if (null != mNature) {
            params.add(new BasicNameValuePair("d_nature",mNature));
        }

        if (null != mScale) {
            params.add(new BasicNameValuePair("d_scale",mScale));
        }

        if (null != mSalary) {
            params.add(new BasicNameValuePair("d_salary",mSalary));
        }

        if (null != mCategory) {
            params.add(new BasicNameValuePair("d_category",mCategory));
        }

    }
}
