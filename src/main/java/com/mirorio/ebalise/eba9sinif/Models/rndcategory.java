/*
 * Holds one random-exam category as four Strings. selected is a String rather than a boolean, so
 * toggling means setting "1" or "0", and testing means selected.equals("1").
 */
package com.mirorio.ebalise.eba9sinif.Models;

/**
 * One random-exam category; selected is "1" when picked, else "0".
 */
public class rndcategory {
    String id, img, title, selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
