/*
 * Stores a place's contact and location fields and joins some of them into a one-line address
 * string. clone returns a shallow copy of all fields.
 */
package app.model2;

import android.text.TextUtils;

import java.io.Serializable;

public final class Address implements Serializable, Cloneable {
    public String city;
    public String description;
    public String district;
    public String email;
    public String name;
    public String postalCode;
    public String phone;
    public String postcode;
    public String province;
    public String region;
    public String state;
    public String website;
    public int capacity;
    public int id;
    public double latitude;
    public double longitude;
    public String street;
    public String country;

    /**
     * Builds the string from street plus name, then district, city and region, adding a separator
     * only where text already comes before it. For example, street "Main 1", name "Hall", city
     * "Town" and region "North" give "Main 1 Hall, Town North", while a region alone gives just
     * the region.
     */
    public final String formatAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.street)) {
            addressBuilder.append(this.street);
            if (!TextUtils.isEmpty(this.name)) {
                addressBuilder.append(" ");
                addressBuilder.append(this.name);
            }
        }
        if (!TextUtils.isEmpty(this.district)) {
            if (addressBuilder.length() > 0) {
                addressBuilder.append("/");
            }
            addressBuilder.append(this.district);
        }
        if (!TextUtils.isEmpty(this.city)) {
            if (addressBuilder.length() == 0) {
                addressBuilder.append(this.city);
            } else {
                addressBuilder.append(", ");
                addressBuilder.append(this.city);
            }
        }
        // Region is joined with a space when a city is present, but with a comma when only street
        // or district came before it.
        if (!TextUtils.isEmpty(this.region)) {
            if (addressBuilder.length() == 0) {
                addressBuilder.append(this.region);
            } else if (!TextUtils.isEmpty(this.city)) {
                addressBuilder.append(" ");
                addressBuilder.append(this.region);
            } else {
                addressBuilder.append(", ");
                addressBuilder.append(this.region);
            }
        }
        return addressBuilder.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // The fields that the sync (ConferenceApi.parseAddress) and DatabaseHelper write and read.
    public String buildingNumber;
    public String localNumber;
    public String icon;
    public int isMain;
    public String link;
    public String oneLineAddress;
    public String pinColor;
    public String status;

    // The names that the map and conference screens read the same data under.
    public int getType() { return isMain; }
    public String getColorHex() { return pinColor; }
    public String getIconName() { return icon; }
    public final String formattedAddress() {
        return TextUtils.isEmpty(oneLineAddress) ? formatAddress() : oneLineAddress;
    }
    public String getApartment() { return localNumber; }
    public String getDetails() { return description; }
}
