/*
 * Maps one row of "table_person_name" in user.db, linking an IM user id, which is the primary key,
 * to a display name and a portrait URI. conversationType holds the imported IM library's
 * conversation type on the object only.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.rong.imlib.model.Conversation.ConversationType;

import java.io.Serializable;

@DatabaseTable(tableName = "table_person_name")
public class IMBean implements Serializable {

    @DatabaseField(columnName = "rUserId",id = true)
    private String rUserId = "";

    @DatabaseField(columnName = "name")
    private String name = "";

    @DatabaseField(columnName = "portraitUri")
    private String portraitUri = "";

    private ConversationType conversationType;

    public IMBean() {
    }

    /**
     * Leaves conversationType null; the three string arguments become the stored columns.
     */
    public IMBean(String rUserId, String name, String portraitUri) {
        this.rUserId = rUserId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getrUserId() {
        return rUserId;
    }

    public void setrUserId(String rUserId) {
        this.rUserId = rUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
