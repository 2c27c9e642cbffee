/*
 * Carries a signed-in user's profile: an access token, identity and contact fields, region codes
 * and names, identity-card fields, payment and bank fields, worker details, and a store flag with
 * its ID. Each getter returns its field unchanged and each setter overwrites it without checks, so
 * the object is only as consistent as whatever fills it. Most fields are Object or String, while
 * userId and storeId are int and read as 0 until set; a caller cannot tell that apart from a real
 * 0.
 */
package com.example.atm.buildingmaterials.ben;

public class LoginBen {

    /**
     * Stored as plain text and returned unchanged by getAccessToken, so whoever holds this object
     * also holds the token.
     */
    private String accessToken;
    /**
     * Typed Object like many fields below, so a value of any runtime type can be stored; readers
     * must check and cast it, and an unset field reads as null.
     */
    private Object openid;
    private int userId;
    private String userPhone;
    private String userName;
    private String userType;
    private Object userAge;
    private String userSex;
    private Object address;
    private String userImg;
    private Object workerLevel;
    private Object workerLevelName;
    private Object workerType;
    private Object workerTypeName;
    private String statusFlag;
    /**
     * province, city and district are separate from the three fields ending in Name that follow
     * them; setting one set does not update the other, so nothing here keeps them in step.
     */
    private Object province;
    private Object city;
    private Object district;
    private Object provinceName;
    private Object cityName;
    private Object districtName;
    /**
     * The four identity-card fields are independent Objects, so a record can have, for example, a
     * number set while both picture fields stay null; nothing here checks that they are filled
     * together.
     */
    private Object userCardNumber;
    private Object userCardName;
    private Object userCardFrontpic;
    private Object userCardBehindpic;
    /**
     * Score and price are Strings, not numbers, so arithmetic or comparison needs parsing by the
     * caller, and that parsing fails on a null or non-numeric value.
     */
    private String workerScore;
    /**
     * imAccid is an Object here while IMBen stores its account identifier as a String, so passing
     * a value from one to the other needs a cast or conversion.
     */
    private Object imAccid;
    private Object imToken;
    private String workerPrice;
    /**
     * The payment and bank fields that follow are each set on their own; like the region pairs,
     * bankType and bankTypeName are not linked by any code here.
     */
    private Object alipayAccount;
    private Object wechatAccount;
    private String inviteCode;
    private Object bankType;
    private Object bankUserName;
    private Object bankCard;
    private String pushLevel;
    private Object bankTypeName;
    /**
     * isStore is a String flag, so callers compare its text rather than test a boolean, and null
     * means it was never set.
     */
    private String isStore;  //是否有店铺
    /**
     * Independent of isStore: setting one does not change the other, so a record can hold a
     * nonzero ID alongside any flag value.
     */
    private int storeId; //店铺ID

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Object getOpenid() {
        return openid;
    }

    public void setOpenid(Object openid) {
        this.openid = openid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Object getUserAge() {
        return userAge;
    }

    public void setUserAge(Object userAge) {
        this.userAge = userAge;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public Object getWorkerLevel() {
        return workerLevel;
    }

    public void setWorkerLevel(Object workerLevel) {
        this.workerLevel = workerLevel;
    }

    public Object getWorkerLevelName() {
        return workerLevelName;
    }

    public void setWorkerLevelName(Object workerLevelName) {
        this.workerLevelName = workerLevelName;
    }

    public Object getWorkerType() {
        return workerType;
    }

    public void setWorkerType(Object workerType) {
        this.workerType = workerType;
    }

    public Object getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(Object workerTypeName) {
        this.workerTypeName = workerTypeName;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public Object getProvince() {
        return province;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getDistrict() {
        return district;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

    public Object getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(Object provinceName) {
        this.provinceName = provinceName;
    }

    public Object getCityName() {
        return cityName;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public Object getDistrictName() {
        return districtName;
    }

    public void setDistrictName(Object districtName) {
        this.districtName = districtName;
    }

    public Object getUserCardNumber() {
        return userCardNumber;
    }

    public void setUserCardNumber(Object userCardNumber) {
        this.userCardNumber = userCardNumber;
    }

    public Object getUserCardName() {
        return userCardName;
    }

    public void setUserCardName(Object userCardName) {
        this.userCardName = userCardName;
    }

    public Object getUserCardFrontpic() {
        return userCardFrontpic;
    }

    public void setUserCardFrontpic(Object userCardFrontpic) {
        this.userCardFrontpic = userCardFrontpic;
    }

    public Object getUserCardBehindpic() {
        return userCardBehindpic;
    }

    public void setUserCardBehindpic(Object userCardBehindpic) {
        this.userCardBehindpic = userCardBehindpic;
    }

    public String getWorkerScore() {
        return workerScore;
    }

    public void setWorkerScore(String workerScore) {
        this.workerScore = workerScore;
    }

    public Object getImAccid() {
        return imAccid;
    }

    public void setImAccid(Object imAccid) {
        this.imAccid = imAccid;
    }

    public Object getImToken() {
        return imToken;
    }

    public void setImToken(Object imToken) {
        this.imToken = imToken;
    }

    public String getWorkerPrice() {
        return workerPrice;
    }

    public void setWorkerPrice(String workerPrice) {
        this.workerPrice = workerPrice;
    }

    public Object getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(Object alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public Object getWechatAccount() {
        return wechatAccount;
    }

    public void setWechatAccount(Object wechatAccount) {
        this.wechatAccount = wechatAccount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public Object getBankType() {
        return bankType;
    }

    public void setBankType(Object bankType) {
        this.bankType = bankType;
    }

    public Object getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(Object bankUserName) {
        this.bankUserName = bankUserName;
    }

    public Object getBankCard() {
        return bankCard;
    }

    public void setBankCard(Object bankCard) {
        this.bankCard = bankCard;
    }

    public String getPushLevel() {
        return pushLevel;
    }

    public void setPushLevel(String pushLevel) {
        this.pushLevel = pushLevel;
    }

    public Object getBankTypeName() {
        return bankTypeName;
    }

    public void setBankTypeName(Object bankTypeName) {
        this.bankTypeName = bankTypeName;
    }

    public String getIsStore() {
        return isStore;
    }

    public void setIsStore(String isStore) {
        this.isStore = isStore;
    }

    /**
     * Returns the stored int directly, so it gives 0 when no store ID has been assigned.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
