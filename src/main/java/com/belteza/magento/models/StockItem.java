/*
 * Carries one product's inventory settings as filled by Gson, and lets them cross Android
 * component boundaries as a Parcelable. Most settings sit next to a matching useConfig field, for
 * example useConfigMinQty beside minQty. writeToParcel and the Parcel constructor share one field
 * order, with booleans written as 1 or 0 bytes and ints as ints. CREATOR rebuilds instances from
 * that layout, and the accessors only read and replace fields.
 */
package com.belteza.magento.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StockItem implements Parcelable {
    @SerializedName("product_id")
    private int productId;
    @SerializedName("stock_id")
    private int stockId;
    /**
     * qty is an int, so Gson reads a JSON value of 5.0 as 5. A JSON quantity with a fractional
     * part, such as 2.5, fails Gson's int parsing.
     */
    @SerializedName("qty")
    private int qty;
    /**
     * The getter is isInStock() and the setter is setInStock(), so bean-style tools see a property
     * named inStock. Gson still uses the field and its is_in_stock key.
     */
    @SerializedName("is_in_stock")
    private boolean isInStock;
    @SerializedName("is_qty_decimal")
    private boolean isQtyDecimal;
    @SerializedName("show_default_notification_message")
    private boolean showDefaultNotificationMessage;
    @SerializedName("use_config_min_qty")
    private boolean useConfigMinQty;
    @SerializedName("min_qty")
    private int minQty;
    /**
     * Unlike the other useConfig fields, this one is an int, and it is parcelled with writeInt and
     * readInt. A JSON true or false for this key fails Gson's int parsing.
     */
    @SerializedName("use_config_min_sale_qty")
    private int useConfigMinSaleQty;
    @SerializedName("min_sale_qty")
    private int minSaleQty;
    @SerializedName("use_config_max_sale_qty")
    private boolean useConfigMaxSaleQty;
    @SerializedName("max_sale_qty")
    private int maxSaleQty;
    @SerializedName("use_config_backorders")
    private boolean useConfigBackorders;
    /**
     * An int code taken as-is from the JSON; this class gives its values no meaning.
     */
    @SerializedName("backorders")
    private int backorders;
    @SerializedName("use_config_notify_stock_qty")
    private boolean useConfigNotifyStockQty;
    @SerializedName("notify_stock_qty")
    private int notifyStockQty;
    @SerializedName("use_config_qty_increments")
    private boolean useConfigQtyIncrements;
    @SerializedName("qty_increments")
    private int qtyIncrements;
    @SerializedName("use_config_enable_qty_inc")
    private boolean useConfigEnableQtyInc;
    @SerializedName("enable_qty_increments")
    private boolean enableQtyIncrements;
    @SerializedName("use_config_manage_stock")
    private boolean useConfigManageStock;
    @SerializedName("manage_stock")
    private boolean manageStock;
    /**
     * Kept as the raw string. It may be null, which writeString and readString carry through.
     */
    @SerializedName("low_stock_date")
    private String lowStockDate;
    @SerializedName("is_decimal_divided")
    private boolean isDecimalDivided;
    @SerializedName("stock_status_changed_auto")
    private int stockStatusChangedAuto;

    /**
     * Mirrors writeToParcel field for field in 25 reads: booleans as a byte compared with 0, and
     * ints and the one string in place. If a field is inserted here but not there, every later
     * read returns a neighbour's value.
     */
    protected StockItem(Parcel in) {
        productId = in.readInt();
        stockId = in.readInt();
        qty = in.readInt();
        // writeToParcel stored 1 or 0 here; any nonzero byte counts as true.
        isInStock = in.readByte() != 0;
        isQtyDecimal = in.readByte() != 0;
        showDefaultNotificationMessage = in.readByte() != 0;
        useConfigMinQty = in.readByte() != 0;
        minQty = in.readInt();
        // Read with readInt, not readByte, to match the int that writeToParcel writes for this
        // field.
        useConfigMinSaleQty = in.readInt();
        minSaleQty = in.readInt();
        useConfigMaxSaleQty = in.readByte() != 0;
        maxSaleQty = in.readInt();
        useConfigBackorders = in.readByte() != 0;
        backorders = in.readInt();
        useConfigNotifyStockQty = in.readByte() != 0;
        notifyStockQty = in.readInt();
        useConfigQtyIncrements = in.readByte() != 0;
        qtyIncrements = in.readInt();
        useConfigEnableQtyInc = in.readByte() != 0;
        enableQtyIncrements = in.readByte() != 0;
        useConfigManageStock = in.readByte() != 0;
        manageStock = in.readByte() != 0;
        lowStockDate = in.readString();
        isDecimalDivided = in.readByte() != 0;
        stockStatusChangedAuto = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances and typed arrays.
     */
    public static final Creator<StockItem> CREATOR = new Creator<StockItem>() {
        @Override
        public StockItem createFromParcel(Parcel in) {
            return new StockItem(in);
        }

        @Override
        public StockItem[] newArray(int size) {
            return new StockItem[size];
        }
    };

    public int getBackorders() {
        return backorders;
    }

    public String getLowStockDate() {
        return lowStockDate;
    }

    public int getMaxSaleQty() {
        return maxSaleQty;
    }

    public int getMinQty() {
        return minQty;
    }

    public int getMinSaleQty() {
        return minSaleQty;
    }

    public int getNotifyStockQty() {
        return notifyStockQty;
    }

    public int getProductId() {
        return productId;
    }

    public int getQty() {
        return qty;
    }

    public int getQtyIncrements() {
        return qtyIncrements;
    }

    public int getStockId() {
        return stockId;
    }

    public int getStockStatusChangedAuto() {
        return stockStatusChangedAuto;
    }

    /**
     * Returns the raw int, not a boolean like the other useConfig getters.
     */
    public int getUseConfigMinSaleQty() {
        return useConfigMinSaleQty;
    }

    /**
     * Getter for the isDecimalDivided field; its setter is named setDecimalDivided.
     */
    public boolean isDecimalDivided() {
        return isDecimalDivided;
    }

    public boolean isEnableQtyIncrements() {
        return enableQtyIncrements;
    }

    public boolean isInStock() {
        return isInStock;
    }

    public boolean isManageStock() {
        return manageStock;
    }

    public boolean isQtyDecimal() {
        return isQtyDecimal;
    }

    public boolean isShowDefaultNotificationMessage() {
        return showDefaultNotificationMessage;
    }

    public boolean isUseConfigBackorders() {
        return useConfigBackorders;
    }

    public boolean isUseConfigEnableQtyInc() {
        return useConfigEnableQtyInc;
    }

    public boolean isUseConfigManageStock() {
        return useConfigManageStock;
    }

    public boolean isUseConfigMaxSaleQty() {
        return useConfigMaxSaleQty;
    }

    public boolean isUseConfigMinQty() {
        return useConfigMinQty;
    }

    public boolean isUseConfigNotifyStockQty() {
        return useConfigNotifyStockQty;
    }

    public boolean isUseConfigQtyIncrements() {
        return useConfigQtyIncrements;
    }

    public void setBackorders(int backorders) {
        this.backorders = backorders;
    }

    public void setDecimalDivided(boolean decimalDivided) {
        isDecimalDivided = decimalDivided;
    }

    public void setEnableQtyIncrements(boolean enableQtyIncrements) {
        this.enableQtyIncrements = enableQtyIncrements;
    }

    public void setInStock(boolean inStock) {
        isInStock = inStock;
    }

    public void setLowStockDate(String lowStockDate) {
        this.lowStockDate = lowStockDate;
    }

    public void setManageStock(boolean manageStock) {
        this.manageStock = manageStock;
    }

    public void setMaxSaleQty(int maxSaleQty) {
        this.maxSaleQty = maxSaleQty;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public void setMinSaleQty(int minSaleQty) {
        this.minSaleQty = minSaleQty;
    }

    public void setNotifyStockQty(int notifyStockQty) {
        this.notifyStockQty = notifyStockQty;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQtyDecimal(boolean qtyDecimal) {
        isQtyDecimal = qtyDecimal;
    }

    public void setQtyIncrements(int qtyIncrements) {
        this.qtyIncrements = qtyIncrements;
    }

    public void setShowDefaultNotificationMessage(boolean showDefaultNotificationMessage) {
        this.showDefaultNotificationMessage = showDefaultNotificationMessage;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    public void setStockStatusChangedAuto(int stockStatusChangedAuto) {
        this.stockStatusChangedAuto = stockStatusChangedAuto;
    }

    public void setUseConfigBackorders(boolean useConfigBackorders) {
        this.useConfigBackorders = useConfigBackorders;
    }

    public void setUseConfigEnableQtyInc(boolean useConfigEnableQtyInc) {
        this.useConfigEnableQtyInc = useConfigEnableQtyInc;
    }

    public void setUseConfigManageStock(boolean useConfigManageStock) {
        this.useConfigManageStock = useConfigManageStock;
    }

    public void setUseConfigMaxSaleQty(boolean useConfigMaxSaleQty) {
        this.useConfigMaxSaleQty = useConfigMaxSaleQty;
    }

    public void setUseConfigMinQty(boolean useConfigMinQty) {
        this.useConfigMinQty = useConfigMinQty;
    }

    public void setUseConfigMinSaleQty(int useConfigMinSaleQty) {
        this.useConfigMinSaleQty = useConfigMinSaleQty;
    }

    public void setUseConfigNotifyStockQty(boolean useConfigNotifyStockQty) {
        this.useConfigNotifyStockQty = useConfigNotifyStockQty;
    }

    public void setUseConfigQtyIncrements(boolean useConfigQtyIncrements) {
        this.useConfigQtyIncrements = useConfigQtyIncrements;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire layout that the Parcel constructor reads. Keep both in step
        // when adding or removing fields.
        dest.writeInt(productId);
        dest.writeInt(stockId);
        dest.writeInt(qty);
        // Booleans go out as 1 or 0 so the constructor can test them against 0.
        dest.writeByte((byte) (isInStock ? 1 : 0));
        dest.writeByte((byte) (isQtyDecimal ? 1 : 0));
        dest.writeByte((byte) (showDefaultNotificationMessage ? 1 : 0));
        dest.writeByte((byte) (useConfigMinQty ? 1 : 0));
        dest.writeInt(minQty);
        // Written as an int to match its int type and the readInt in the constructor.
        dest.writeInt(useConfigMinSaleQty);
        dest.writeInt(minSaleQty);
        dest.writeByte((byte) (useConfigMaxSaleQty ? 1 : 0));
        dest.writeInt(maxSaleQty);
        dest.writeByte((byte) (useConfigBackorders ? 1 : 0));
        dest.writeInt(backorders);
        dest.writeByte((byte) (useConfigNotifyStockQty ? 1 : 0));
        dest.writeInt(notifyStockQty);
        dest.writeByte((byte) (useConfigQtyIncrements ? 1 : 0));
        dest.writeInt(qtyIncrements);
        dest.writeByte((byte) (useConfigEnableQtyInc ? 1 : 0));
        dest.writeByte((byte) (enableQtyIncrements ? 1 : 0));
        dest.writeByte((byte) (useConfigManageStock ? 1 : 0));
        dest.writeByte((byte) (manageStock ? 1 : 0));
        // A null date is written as null and read back as null.
        dest.writeString(lowStockDate);
        dest.writeByte((byte) (isDecimalDivided ? 1 : 0));
        dest.writeInt(stockStatusChangedAuto);
    }
}
