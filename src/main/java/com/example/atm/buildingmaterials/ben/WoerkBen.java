/*
 * Holds one user or worker profile as plain mutable fields behind getter and setter pairs that
 * only store and return values, with no validation or conversion. Unlike the order record in this
 * package, the class does not implement Serializable, so passing an instance to an
 * ObjectOutputStream throws NotSerializableException. Many counts and amounts are kept as text and
 * some location fields as Object, so callers must parse or cast before using them. A new instance
 * has null references and zero ids until the setters run, and no order of calls is required.
 */
package com.example.atm.buildingmaterials.ben;

public class WoerkBen {

    /**
     * Token and account values are ordinary fields, readable through their getters by any caller
     * that holds the instance; nothing here masks or clears them.
     */
    private Object accessToken;
    private String openid;
    /**
     * Defaults to 0 when never set, which is indistinguishable from a real id of 0.
     */
    private int userId;
    private String userPhone;
    private String userName;
    private String userType;
    /**
     * Object-typed fields can hold a value of any runtime type, or null. Reading them requires an
     * instanceof check before a cast, or a ClassCastException results.
     */
    private Object userAge;
    private Object userSex;
    private Object address;
    private String userImg;
    private String workerLevel;
    private String workerLevelName;
    private String workerType;
    private String workerTypeName;
    private String statusFlag;
    /**
     * Province, city and district mix Object and String types: only cityName is a String, so the
     * three name getters return different static types.
     */
    private Object province;
    private Object city;
    private Object district;
    private Object provinceName;
    private String cityName;
    private Object districtName;
    /**
     * Price and score are held as Strings. Arithmetic needs parsing first:
     * Double.parseDouble("120.5") gives 120.5, while non-numeric text such as "abc" throws
     * NumberFormatException.
     */
    private String workerPrice;
    private String workerScore;
    private String userCardNumber;
    private String userCardName;
    private String userCardFrontpic;
    private String userCardBehindpic;
    private String imAccid;
    private String imToken;
    private Object alipayAccount;
    private Object wechatAccount;
    private String bankCard;
    private Object bankTypeName;
    private String bankType;
    private String bankUserName;
    private String inviteCode;
    /**
     * Store membership is a String marker rather than a boolean, and it is separate from storeId
     * below. Nothing here keeps the two in agreement, so an unset storeId still reads 0.
     */
    private String isStore;
    private int storeId;
    private String excellentWorker;
    private Object authorizeOpenId;
    private Object authorizeAccessToken;
    private Object uuid;
    private Object birthday;
    private Object personalProfile;
    /**
     * Follow and collection counts are Strings as well, so a count stays null until set and must
     * be parsed before it can be compared numerically.
     */
    private String isFollowStatus;
    private String myFollowNumber;
    private String followMyNumber;
    private String collectNumber;
    private String pushLevel;

    public String getIsFollowStatus() {
        return isFollowStatus;
    }

    /**
     * Setters replace the stored reference as given. A value passed to an Object field is not
     * copied, so later changes to a mutable argument show through the getter.
     */
    public void setIsFollowStatus(String isFollowStatus) {
        this.isFollowStatus = isFollowStatus;
    }

    public Object getAccessToken() {
        return accessToken;
    }

    /**
     * Accepts any object, or null, as the token, with no type or format check.
     */
    public void setAccessToken(Object accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Stores the int as given; negative values are not rejected.
     */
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

    public Object getUserSex() {
        return userSex;
    }

    public void setUserSex(Object userSex) {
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

    public String getWorkerLevel() {
        return workerLevel;
    }

    public void setWorkerLevel(String workerLevel) {
        this.workerLevel = workerLevel;
    }

    public String getWorkerLevelName() {
        return workerLevelName;
    }

    public void setWorkerLevelName(String workerLevelName) {
        this.workerLevelName = workerLevelName;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    /**
     * Stores the type name on its own, with no link to the worker type code, so updating one
     * leaves the other unchanged.
     */
    public void setWorkerTypeName(String workerTypeName) {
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Object getDistrictName() {
        return districtName;
    }

    public void setDistrictName(Object districtName) {
        this.districtName = districtName;
    }

    public String getUserCardNumber() {
        return userCardNumber;
    }

    public void setUserCardNumber(String userCardNumber) {
        this.userCardNumber = userCardNumber;
    }

    public String getUserCardName() {
        return userCardName;
    }

    public void setUserCardName(String userCardName) {
        this.userCardName = userCardName;
    }

    public String getUserCardFrontpic() {
        return userCardFrontpic;
    }

    public void setUserCardFrontpic(String userCardFrontpic) {
        this.userCardFrontpic = userCardFrontpic;
    }

    public String getUserCardBehindpic() {
        return userCardBehindpic;
    }

    public void setUserCardBehindpic(String userCardBehindpic) {
        this.userCardBehindpic = userCardBehindpic;
    }

    public String getWorkerScore() {
        return workerScore;
    }

    public void setWorkerScore(String workerScore) {
        this.workerScore = workerScore;
    }

    public String getImAccid() {
        return imAccid;
    }

    public void setImAccid(String imAccid) {
        this.imAccid = imAccid;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getWorkerPrice() {
        return workerPrice;
    }

    /**
     * Stores the price text unchanged; no check here that it parses as a number.
     */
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

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public String getBankCard() {
        return bankCard;
    }

    /**
     * Bank details are stored as separate Strings, and no code here checks that the card number,
     * type and holder name belong together.
     */
    public void setBankCard(String bankCard) {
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

    public int getStoreId() {
        return storeId;
    }

    /**
     * storeId is a primitive int, so it cannot be cleared to null; leaving it at 0 is the only way
     * to mark it unset.
     */
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public Object getAuthorizeOpenId() {
        return authorizeOpenId;
    }

    public void setAuthorizeOpenId(Object authorizeOpenId) {
        this.authorizeOpenId = authorizeOpenId;
    }

    public Object getAuthorizeAccessToken() {
        return authorizeAccessToken;
    }

    public void setAuthorizeAccessToken(Object authorizeAccessToken) {
        this.authorizeAccessToken = authorizeAccessToken;
    }

    public String getExcellentWorker() {
        return excellentWorker;
    }

    public void setExcellentWorker(String excellentWorker) {
        this.excellentWorker = excellentWorker;
    }

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public Object getPersonalProfile() {
        return personalProfile;
    }

    public void setPersonalProfile(Object personalProfile) {
        this.personalProfile = personalProfile;
    }

    public String getMyFollowNumber() {
        return myFollowNumber;
    }

    public void setMyFollowNumber(String myFollowNumber) {
        this.myFollowNumber = myFollowNumber;
    }

    public String getFollowMyNumber() {
        return followMyNumber;
    }

    public void setFollowMyNumber(String followMyNumber) {
        this.followMyNumber = followMyNumber;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    /**
     * Stores the count text unchanged; a negative or non-numeric string is accepted.
     */
    public void setCollectNumber(String collectNumber) {
        this.collectNumber = collectNumber;
    }
}
