/*
 * Holds one invited friend from the invitation list as five strings (name, phone, invite date,
 * award and registration status), each with a plain getter and setter and no validation.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

/**
 * 功能描述：我邀请的好友列表中的好友对象
 */
public class FriendBean implements Serializable {

    private String inviteName ;                 // 被邀请人
    private String invitePhone ;                // 被邀请电话
    private String inviteDate ;                 // 邀请日期
    /**
     * Kept as text, so any amount or unit format comes from whatever data filled it.
     */
    private String inviteAward ;                // 邀请奖励
    /**
     * Held as an uninterpreted string; this class maps it to no label.
     */
    private String inviteStatus;                // 注册状态

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public String getInvitePhone() {
        return invitePhone;
    }

    public void setInvitePhone(String invitePhone) {
        this.invitePhone = invitePhone;
    }

    public String getInviteDate() {
        return inviteDate;
    }

    public void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }

    public String getInviteAward() {
        return inviteAward;
    }

    public void setInviteAward(String inviteAward) {
        this.inviteAward = inviteAward;
    }

    public String getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }
}
