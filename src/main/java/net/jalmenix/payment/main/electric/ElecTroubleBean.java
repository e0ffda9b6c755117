/*
 * One selectable reason: the text shown, the dictionary code that identifies it, and a checked
 * flag that starts false.
 */
package net.jalmenix.payment.main.electric;

/**
 * 故障原因: one row of the reason list, from the chargerDeviceBreakType / chargerFeedBackType dictionary.
 */
public class ElecTroubleBean {

    private boolean checked;
    private String content = "";
    /**
     * Starts empty, so an unfilled row reads as an empty code rather than null.
     */
    private String dictCode = "";

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }
}
