/*
 * Holds one message-list item as strings: number, title, content, type, publish time, validity
 * start and end, read status, focus flag and plotId. The class has only getters and setters and no
 * logic, and every field stays null until set.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

/**
 * 功能描述：消息列表的item实体，用来描述item数据
 */
public class MessageBean implements Serializable{
    /**
     * Underscored field names give accessors such as getMsg_no and setMsg_no; renaming a field
     * changes the accessor names callers use.
     */
    private String msg_no;
    private String msg_title;
    private String msg_content;
    /**
     * The type is a free string; nothing here restricts it to a fixed set of values.
     */
    private String msg_type;
    private String publish_time;
    /**
     * valiDate and invaliDate are raw strings; nothing here compares them with the current time or
     * with publish_time.
     */
    private String valiDate;
    private String invaliDate;
    private String msg_status;//消息阅读状态
    /**
     * A string rather than a boolean, so its values are whatever the data supplied.
     */
    private String isFocus;//是否关注
    private String plotId;

    public String getMsg_no() {
        return msg_no;
    }

    public void setMsg_no(String msg_no) {
        this.msg_no = msg_no;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getValiDate() {
        return valiDate;
    }

    public void setValiDate(String valiDate) {
        this.valiDate = valiDate;
    }

    public String getInvaliDate() {
        return invaliDate;
    }

    public void setInvaliDate(String invaliDate) {
        this.invaliDate = invaliDate;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(String msg_status) {
        this.msg_status = msg_status;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getPlotId() {
        return plotId;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }
}
