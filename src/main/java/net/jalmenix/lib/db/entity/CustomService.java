/*
 * Maps one row of the "customService" table in the custom.db database that CustomHelper creates,
 * keyed by the target_id column held in rid. Every string field defaults to "", so an object built
 * with the no-argument constructor stores empty strings rather than null; ORMLite needs that
 * constructor to build rows.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "customService")
public class CustomService implements Serializable {

    @DatabaseField(columnName = "csName")
    String csName = "";

    @DatabaseField(columnName = "rToken")
    String rToken = "";

    @DatabaseField(columnName = "employId")
    String employId = "";

    /**
     * Primary key; saving a second object with the same rid matches the existing row rather than
     * adding one.
     */
    @DatabaseField(columnName = "target_id",id = true)
    String rid = "";

    @DatabaseField(columnName = "userIcon")
    String userIcon = "";

    public CustomService() {
    }

    /**
     * Leaves rToken and employId at their "" defaults.
     */
    public CustomService(String csName, String rid , String UserIcon) {
        this.csName = csName;
        this.rid = rid;
        this.userIcon = UserIcon;
    }

    public String getCsName() {
        return csName;
    }

    public void setCsName(String csName) {
        this.csName = csName;
    }

    public String getrToken() {
        return rToken;
    }

    public void setrToken(String rToken) {
        this.rToken = rToken;
    }

    public String getEmployId() {
        return employId;
    }

    public void setEmployId(String employId) {
        this.employId = employId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
