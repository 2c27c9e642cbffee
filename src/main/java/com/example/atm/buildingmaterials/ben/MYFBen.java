/*
 * Serializable data holder for one need record: its content and price, worker level and type,
 * address with province, city and district codes and names, order references, contact details and
 * a list of attached files. Every field is private and reached only through a plain getter and
 * setter pair with no checks or conversions, so the value read back is the value last set. Many
 * fields are typed Object, so they accept any value and callers must check the type before
 * casting. The nested FileBeansBean also implements Serializable, so the whole object, file list
 * included, can go through Java serialization when the list and the Object values it holds are
 * serializable too.
 */
package com.example.atm.buildingmaterials.ben;

import java.io.Serializable;
import java.util.List;

public class MYFBen implements Serializable {

    /**
     * needId is an int, so an unset id reads as 0 rather than null; FileBeansBean carries its own
     * needId, and nothing in this class keeps the two in step.
     */
    private int needId;
    private String needContent;
    /**
     * needPrice is a double, so amounts are binary floating-point values; 0.1 plus 0.2 gives
     * 0.30000000000000004, which matters if prices are summed or compared for equality.
     */
    private double needPrice;
    /**
     * isWorker, needTime and the other Object fields have no declared type, so their getters
     * return whatever was stored and the caller decides the cast.
     */
    private Object isWorker;
    private Object needTime;
    private int userId;
    private String workerLevel;
    private String workerLevelName;
    private String workeType;
    private String workeTypeName;
    private String address;
    private Object needRequire;
    private String needPic;
    private Object userCardName;
    private Object userPhone;
    /**
     * createtime, updatetime and startTime are kept as plain strings; no parsing or format check
     * happens here, so treating them as times is left to callers.
     */
    private String createtime;
    private String updatetime;
    private Object statusFlag;
    private String delFlag;
    /**
     * province, city and district sit beside provinceName, cityName and districtName; each setter
     * updates one field alone, so a code and its name match only if callers set both.
     */
    private String province;
    private String city;
    private String district;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String needType;
    private String needPhone;
    private String startTime;
    private String orderId;
    private String orderStatus;
    private Object imAccid;
    private Object videoUrl;
    /**
     * isHaveVideo and isAuthenticationWorker are strings rather than booleans, so this class does
     * not limit them to any set of values.
     */
    private String isHaveVideo;
    private String isAuthenticationWorker;
    private String contacts;
    /**
     * lng and lat are typed Object, so a coordinate may be stored as a number or as a string
     * depending on what the caller set.
     */
    private Object lng;
    private Object lat;
    /**
     * fileBeans stays null until setFileBeans is called, so code iterating it must handle the
     * unset case first.
     */
    private List<FileBeansBean> fileBeans;

    public int getNeedId() {
        return needId;
    }

    public void setNeedId(int needId) {
        this.needId = needId;
    }

    public String getNeedContent() {
        return needContent;
    }

    public void setNeedContent(String needContent) {
        this.needContent = needContent;
    }

    public double getNeedPrice() {
        return needPrice;
    }

    public void setNeedPrice(double needPrice) {
        this.needPrice = needPrice;
    }



    public Object getNeedTime() {
        return needTime;
    }

    public void setNeedTime(Object needTime) {
        this.needTime = needTime;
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

    public String getWorkeType() {
        return workeType;
    }

    public void setWorkeType(String workeType) {
        this.workeType = workeType;
    }

    public String getWorkeTypeName() {
        return workeTypeName;
    }

    public void setWorkeTypeName(String workeTypeName) {
        this.workeTypeName = workeTypeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getNeedRequire() {
        return needRequire;
    }

    public void setNeedRequire(Object needRequire) {
        this.needRequire = needRequire;
    }

    public String getNeedPic() {
        return needPic;
    }

    public void setNeedPic(String needPic) {
        this.needPic = needPic;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getUserCardName() {
        return userCardName;
    }

    public void setUserCardName(Object userCardName) {
        this.userCardName = userCardName;
    }

    public Object getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(Object userPhone) {
        this.userPhone = userPhone;
    }


    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Object getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Object statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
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

    public String getNeedType() {
        return needType;
    }

    public void setNeedType(String needType) {
        this.needType = needType;
    }

    public String getNeedPhone() {
        return needPhone;
    }

    public void setNeedPhone(String needPhone) {
        this.needPhone = needPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Object getImAccid() {
        return imAccid;
    }

    public void setImAccid(Object imAccid) {
        this.imAccid = imAccid;
    }

    public Object getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(Object videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Object getIsWorker() {
        return isWorker;
    }

    public void setIsWorker(Object isWorker) {
        this.isWorker = isWorker;
    }

    public String getIsHaveVideo() {
        return isHaveVideo;
    }

    public void setIsHaveVideo(String isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
    }

    public String getIsAuthenticationWorker() {
        return isAuthenticationWorker;
    }

    public void setIsAuthenticationWorker(String isAuthenticationWorker) {
        this.isAuthenticationWorker = isAuthenticationWorker;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public Object getLng() {
        return lng;
    }

    public void setLng(Object lng) {
        this.lng = lng;
    }

    public Object getLat() {
        return lat;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    /**
     * Returns the stored list reference itself, so adding or removing entries through it changes
     * this object's list.
     */
    public List<FileBeansBean> getFileBeans() {
        return fileBeans;
    }

    /**
     * Keeps the given list reference without copying; later changes the caller makes to that list
     * show up here.
     */
    public void setFileBeans(List<FileBeansBean> fileBeans) {
        this.fileBeans = fileBeans;
    }

    /**
     * FileBeansBean holds one attached file's id, URL, owning needId and flags; being static, it
     * is created and serialized without any enclosing MYFBen instance.
     */
    public static class FileBeansBean implements Serializable{

        private Object fileId;
        private Object fileUrl;
        /**
         * This needId is an int defaulting to 0, unlike the Object fields beside it, which default
         * to null.
         */
        private int needId;
        private Object createtiem;
        /**
         * isMain and isVedio are typed Object, so any marker value can be stored; nothing here
         * restricts them to two states.
         */
        private Object isMain;
        private Object isVedio;

        public Object getFileId() {
            return fileId;
        }

        public void setFileId(Object fileId) {
            this.fileId = fileId;
        }

        public Object getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(Object fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getNeedId() {
            return needId;
        }

        public void setNeedId(int needId) {
            this.needId = needId;
        }

        public Object getCreatetiem() {
            return createtiem;
        }

        public void setCreatetiem(Object createtiem) {
            this.createtiem = createtiem;
        }

        public Object getIsMain() {
            return isMain;
        }

        public void setIsMain(Object isMain) {
            this.isMain = isMain;
        }

        public Object getIsVedio() {
            return isVedio;
        }

        public void setIsVedio(Object isVedio) {
            this.isVedio = isVedio;
        }
    }
}
