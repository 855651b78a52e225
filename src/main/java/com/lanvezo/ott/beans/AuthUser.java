/*
 * Mutable bean of seven fields, each with a getter and setter that store and return the value
 * unchanged, so callers build it field by field.
 */
package com.lanvezo.ott.beans;

/** The user identity sent to the auth/user endpoint. */
public class AuthUser {
    /**
     * openID and unionID are stored as given; nothing here checks that they are filled.
     */
    private String openID;
    private String unionID;
    private String cellphone;
    private String nickname;
    private String avatar;
    private String source;
    /**
     * An int, so it reads 0 when never set, while unset string fields read null.
     */
    private int gender;

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
