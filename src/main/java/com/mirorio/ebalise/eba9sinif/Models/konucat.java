/*
 * Holds one row of the topic tree as seven Strings, each null until its setter runs.
 */
package com.mirorio.ebalise.eba9sinif.Models;

/**
 * One row of the topic tree: a topic page ("konu") or a sub-category ("cat").
 */
public class konucat {
    String id, title, img, type, cat, view, background;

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

    /**
     * type tells how a row is handled, and since it is a String it must be compared with equals,
     * for example type.equals("konu").
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * cat has a setter but no getter, so only code inside this package can read it back.
     */
    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
