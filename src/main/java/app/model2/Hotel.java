/*
 * Serializable record with title, subtitle, author, a date held as a String, link, image url, kind
 * and an Address venue.
 */
package app.model2;

import java.io.Serializable;

public final class Hotel implements Serializable {
    public String author;
    public String date;
    public String imageUrl;
    public String link;
    public String subtitle;
    public String title;
    public int id;
    public int kind;
    public Address venue;

    // The fields that the sync (ConferenceApi.parseHotel) and DatabaseHelper write and read.
    public String name;
    public String description;
    public String photo;
    public String specialOffer;
    public String groupIds;
    public int position;
    public String status;
    public Address address;

    // The names that the hotel screen reads the same data under.
    public Address getPlace() { return address; }
    public String getPromo() { return specialOffer; }
}
