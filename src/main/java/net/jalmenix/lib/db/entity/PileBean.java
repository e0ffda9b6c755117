/*
 * Maps the "pileNum" table in user.db, whose only column, pileNum, is also its primary key, so
 * each value is stored at most once.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "pileNum")
public class PileBean implements Serializable {

    @DatabaseField(columnName = "pileNum", id = true)
    private String pileNum = "";

    public String getPileNum() {
        return pileNum;
    }

    public void setPileNum(String pileNum) {
        this.pileNum = pileNum;
    }
}
