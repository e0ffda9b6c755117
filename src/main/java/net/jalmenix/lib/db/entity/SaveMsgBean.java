/*
 * Maps one saved message in the "tb_save_msg" table of user.db. Each row has a generated integer
 * id plus a date, message text, user id, mobile and name, all stored as strings.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_save_msg")
public class SaveMsgBean implements Serializable {

    /**
     * With generatedId the database assigns this value on insert; it stays 0 on a new object until
     * then.
     */
    @DatabaseField(columnName = "favoriteId", generatedId = true)
    private int favoriteId;

    /**
     * Stored as a String, so the date format is left to the caller and any ordering by this column
     * is textual.
     */
    @DatabaseField(columnName = "favoriteDate")
    private String favoriteDate;

    @DatabaseField(columnName = "favoriteMsg")
    private String favoriteMsg;       //消息内容

    @DatabaseField(columnName = "favoriteUserId")
    private String favoriteUserId;    //用户Id

    @DatabaseField(columnName = "favoriteUserMobile")
    private String favoriteUserMobile;

    @DatabaseField(columnName = "favoriteName")
    private String favoriteName;

    public SaveMsgBean() {
    }

    /**
     * Leaves favoriteName null, so rows saved through this constructor store no name.
     */
    public SaveMsgBean(String favoriteDate, String favoriteMsg, String favoriteUserId, String favoriteUserMobile) {
        this.favoriteDate = favoriteDate;
        this.favoriteMsg = favoriteMsg;
        this.favoriteUserId = favoriteUserId;
        this.favoriteUserMobile = favoriteUserMobile;
    }

    /**
     * Same as the four-argument form with the name given first; favoriteId is still left for the
     * database to assign.
     */
    public SaveMsgBean(String favoriteName, String favoriteDate, String favoriteMsg, String favoriteUserId, String favoriteUserMobile) {
        this.favoriteName = favoriteName;
        this.favoriteDate = favoriteDate;
        this.favoriteMsg = favoriteMsg;
        this.favoriteUserId = favoriteUserId;
        this.favoriteUserMobile = favoriteUserMobile;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public String getFavoriteDate() {
        return favoriteDate;
    }

    public void setFavoriteDate(String favoriteDate) {
        this.favoriteDate = favoriteDate;
    }

    public String getFavoriteMsg() {
        return favoriteMsg;
    }

    public void setFavoriteMsg(String favoriteMsg) {
        this.favoriteMsg = favoriteMsg;
    }

    public String getFavoriteUserId() {
        return favoriteUserId;
    }

    public void setFavoriteUserId(String favoriteUserId) {
        this.favoriteUserId = favoriteUserId;
    }

    public String getFavoriteUserMobile() {
        return favoriteUserMobile;
    }

    public void setFavoriteUserMobile(String favoriteUserMobile) {
        this.favoriteUserMobile = favoriteUserMobile;
    }
}
