package com.yl.frame.bean;

/**
 * One entry of the company list kept (encrypted) in R.string.companys: the channels it serves
 * (remark) and its contact phone.
 */
public class YlPolicyCompany {
    private String remark;
    private String phone;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
