/*
 * Sugar ORM record holding four strings per row: qid, ans, uans and ansval.
 */
package com.mirorio.ebalise.eba9sinif.Dbmodels;

import com.orm.SugarRecord;

public class tmpques extends SugarRecord {

    String qid;
    String ans;
    String uans;
    String ansval;

    /**
     * Used by Sugar ORM when building instances from stored rows.
     */
    public tmpques() {
    }

    /**
     * All four arguments are strings stored as given, so arguments passed in the wrong order are
     * saved silently.
     */
    public tmpques(String qid, String ans, String uans, String ansval) {
        this.qid = qid;
        this.ans = ans;
        this.uans = uans;
        this.ansval = ansval;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getUans() {
        return uans;
    }

    public void setUans(String uans) {
        this.uans = uans;
    }

    public String getAnsval() {
        return ansval;
    }

    public void setAnsval(String ansval) {
        this.ansval = ansval;
    }
}
