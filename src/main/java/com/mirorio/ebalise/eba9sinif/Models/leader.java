/*
 * Holds one leaderboard row as five Strings, each with a getter and a setter. point and rank stay
 * text, so sorting by them needs parsing first: as text, "9" sorts after "10".
 */
package com.mirorio.ebalise.eba9sinif.Models;

/**
 * One leaderboard row; the asking user's own row has the id "user".
 */
public class leader {
    String id, avatar, point, rank, username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
