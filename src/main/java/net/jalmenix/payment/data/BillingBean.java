/*
 * Holds one entry of the list of bills waiting for an invoice. It keeps a transaction id and
 * status, business type, invoice status, amount and id, and two control values, all as strings.
 * The class only stores and returns values and decides nothing itself, and every field is null
 * until its setter runs.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

/**
 * 功能描述：待开账单列表 bean
 */
public class BillingBean implements Serializable {

    private String controlType ;
    private String controlFlag ;
    private String transId;
    /**
     * A string rather than a boolean; its meaning is left entirely to whoever reads it.
     */
    private String canOpenInvoice;
    private String transInvoiceStatus;
    private String businessType;
    private String transStatus;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    private String invoiceAmount;
    private String invoiceId;

    /**
     * Control values are returned exactly as set, with no check against the transaction status.
     */
    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getControlFlag() {
        return controlFlag;
    }

    public void setControlFlag(String controlFlag) {
        this.controlFlag = controlFlag;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getCanOpenInvoice() {
        return canOpenInvoice;
    }

    public void setCanOpenInvoice(String canOpenInvoice) {
        this.canOpenInvoice = canOpenInvoice;
    }

    public String getTransInvoiceStatus() {
        return transInvoiceStatus;
    }

    public void setTransInvoiceStatus(String transInvoiceStatus) {
        this.transInvoiceStatus = transInvoiceStatus;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }


    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

}
