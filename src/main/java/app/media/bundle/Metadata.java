/*
 * Holds an immutable set of descriptive media fields that is built from a mutable Builder and
 * flattened into an android Bundle whose keys are field indices written in base 36. A Builder can
 * be seeded from an existing instance, edited, and passed back to the constructor. The constructor
 * copies every field reference unchanged, except that year is taken from legacyYear. toBundle
 * always writes the text, artwork bytes and artwork Uri fields, but writes numeric, boolean and
 * rating fields only when they are set, so a missing key on the receiving side means null. equals
 * and hashCode cover the same fields and compare artwork bytes by content.
 */
package app.media.bundle;

import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;

import util.Util;

public final class Metadata implements BundleConvertible {

    /**
     * Built from a fresh Builder, so every field is null.
     */
    public static final Metadata EMPTY;
    public static final CreatorAdapter BUNDLE_CREATOR;
    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final CharSequence albumArtist;
    public final CharSequence displayTitle;
    public final CharSequence subtitle;
    public final CharSequence description;
    public final Rating userRating;
    public final Rating overallRating;
    /**
     * The array reference is taken straight from the Builder without a copy here; equals and
     * hashCode use its contents, not its identity.
     */
    public final byte[] artworkData;
    public final Integer pictureType;
    public final Uri artworkUri;
    public final Integer trackNumber;
    public final Integer totalTrackCount;
    public final Integer folderType;
    public final Boolean isPlayable;
    @Deprecated
    public final Integer legacyYear;
    /**
     * Set from legacyYear in the constructor; toBundle, equals and hashCode read this field, never
     * legacyYear.
     */
    public final Integer year;
    public final Integer recordingYear;
    public final Integer recordingMonth;
    public final Integer recordingDay;
    public final Integer releaseMonth;
    public final Integer releaseDay;
    public final CharSequence writer;
    public final CharSequence composer;
    public final CharSequence conductor;
    public final Integer discNumber;
    public final Integer totalDiscCount;
    public final CharSequence genre;
    public final CharSequence compilation;
    public final CharSequence studio;
    /**
     * Written to the bundle under key(1000) but left out of equals and hashCode, so two instances
     * that differ only in extras compare equal.
     */
    public final Bundle extras;

    static {
        final Builder builder = new Builder();
        EMPTY = new Metadata(builder);
        BUNDLE_CREATOR = new CreatorAdapter(1);
    }

    public Metadata(final Builder builder) {
        this.title = builder.title;
        this.artist = builder.artist;
        this.albumTitle = builder.albumTitle;
        this.albumArtist = builder.albumArtist;
        this.displayTitle = builder.displayTitle;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.userRating = builder.userRating;
        this.overallRating = builder.overallRating;
        this.artworkData = builder.artworkData;
        this.pictureType = builder.pictureType;
        this.artworkUri = builder.artworkUri;
        this.trackNumber = builder.trackNumber;
        this.totalTrackCount = builder.totalTrackCount;
        this.folderType = builder.folderType;
        this.isPlayable = builder.isPlayable;
        this.legacyYear = builder.legacyYear;
        // year has no Builder field of its own; Builder(Metadata) writes year back into
        // legacyYear, so a copy made through the Builder keeps the value.
        this.year = this.legacyYear;
        this.recordingYear = builder.recordingYear;
        this.recordingMonth = builder.recordingMonth;
        this.recordingDay = builder.recordingDay;
        this.releaseMonth = builder.releaseMonth;
        this.releaseDay = builder.releaseDay;
        this.writer = builder.writer;
        this.composer = builder.composer;
        this.conductor = builder.conductor;
        this.discNumber = builder.discNumber;
        this.totalDiscCount = builder.totalDiscCount;
        this.genre = builder.genre;
        this.compilation = builder.compilation;
        this.studio = builder.studio;
        this.extras = builder.extras;
    }

    // Bundle keys are field indices written in base 36.
    public static String key(final int index) {
        return Integer.toString(index, 36);
    }

    @Override
    public final Bundle toBundle() {
        // Text, artwork bytes and the artwork Uri are put even when null, so those keys are always
        // present. The typed puts further down are guarded because putInt and putBoolean take
        // primitives, and unboxing a null field would throw NullPointerException.
        final Bundle bundle = new Bundle();
        bundle.putCharSequence(key(0), this.title);
        bundle.putCharSequence(key(1), this.artist);
        bundle.putCharSequence(key(2), this.albumTitle);
        bundle.putCharSequence(key(3), this.albumArtist);
        bundle.putCharSequence(key(4), this.displayTitle);
        bundle.putCharSequence(key(5), this.subtitle);
        bundle.putCharSequence(key(6), this.description);
        bundle.putByteArray(key(10), this.artworkData);
        bundle.putParcelable(key(11), this.artworkUri);
        bundle.putCharSequence(key(22), this.writer);
        bundle.putCharSequence(key(23), this.composer);
        bundle.putCharSequence(key(24), this.conductor);
        bundle.putCharSequence(key(27), this.genre);
        bundle.putCharSequence(key(28), this.compilation);
        bundle.putCharSequence(key(30), this.studio);
        // Each rating is nested as its own bundle under key 8 or 9, and only when that rating is
        // set.
        final BundleConvertible userRating = this.userRating;
        if (userRating != null) {
            bundle.putBundle(key(8), userRating.toBundle());
        }
        final BundleConvertible overallRating = this.overallRating;
        if (overallRating != null) {
            bundle.putBundle(key(9), overallRating.toBundle());
        }
        final Integer trackNumber = this.trackNumber;
        if (trackNumber != null) {
            bundle.putInt(key(12), trackNumber);
        }
        final Integer totalTrackCount = this.totalTrackCount;
        if (totalTrackCount != null) {
            bundle.putInt(key(13), totalTrackCount);
        }
        final Integer folderType = this.folderType;
        if (folderType != null) {
            bundle.putInt(key(14), folderType);
        }
        final Boolean isPlayable = this.isPlayable;
        if (isPlayable != null) {
            bundle.putBoolean(key(15), isPlayable);
        }
        // Serializes year under key 16. Since the constructor makes year equal to legacyYear, this
        // one key carries both.
        final Integer year = this.year;
        if (year != null) {
            bundle.putInt(key(16), year);
        }
        final Integer recordingYear = this.recordingYear;
        if (recordingYear != null) {
            bundle.putInt(key(17), recordingYear);
        }
        final Integer recordingMonth = this.recordingMonth;
        if (recordingMonth != null) {
            bundle.putInt(key(18), recordingMonth);
        }
        final Integer recordingDay = this.recordingDay;
        if (recordingDay != null) {
            bundle.putInt(key(19), recordingDay);
        }
        final Integer releaseMonth = this.releaseMonth;
        if (releaseMonth != null) {
            bundle.putInt(key(20), releaseMonth);
        }
        final Integer releaseDay = this.releaseDay;
        if (releaseDay != null) {
            bundle.putInt(key(21), releaseDay);
        }
        final Integer discNumber = this.discNumber;
        if (discNumber != null) {
            bundle.putInt(key(25), discNumber);
        }
        final Integer totalDiscCount = this.totalDiscCount;
        if (totalDiscCount != null) {
            bundle.putInt(key(26), totalDiscCount);
        }
        final Integer pictureType = this.pictureType;
        if (pictureType != null) {
            bundle.putInt(key(29), pictureType);
        }
        final Bundle extras = this.extras;
        if (extras != null) {
            bundle.putBundle(key(1000), extras);
        }
        return bundle;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Metadata.class != o.getClass()) {
            return false;
        }
        final Metadata other = (Metadata) o;
        // Compares every field except extras and legacyYear; legacyYear always equals year.
        // artworkData is compared element by element rather than by reference.
        return Util.areEqual(this.title, other.title) && Util.areEqual(this.artist, other.artist)
                && Util.areEqual(this.albumTitle, other.albumTitle) && Util.areEqual(this.albumArtist, other.albumArtist)
                && Util.areEqual(this.displayTitle, other.displayTitle) && Util.areEqual(this.subtitle, other.subtitle)
                && Util.areEqual(this.description, other.description) && Util.areEqual(this.userRating, other.userRating)
                && Util.areEqual(this.overallRating, other.overallRating) && Arrays.equals(this.artworkData, other.artworkData)
                && Util.areEqual(this.pictureType, other.pictureType) && Util.areEqual(this.artworkUri, other.artworkUri)
                && Util.areEqual(this.trackNumber, other.trackNumber) && Util.areEqual(this.totalTrackCount, other.totalTrackCount)
                && Util.areEqual(this.folderType, other.folderType) && Util.areEqual(this.isPlayable, other.isPlayable)
                && Util.areEqual(this.year, other.year) && Util.areEqual(this.recordingYear, other.recordingYear)
                && Util.areEqual(this.recordingMonth, other.recordingMonth) && Util.areEqual(this.recordingDay, other.recordingDay)
                && Util.areEqual(this.releaseMonth, other.releaseMonth) && Util.areEqual(this.releaseDay, other.releaseDay)
                && Util.areEqual(this.writer, other.writer) && Util.areEqual(this.composer, other.composer)
                && Util.areEqual(this.conductor, other.conductor) && Util.areEqual(this.discNumber, other.discNumber)
                && Util.areEqual(this.totalDiscCount, other.totalDiscCount) && Util.areEqual(this.genre, other.genre)
                && Util.areEqual(this.compilation, other.compilation) && Util.areEqual(this.studio, other.studio);
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, with artwork hashed by content, so equal
        // instances get equal hashes. The array's hash is boxed so that it counts as a single
        // element of the outer array.
        return Arrays.hashCode(new Object[]{this.title, this.artist, this.albumTitle, this.albumArtist, this.displayTitle,
                this.subtitle, this.description, this.userRating, this.overallRating,
                Integer.valueOf(Arrays.hashCode(this.artworkData)), this.pictureType, this.artworkUri, this.trackNumber,
                this.totalTrackCount, this.folderType, this.isPlayable, this.year, this.recordingYear,
                this.recordingMonth, this.recordingDay, this.releaseMonth, this.releaseDay, this.writer, this.composer,
                this.conductor, this.discNumber, this.totalDiscCount, this.genre, this.compilation, this.studio});
    }

    /**
     * A mutable staging area whose public fields all start null and can be set directly before the
     * builder is passed to the Metadata constructor.
     */
    public static final class Builder {
        public CharSequence title;
        public CharSequence artist;
        public CharSequence albumTitle;
        public CharSequence albumArtist;
        public CharSequence displayTitle;
        public CharSequence subtitle;
        public CharSequence description;
        public Rating userRating;
        public Rating overallRating;
        public byte[] artworkData;
        public Integer pictureType;
        public Uri artworkUri;
        public Integer trackNumber;
        public Integer totalTrackCount;
        public Integer folderType;
        public Boolean isPlayable;
        public Integer legacyYear;
        public Integer recordingYear;
        public Integer recordingMonth;
        public Integer recordingDay;
        public Integer releaseMonth;
        public Integer releaseDay;
        public CharSequence writer;
        public CharSequence composer;
        public CharSequence conductor;
        public Integer discNumber;
        public Integer totalDiscCount;
        public CharSequence genre;
        public CharSequence compilation;
        public CharSequence studio;
        public Bundle extras;

        /**
         * Copies references only, so the artwork array and the extras bundle stay shared with the
         * source instance until they are replaced.
         */
        public Builder(final Metadata metadata) {
            this.title = metadata.title;
            this.artist = metadata.artist;
            this.albumTitle = metadata.albumTitle;
            this.albumArtist = metadata.albumArtist;
            this.displayTitle = metadata.displayTitle;
            this.subtitle = metadata.subtitle;
            this.description = metadata.description;
            this.userRating = metadata.userRating;
            this.overallRating = metadata.overallRating;
            this.artworkData = metadata.artworkData;
            this.pictureType = metadata.pictureType;
            this.artworkUri = metadata.artworkUri;
            this.trackNumber = metadata.trackNumber;
            this.totalTrackCount = metadata.totalTrackCount;
            this.folderType = metadata.folderType;
            this.isPlayable = metadata.isPlayable;
            // year is read back into legacyYear, the only year field the constructor consumes.
            this.legacyYear = metadata.year;
            this.recordingYear = metadata.recordingYear;
            this.recordingMonth = metadata.recordingMonth;
            this.recordingDay = metadata.recordingDay;
            this.releaseMonth = metadata.releaseMonth;
            this.releaseDay = metadata.releaseDay;
            this.writer = metadata.writer;
            this.composer = metadata.composer;
            this.conductor = metadata.conductor;
            this.discNumber = metadata.discNumber;
            this.totalDiscCount = metadata.totalDiscCount;
            this.genre = metadata.genre;
            this.compilation = metadata.compilation;
            this.studio = metadata.studio;
            this.extras = metadata.extras;
        }

        // Artwork of picture type 3 is only replaced by artwork of the same type.
        public final void setArtworkData(final byte[] artworkData, final int pictureType) {
            // Trace: with no artwork yet, any artwork is accepted. With current type 3 and new
            // type 0, nothing changes. With current type 0 and new type 5, the new artwork
            // replaces the old. A null artworkData argument throws NullPointerException at clone
            // whenever this condition holds.
            if (this.artworkData == null || Util.areEqual(pictureType, 3) || !Util.areEqual(this.pictureType, 3)) {
                // Cloned so that later changes to the caller's array do not reach this builder.
                this.artworkData = artworkData.clone();
                this.pictureType = pictureType;
            }
        }

        /**
         * Leaves every field null; EMPTY is built from a builder created this way.
         */
        public Builder() {
        }
    }
}
