/*
 * Holds one order record as flat fields with get/set pairs: the user, the need (content, phone,
 * pictures, price, location), the order (prices, status flags, times, type), the worker and the
 * address split into region codes and names. Nothing is computed or validated; each getter returns
 * what its setter last stored and unset fields keep Java defaults. Flags, times and most codes are
 * strings, coordinates and prices are doubles, and the worker fields plus updateBy and updatetime
 * are typed Object.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

public class TodayXQuery {

    private int userId;
    private String userName;
    private String userPhone;

    /**
     * The videoUrl accessors come before the field's declaration, which Java allows; isHaveVideo
     * is a separate text flag with nothing tying it to whether videoUrl is set.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoUrl;
    /**
     * needLng and needLat are independent doubles that default to 0.0, so an unset location reads
     * as the point 0,0 rather than as missing.
     */
    private double needLng;
    private double needLat;
    private String startTime;
    private String isHaveVideo;
    private String orderId;
    /**
     * workId, workName and workPhone are Object, so any type may be stored; readers must check
     * with instanceof before casting or get a ClassCastException. They stay null until set.
     */
    private Object workId;
    private Object workName;
    private Object workPhone;
    private String needPhone;
    private int needId;
    /**
     * needPic is an untyped Object while needImg holds a List<String>; the two are stored
     * separately and neither setter fills the other.
     */
    private Object needPic;
    private String needContent;
    /**
     * orderPrice, orderDepositPrice and needPrice are separate doubles with none derived from
     * another here, and double sums such as 0.1 + 0.2 give 0.30000000000000004, so money totals
     * need rounding for display.
     */
    private double orderPrice;
    private double orderDepositPrice;
    /**
     * statusFlag, delFlag, isPay and isAppraises are text flags with no enforced value set;
     * compare with equals after a null check, since unset strings are null.
     */
    private String statusFlag;
    private String preWorkTime;
    private String orderType;
    /**
     * createtime is a String but updatetime is an Object, so the two timestamps cannot be compared
     * without first converting updatetime.
     */
    private String createtime;
    private Object updateBy;
    private Object updatetime;
    private String delFlag;
    private String isPay;
    private String isAppraises;
    /**
     * sureTime, startTime and preWorkTime are strings with no parsing or format check here.
     */
    private String sureTime;
    private String address;
    /**
     * province, city and district sit beside provinceName, cityName and districtName; each setter
     * changes only its own field, so a code and its name can disagree if only one is updated.
     */
    private String province;
    private String city;
    private String district;
    private String provinceName;
    private String cityName;
    private String districtName;
    private double needPrice;
    private String workerLevelName;
    private String workerTypeName;
    private String workerLevel;
    /**
     * The spelling workeType carries into getWorkeType and setWorkeType; callers must use these
     * names as they stand.
     */
    private String workeType;
    private List<String> needImg;

    public double getNeedLng() {
        return needLng;
    }

    public void setNeedLng(double needLng) {
        this.needLng = needLng;
    }

    public double getNeedLat() {
        return needLat;
    }

    public void setNeedLat(double needLat) {
        this.needLat = needLat;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getIsHaveVideo() {
        return isHaveVideo;
    }

    public void setIsHaveVideo(String isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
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

    public Object getNeedPic() {
        return needPic;
    }

    public void setNeedPic(Object needPic) {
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

    public String getPreWorkTime() {
        return preWorkTime;
    }

    public void setPreWorkTime(String preWorkTime) {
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

    public String getSureTime() {
        return sureTime;
    }

    public void setSureTime(String sureTime) {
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

    public double getNeedPrice() {
        return needPrice;
    }

    public void setNeedPrice(double needPrice) {
        this.needPrice = needPrice;
    }

    public String getWorkerLevelName() {
        return workerLevelName;
    }

    public void setWorkerLevelName(String workerLevelName) {
        this.workerLevelName = workerLevelName;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(String workerTypeName) {
        this.workerTypeName = workerTypeName;
    }

    public String getWorkerLevel() {
        return workerLevel;
    }

    public void setWorkerLevel(String workerLevel) {
        this.workerLevel = workerLevel;
    }

    public String getWorkeType() {
        return workeType;
    }

    public void setWorkeType(String workeType) {
        this.workeType = workeType;
    }

    /**
     * Returns the stored list reference itself, null if never set, so changes a caller makes to it
     * show up in this object.
     */
    public List<String> getNeedImg() {
        return needImg;
    }

    public void setNeedImg(List<String> needImg) {
        this.needImg = needImg;
    }
}
