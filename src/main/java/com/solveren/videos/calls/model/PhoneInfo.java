package com.solveren.videos.calls.model;

/**
 * One row of table phone_header(header, local, op) in the downloaded phone_head.db.
 */
public class PhoneInfo {

    private String header;
    private String local;
    private String operator;

    public String getLocal() {
        return local;
    }

    public String getOperator() {
        return operator;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
