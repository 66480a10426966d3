/*
 * Sugar ORM record, with each field persisted as a column: the string fields tid, tarih, bos, ds
 * and ys, plus the int cozulme. bos, ds and ys are kept as text, so any arithmetic on them needs
 * parsing first.
 */
package com.mirorio.ebalise.eba9sinif.Dbmodels;

import com.orm.SugarRecord;

public class examcat extends SugarRecord {

    String tid;
    String tarih;
    String bos;
    String ds;
    String ys;
    int cozulme;

    /**
     * Sugar ORM needs a no-argument constructor to create instances when loading rows.
     */
    public examcat() {
    }

    public examcat(String tid, String tarih, String bos, String ds, String ys, int cozulme) {
        this.tid = tid;
        this.tarih = tarih;
        this.bos = bos;
        this.ds = ds;
        this.ys = ys;
        this.cozulme = cozulme;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getBos() {
        return bos;
    }

    public void setBos(String bos) {
        this.bos = bos;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getYs() {
        return ys;
    }

    public void setYs(String ys) {
        this.ys = ys;
    }

    public int getCozulme() {
        return cozulme;
    }

    public void setCozulme(int cozulme) {
        this.cozulme = cozulme;
    }
}
