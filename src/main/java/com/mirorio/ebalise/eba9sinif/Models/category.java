/*
 * Holds one row of the exam category tree as plain Strings, numbers included, so counts, times and
 * points must be parsed before any arithmetic. Every field stays null until its setter runs, and
 * nothing here checks or converts a value.
 */
package com.mirorio.ebalise.eba9sinif.Models;

/**
 * One row of the exam category tree: an "exam" or a sub-category ("cat"), with the local
 * true/false/blank counts of the last run.
 */
public class category {
    /**
     * All thirteen fields are package-private; optnum and cat have setters but no getters, so
     * outside this package they can be written yet not read back.
     */
    String id, title, img, type, optnum, questime, ques, cat, ctrue, cfalse, cna, point, background;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptnum(String optnum) {
        this.optnum = optnum;
    }

    public String getQuestime() {
        return questime;
    }

    public void setQuestime(String questime) {
        this.questime = questime;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    /**
     * ctrue, cfalse and cna hold the true, false and blank counts as text, for example "7", "2"
     * and "1"; parse them before adding them up.
     */
    public String getCtrue() {
        return ctrue;
    }

    public void setCtrue(String ctrue) {
        this.ctrue = ctrue;
    }

    public String getCfalse() {
        return cfalse;
    }

    public void setCfalse(String cfalse) {
        this.cfalse = cfalse;
    }

    public String getCna() {
        return cna;
    }

    public void setCna(String cna) {
        this.cna = cna;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
