/*
 * Holds one essay row: ID, number, question text, answer text and subject. The no-arg constructor
 * leaves 0 or "" rather than null, so EssayAdapter can lowercase and search the text fields of an
 * unset model.
 */
package com.quadevio.tcfwriting2;

public class EssayListModel {
    private int QID=0;
    private int QNo=0;
    private String QText="";
    private String QAns="";
    private String QSubject="";
    public EssayListModel(){

    }
    /**
     * Arguments are stored as given, so a null passed here replaces the empty-string default.
     */
    public EssayListModel(int QID,int QNo,String QText,String QAns,String QSubject)
    {
        this.QID=QID;
        this.QNo=QNo;
        this.QText=QText;
        this.QAns=QAns;
        this.QSubject=QSubject;
    }
    public String getQSubject() {
        return QSubject;
    }

    public void setQSubject(String QSubject) {
        this.QSubject = QSubject;
    }

    public void setQID(int QID) {
        this.QID = QID;
    }

    public int getQNo() {
        return QNo;
    }

    public void setQNo(int QNo) {
        this.QNo = QNo;
    }

    public void setQText(String QText) {
        this.QText = QText;
    }

    public void setQAns(String QAns) {
        this.QAns = QAns;
    }

    public int getQID() {
        return QID;
    }

    public String getQText() {
        return QText;
    }

    public String getQAns() {
        return QAns;
    }
}
