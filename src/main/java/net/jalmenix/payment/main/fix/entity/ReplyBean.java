/*
 * Holds the replier, time and text of one reply, all starting empty. It implements Serializable,
 * so it can be put into an Intent or Bundle as it is.
 */
package net.jalmenix.payment.main.fix.entity;

import java.io.Serializable;

/**
 * One reply to a repair order (DMSQueryRepairReplyRecord replyList entry).
 */
public class ReplyBean implements Serializable {
    private String replyName = ""; // 回复人
    /**
     * Kept as the 14-digit string; any parsing is left to the reader.
     */
    private String replyTime = ""; // 回复时间 yyyyMMddHHmmss
    private String replyInfo = ""; // 回复内容

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }
}
