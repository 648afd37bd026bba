/*
 * Extends Participant with one added int field, maxSeats.
 */
package app.model2;

public final class BusinessCard extends Participant {
    public int maxSeats;
    /** The participant the card belongs to. */
    public int participantId;
    /** The card's colour as a hex string; the Save button's colour picker starts from it. */
    public String colorHex;
}
