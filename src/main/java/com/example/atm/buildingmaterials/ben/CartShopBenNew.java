/*
 * Models a shopping cart as a two-level expandable list for the BaseRecyclerViewAdapterHelper
 * library. Each CartShopBenNew is a store row at level 0 with item type 0, and each ProductVosBean
 * is a product row with item type 1. The store extends AbstractExpandableItem typed on
 * ProductVosBean. Its child rows therefore come from the inherited sub-item list, which is
 * separate from the productVos field, so products must be added as sub items to appear when the
 * store expands.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 购物车店铺（一级），商品为二级
 */
public class CartShopBenNew extends AbstractExpandableItem<CartShopBenNew.ProductVosBean> implements MultiItemEntity {
    private String storeName;
    private List<ProductVosBean> productVos;

    /**
     * Level 0 marks the store as the top row that the adapter can expand or collapse.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Type 0 must differ from the product row's type 1 so the adapter can pick separate layouts
     * for store and product rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public List<ProductVosBean> getProductVos() {
        return productVos;
    }

    /**
     * Product row; it implements only MultiItemEntity and not an expandable interface, so it is a
     * leaf with no children.
     */
    public static class ProductVosBean implements MultiItemEntity {
        private String skuId;
        private String skuPrice;
        private String mainUrl;
        private String productName;
        private int number;
        /**
         * Per-row selection state; false by default and changed only through setCheck.
         */
        private boolean check;
        private List<ProductAttrVosBean> productAttrVos;

        @Override
        public int getItemType() {
            return 1;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<ProductAttrVosBean> getProductAttrVos() {
            return productAttrVos;
        }

        /**
         * One name and value pair describing the chosen SKU; the pair list is null unless filled.
         */
        public static class ProductAttrVosBean {
            private String attrName;
            private String valueName;

            public String getAttrName() {
                return attrName;
            }

            public String getValueName() {
                return valueName;
            }
        }
    }
}
