/*
 * Plain holder for a user account: ids, login and real names, a type string, sex, phone and
 * creation time, each with a getter and setter and no checks.
 */
package com.mivomex.app.mcvstc.bean;

/**
 * 用户信息
 */
public class User {
    /**
     * Id and RoleId are ints and read 0 until set, so a 0 cannot be told apart from an unset
     * value.
     */
    private int Id;
    private String UserName;
    private String RealName;
    private String Type;
    /**
     * Kept as an unparsed string.
     */
    private String CreateTime;
    private String Sex;
    private String Phone;
    private int RoleId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }
}
