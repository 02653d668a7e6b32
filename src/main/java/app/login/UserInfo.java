/*
 * Serializable login record that LoginManager writes to and reads from its private file. No
 * serialVersionUID is declared, so changing the fields changes the default one. Files saved before
 * such a change then fail to read, and readUserInfo returns null.
 */
package app.login;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String accessToken;
    private String userName;
    private String account;
    private String type;
    /**
     * openId and timestamp have setters here but no getters; they are stored with the serialized
     * object.
     */
    private String openId;
    private int timestamp;
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
