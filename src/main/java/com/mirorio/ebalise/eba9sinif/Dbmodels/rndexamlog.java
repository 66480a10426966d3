/*
 * Sugar ORM record storing one row per entry with the string fields cat, puan, tarih, bos, ds and
 * ys. Because puan is stored as text, numeric use requires parsing.
 */
package com.mirorio.ebalise.eba9sinif.Dbmodels;

import com.orm.SugarRecord;

public class rndexamlog extends SugarRecord {

    String cat;
    String puan;
    String tarih;
    String bos;
    String ds;
    String ys;


    /**
     * Required by Sugar ORM to instantiate records when reading them from the database.
     */
    public rndexamlog() {
    }

    /**
     * The parameter order is cat, puan, tarih, bos, ds, ys. Callers must pass values in that
     * order, since all six are strings and the compiler cannot catch a swap.
     */
    public rndexamlog(String cat,String puan, String tarih, String bos, String ds, String ys) {
        this.cat = cat;
        this.tarih = tarih;
        this.bos = bos;
        this.ds = ds;
        this.ys = ys;
        this.puan = puan;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getPuan() {
        return puan;
    }

    public void setPuan(String puan) {
        this.puan = puan;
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
}
