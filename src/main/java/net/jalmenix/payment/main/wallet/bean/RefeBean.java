/*
 * Serializable holder for a name and a mobile number, both defaulting to empty strings; the name
 * is read with getuName and written with setUName.
 */
package net.jalmenix.payment.main.wallet.bean;

import java.io.Serializable;

public class RefeBean implements Serializable{

    private  String uName = "";
    private  String mobileNo = "";

    public  String getuName() {
        return uName;
    }

    public  void setUName(String uName) {
        this.uName = uName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public  void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
