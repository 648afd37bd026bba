/*
 * Holds one product with its auction and bid state, as loaded from the server and the Product
 * table, and is Serializable. Its 26 fields from id to bidValue match the Product table's columns
 * one to one; displayName and status have no column. The getters and setters are thin, and the
 * paired aliases below read and write the same auction fields.
 */
package pl.elnobex.mkonferencja.manager.product;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Product implements Serializable {
    public int id;
    public int categoryId;
    public String name;
    public String description;
    public int position;
    public String photo;
    public String video;
    public String currency;
    public String attributes;
    public float price;
    public int start;
    public int end;
    public boolean canRegister;
    public int amountLimit;
    public int usedCounter;
    public int registered;
    public int attrId;
    public boolean auctionable;
    public int auctionStartsAt;
    public int auctionEndsAt;
    public double auctionStartingPrice;
    public double auctionStep;
    public boolean auctionFinished;
    public double auctionCurrentBid;
    public int bid;
    public double bidValue;

    public String displayName;

    public String getName() { return name; }
    public String getCurrency() { return currency; }
    public float getPrice() { return price; }
    public int getBid() { return bid; }
    public double getBidValue() { return bidValue; }
    public double getAuctionCurrentBid() { return auctionCurrentBid; }
    public void setAuctionCurrentBid(double auctionCurrentBid) { this.auctionCurrentBid = auctionCurrentBid; }
    public void setAuctionFinished(boolean auctionFinished) { this.auctionFinished = auctionFinished; }

    /**
     * Adds up the amountLimit of each object in the attributes JSON array. When attributes is null
     * or five characters or shorter, the plain amountLimit field is returned instead. For
     * [{"amountLimit":3},{"amountLimit":4}] the result is 7.
     */
    public int getTotalAmountLimit() {
        int limit = 0;

        if (attributes != null && attributes.length() > 5) {
            try {
                JSONArray array = new JSONArray(attributes);

                for (int i = 0, count = array.length(); i < count; i ++) {
                    JSONObject object = array.getJSONObject(i);

                    limit += object.getInt("amountLimit");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                // Any parse error, including an element without an integer amountLimit, yields 0
                // rather than a partial sum.
                return 0;
            }
        } else {
            limit = amountLimit;
        }

        return limit;
    }
    /** The server's row state ("d" = deleted); not stored. */
    public String status;
    // The names that the product screen's bid callbacks write the same data under.
    public double getCurrentPrice() { return auctionCurrentBid; }
    public void setCurrentPrice(double currentPrice) { auctionCurrentBid = currentPrice; }
    public double getUserBid() { return bidValue; }
    public void setUserBid(double userBid) { bidValue = userBid; }
    public int getBidStatus() { return bid; }
    public void setBidStatus(int bidStatus) { bid = bidStatus; }
    public int getId() { return id; }
}
