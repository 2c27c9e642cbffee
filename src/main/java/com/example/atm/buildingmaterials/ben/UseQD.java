/*
 * Holds one record of order data as plain mutable fields, each read and written through a matching
 * getter and setter pair that stores or returns the value with no validation, conversion or check
 * between fields. The class implements Serializable, so an instance can be written with Java
 * object serialization. That works only while every Object-typed field holds null or a
 * serializable value; otherwise writing throws NotSerializableException. Nothing here fixes an
 * order of calls, and a fresh instance has null references, zero numbers and a false flag until
 * setters run.
 */
package com.example.atm.buildingmaterials.ben;

import java.io.Serializable;

public class UseQD implements Serializable{

    /**
     * Fields typed Object accept a value of any type, including null. A caller must check the
     * runtime type before casting, because a wrong cast throws ClassCastException.
     */
    private Object workId;
    private Object workName;
    private Object workPhone;
    /**
     * Primitive ids default to 0 on a new instance, so an id that was never set looks the same as
     * an explicit zero.
     */
    private int userId;
    private String userName;
    private String userPhone;
    private String needPhone;
    private int needId;
    private String needPic;
    private String needContent;
    /**
     * Amounts are held as double, so a total such as 0.1 + 0.2 comes out as 0.30000000000000004;
     * showing it as a decimal price needs explicit rounding.
     */
    private double orderPrice;
    private double orderDepositPrice;
    /**
     * Status, type and yes/no markers are Strings. Compare them with equals, not ==, and expect
     * null until the setter has been called.
     */
    private String statusFlag;
    private Object preWorkTime;
    private String orderType;
    private String createtime;
    private Object updateBy;
    private Object updatetime;
    private String delFlag;
    private String isPay;
    private String isAppraises;
    private Object sureTime;
    private String address;
    private String province;
    private String city;
    private String district;
    private String provinceName;
    private String cityName;
    private String districtName;
    private double needPrice;
    private Object needImg;
    private Object workerLevelName;
    private Object workerTypeName;
    private Object workerLevel;
    private Object workeType;
    private String userImg;
    private String orderId;

    /**
     * Reads the package-private flag declared below the setter; it is false until setIscked(true)
     * runs.
     */
    public boolean isIscked() {
        return iscked;
    }

    public void setIscked(boolean iscked) {
        this.iscked = iscked;
    }

    /**
     * Has no access modifier, so any class in the same package can read or change it directly
     * without going through the accessors.
     */
    boolean iscked;

    /**
     * This setter, like every other setter here, only assigns the reference passed in. A mutable
     * object given to an Object-typed field is not copied and stays shared with the caller.
     */
    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Object getWorkId() {
        return workId;
    }

    public void setWorkId(Object workId) {
        this.workId = workId;
    }

    public Object getWorkName() {
        return workName;
    }

    public void setWorkName(Object workName) {
        this.workName = workName;
    }

    public Object getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(Object workPhone) {
        this.workPhone = workPhone;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getNeedPhone() {
        return needPhone;
    }

    public void setNeedPhone(String needPhone) {
        this.needPhone = needPhone;
    }

    public int getNeedId() {
        return needId;
    }

    public void setNeedId(int needId) {
        this.needId = needId;
    }

    public String getNeedPic() {
        return needPic;
    }

    public void setNeedPic(String needPic) {
        this.needPic = needPic;
    }

    public String getNeedContent() {
        return needContent;
    }

    public void setNeedContent(String needContent) {
        this.needContent = needContent;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    /**
     * Stores any double unchecked, including negative values and NaN; the deposit amount below is
     * not compared against it.
     */
    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getOrderDepositPrice() {
        return orderDepositPrice;
    }

    public void setOrderDepositPrice(double orderDepositPrice) {
        this.orderDepositPrice = orderDepositPrice;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }

    public Object getPreWorkTime() {
        return preWorkTime;
    }

    public void setPreWorkTime(Object preWorkTime) {
        this.preWorkTime = preWorkTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public Object getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Object updatetime) {
        this.updatetime = updatetime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsAppraises() {
        return isAppraises;
    }

    public void setIsAppraises(String isAppraises) {
        this.isAppraises = isAppraises;
    }

    public Object getSureTime() {
        return sureTime;
    }

    public void setSureTime(Object sureTime) {
        this.sureTime = sureTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * Kept apart from orderPrice, and no code here keeps the two amounts consistent with each
     * other.
     */
    public double getNeedPrice() {
        return needPrice;
    }

    public void setNeedPrice(double needPrice) {
        this.needPrice = needPrice;
    }

    public Object getNeedImg() {
        return needImg;
    }

    public void setNeedImg(Object needImg) {
        this.needImg = needImg;
    }

    public Object getWorkerLevelName() {
        return workerLevelName;
    }

    public void setWorkerLevelName(Object workerLevelName) {
        this.workerLevelName = workerLevelName;
    }

    public Object getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(Object workerTypeName) {
        this.workerTypeName = workerTypeName;
    }

    public Object getWorkerLevel() {
        return workerLevel;
    }

    public void setWorkerLevel(Object workerLevel) {
        this.workerLevel = workerLevel;
    }

    /**
     * The accessor names follow the field's own spelling, workeType, so renaming the field and
     * both accessors must be done together.
     */
    public Object getWorkeType() {
        return workeType;
    }

    public void setWorkeType(Object workeType) {
        this.workeType = workeType;
    }
}
