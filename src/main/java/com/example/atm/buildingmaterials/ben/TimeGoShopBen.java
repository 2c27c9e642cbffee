/*
 * Holds two independent product lists: entries carrying bargain-record fields (bargain price,
 * amount still to bargain, countdown, success flag) and plain product entries that carry a
 * bargain-allowed flag. Both nested types are static, so they can be built without an outer
 * instance, and every member is a field with a get/set pair that stores and returns the value
 * unchanged. Nothing links an entry in one list to an entry in the other beyond shared values such
 * as productId and bargainId. Lists that were never set are null, not empty.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

public class TimeGoShopBen {

    /**
     * Stored and returned by reference; a caller adding to the list it got from
     * getBargainProductList changes this object's list too.
     */
    private List<BargainProductListBean> bargainProductList;
    /**
     * Null until setProductVos runs, so callers iterating it should check for null rather than
     * assume an empty list.
     */
    private List<ProductVosBean> productVos;

    public List<BargainProductListBean> getBargainProductList() {
        return bargainProductList;
    }

    public void setBargainProductList(List<BargainProductListBean> bargainProductList) {
        this.bargainProductList = bargainProductList;
    }

    public List<ProductVosBean> getProductVos() {
        return productVos;
    }

    public void setProductVos(List<ProductVosBean> productVos) {
        this.productVos = productVos;
    }

    /**
     * Static nested class, so new TimeGoShopBen.BargainProductListBean() works without an outer
     * object. productId is a String here while ProductVosBean and ShopXQBen store it as an int, so
     * matching entries across them needs Integer.parseInt or String.valueOf, and parseInt throws
     * NumberFormatException on non-numeric text.
     */
    public static class BargainProductListBean {

        private int id;
        private String productId;
        private String actUserId;
        private String createTime;
        private String isSuccess;
        private String bargainSchemeId;
        /**
         * Bargain amounts are doubles while productPrice is text, so mixing them means parsing
         * productPrice with Double.parseDouble first. Doubles are binary fractions, so for example
         * 0.1 + 0.2 gives 0.30000000000000004, and money totals need rounding before display.
         */
        private double bargainPrice;
        /**
         * No code keeps needBargainPrice consistent with bargainPrice or bargainPriceMain; each is
         * set on its own.
         */
        private double needBargainPrice;
        private long countDown;//倒计时详细
        private String productName;
        private String productPrice;
        private int storeId;
        private String mainUrl;
        private String statusFlag;
        /**
         * productDesc, productPicVos, productSkuVos, vedioUrl and storeUrl are typed Object, so
         * any value type can be stored; readers must test with instanceof before casting, or a
         * wrong cast throws ClassCastException.
         */
        private Object productDesc;
        private String productSpec;
        /**
         * Being an int, productTotalSales reads 0 when never set, which cannot be told apart from
         * a real zero.
         */
        private int productTotalSales;
        private String productScore;
        private Object productPicVos;
        private Object productSkuVos;
        private Object vedioUrl;
        /**
         * Status and flag fields such as bargainStatusMain, assembleStatusMain, statusFlag and
         * isSuccess are plain strings with no enforced value set, so comparisons should use
         * equals, and calling a method on one that was never set throws NullPointerException.
         */
        private String bargainStatusMain;
        private String assembleStatusMain;
        private String assembleNumber;
        /**
         * assemblePriceMain and bargainPriceMain are doubles here but bargainPriceMain is text in
         * ShopXQBen, so moving values between the two types needs a conversion.
         */
        private double assemblePriceMain;
        private double bargainPriceMain;
        /**
         * storeName and storeUrl sit beside storeId with nothing keeping them in step; each setter
         * changes only its own field.
         */
        private String storeName;
        private Object storeUrl;

        /**
         * The bargainId accessors come before the field's declaration, which Java allows since
         * methods may use fields declared later in the class body.
         */
        public String getBargainId() {
            return bargainId;
        }

        public void setBargainId(String bargainId) {
            this.bargainId = bargainId;
        }

        private String bargainId;//砍价id
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getActUserId() {
            return actUserId;
        }

        public void setActUserId(String actUserId) {
            this.actUserId = actUserId;
        }

        /**
         * createTime is text, so sorting entries by it compares strings character by character,
         * which follows time order only when every value uses the same zero-padded, fixed-width
         * format.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(String isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getBargainSchemeId() {
            return bargainSchemeId;
        }

        public void setBargainSchemeId(String bargainSchemeId) {
            this.bargainSchemeId = bargainSchemeId;
        }

        public double getBargainPrice() {
            return bargainPrice;
        }

        public void setBargainPrice(double bargainPrice) {
            this.bargainPrice = bargainPrice;
        }

        public double getNeedBargainPrice() {
            return needBargainPrice;
        }

        public void setNeedBargainPrice(double needBargainPrice) {
            this.needBargainPrice = needBargainPrice;
        }

        /**
         * Returns the countdown exactly as set; nothing here decrements it, so the value stays
         * fixed until setCountDown is called again.
         */
        public long getCountDown() {
            return countDown;
        }

        public void setCountDown(long countDown) {
            this.countDown = countDown;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public void setStatusFlag(String statusFlag) {
            this.statusFlag = statusFlag;
        }

        /**
         * Returns the stored Object without conversion, so a value set as a String comes back as
         * that same String and an unset one as null.
         */
        public Object getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(Object productDesc) {
            this.productDesc = productDesc;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public void setProductSpec(String productSpec) {
            this.productSpec = productSpec;
        }

        public int getProductTotalSales() {
            return productTotalSales;
        }

        public void setProductTotalSales(int productTotalSales) {
            this.productTotalSales = productTotalSales;
        }

        public String getProductScore() {
            return productScore;
        }

        public void setProductScore(String productScore) {
            this.productScore = productScore;
        }

        public Object getProductPicVos() {
            return productPicVos;
        }

        public void setProductPicVos(Object productPicVos) {
            this.productPicVos = productPicVos;
        }

        /**
         * A list stored here comes back typed as Object and needs a cast such as (List<?>) before
         * its elements can be read.
         */
        public Object getProductSkuVos() {
            return productSkuVos;
        }

        public void setProductSkuVos(Object productSkuVos) {
            this.productSkuVos = productSkuVos;
        }

        public Object getVedioUrl() {
            return vedioUrl;
        }

        public void setVedioUrl(Object vedioUrl) {
            this.vedioUrl = vedioUrl;
        }

        public String getBargainStatusMain() {
            return bargainStatusMain;
        }

        public void setBargainStatusMain(String bargainStatusMain) {
            this.bargainStatusMain = bargainStatusMain;
        }

        public String getAssembleStatusMain() {
            return assembleStatusMain;
        }

        public void setAssembleStatusMain(String assembleStatusMain) {
            this.assembleStatusMain = assembleStatusMain;
        }

        public String getAssembleNumber() {
            return assembleNumber;
        }

        public void setAssembleNumber(String assembleNumber) {
            this.assembleNumber = assembleNumber;
        }

        public double getAssemblePriceMain() {
            return assemblePriceMain;
        }

        public void setAssemblePriceMain(double assemblePriceMain) {
            this.assemblePriceMain = assemblePriceMain;
        }

        public double getBargainPriceMain() {
            return bargainPriceMain;
        }

        public void setBargainPriceMain(double bargainPriceMain) {
            this.bargainPriceMain = bargainPriceMain;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public Object getStoreUrl() {
            return storeUrl;
        }

        public void setStoreUrl(Object storeUrl) {
            this.storeUrl = storeUrl;
        }
    }

    /**
     * Static nested product entry. Compared with BargainProductListBean it has no id, actUserId,
     * createTime, isSuccess, bargainSchemeId, bargainPrice, needBargainPrice or countDown, adds
     * isBargainStatus, and holds productId as an int.
     */
    public static class ProductVosBean {
        private double assemblePriceMain;
        private String bargainStatusMain;
        private int productId;
        private String bargainId;//砍价期次id

        public String getBargainId() {
            return bargainId;
        }

        public void setBargainId(String bargainId) {
            this.bargainId = bargainId;
        }

        /**
         * The accessor keeps the field's is prefix as getIsBargainStatus, and the value is a
         * String rather than a boolean, so checks compare text.
         */
        public String getIsBargainStatus() {
            return isBargainStatus;
        }

        public void setIsBargainStatus(String isBargainStatus) {
            this.isBargainStatus = isBargainStatus;
        }

        private String isBargainStatus;//商品判断是否可以砍价
        private String productName;
        private String productPrice;
        private int storeId;
        private String mainUrl;
        private String statusFlag;
        /**
         * Same Object-typed fields as in BargainProductListBean; casts need an instanceof check
         * first.
         */
        private Object productDesc;
        private String productSpec;
        private int productTotalSales;
        private String productScore;
        private Object productPicVos;
        private Object productSkuVos;
        private Object vedioUrl;
        private String assembleStatusMain;
        private String assembleNumber;
        private double bargainPriceMain;
        private String storeName;
        private Object storeUrl;

        /**
         * Returns an int where BargainProductListBean.getProductId returns a String, so comparing
         * the two needs a conversion such as String.valueOf(getProductId()).
         */
        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public void setStatusFlag(String statusFlag) {
            this.statusFlag = statusFlag;
        }

        public Object getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(Object productDesc) {
            this.productDesc = productDesc;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public void setProductSpec(String productSpec) {
            this.productSpec = productSpec;
        }

        public int getProductTotalSales() {
            return productTotalSales;
        }

        public void setProductTotalSales(int productTotalSales) {
            this.productTotalSales = productTotalSales;
        }

        public String getProductScore() {
            return productScore;
        }

        public void setProductScore(String productScore) {
            this.productScore = productScore;
        }

        public Object getProductPicVos() {
            return productPicVos;
        }

        public void setProductPicVos(Object productPicVos) {
            this.productPicVos = productPicVos;
        }

        public Object getProductSkuVos() {
            return productSkuVos;
        }

        public void setProductSkuVos(Object productSkuVos) {
            this.productSkuVos = productSkuVos;
        }

        public Object getVedioUrl() {
            return vedioUrl;
        }

        public void setVedioUrl(Object vedioUrl) {
            this.vedioUrl = vedioUrl;
        }

        public String getBargainStatusMain() {
            return bargainStatusMain;
        }

        public void setBargainStatusMain(String bargainStatusMain) {
            this.bargainStatusMain = bargainStatusMain;
        }

        public String getAssembleStatusMain() {
            return assembleStatusMain;
        }

        public void setAssembleStatusMain(String assembleStatusMain) {
            this.assembleStatusMain = assembleStatusMain;
        }

        public String getAssembleNumber() {
            return assembleNumber;
        }

        public void setAssembleNumber(String assembleNumber) {
            this.assembleNumber = assembleNumber;
        }

        public double getAssemblePriceMain() {
            return assemblePriceMain;
        }

        public void setAssemblePriceMain(double assemblePriceMain) {
            this.assemblePriceMain = assemblePriceMain;
        }

        /**
         * bargainPriceMain reads 0.0 when never set, so a zero price alone does not show that a
         * price was provided.
         */
        public double getBargainPriceMain() {
            return bargainPriceMain;
        }

        public void setBargainPriceMain(double bargainPriceMain) {
            this.bargainPriceMain = bargainPriceMain;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public Object getStoreUrl() {
            return storeUrl;
        }

        public void setStoreUrl(Object storeUrl) {
            this.storeUrl = storeUrl;
        }
    }
}
