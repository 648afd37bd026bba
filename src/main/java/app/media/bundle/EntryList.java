/*
 * Holds an ordered array of entries and carries it across Parcel boundaries as a count followed by
 * each entry as a Parcelable. The Parcel constructor reads them back in the same order.
 * appendEntries never changes the array this list holds; it builds a new list instead. Equality,
 * hashing and toString all work element by element over the entries.
 */
package app.media.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.Util;

public final class EntryList implements Parcelable {

    /**
     * Required by Parcelable; delegates to the Parcel constructor.
     */
    public static final Creator<EntryList> CREATOR = new Creator<EntryList>() {
        @Override
        public final EntryList createFromParcel(final Parcel parcel) {
            return new EntryList(parcel);
        }

        @Override
        public final EntryList[] newArray(final int size) {
            return new EntryList[size];
        }
    };

    public final Entry[] entries;

    public EntryList(final Parcel parcel) {
        // The count written first sizes the array. Entries are then read with the Entry class
        // loader, in the order writeToParcel wrote them.
        this.entries = new Entry[parcel.readInt()];
        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = (Entry) parcel.readParcelable(Entry.class.getClassLoader());
        }
    }

    public EntryList(final List<? extends Entry> list) {
        this.entries = list.toArray(new Entry[0]);
    }
    public EntryList(final Entry... entries) {
        // Keeps the caller's array itself, so later changes to that array show through this list.
        this.entries = entries;
    }

    public final EntryList appendEntries(final Entry... array) {
        // Adding no entries returns this same instance rather than a copy.
        if (array.length == 0) {
            return this;
        }
        final int level = Util.SDK_INT;
        final Entry[] entries = this.entries;
        // Example: 2 existing and 3 new entries give a 5-slot copy, with the new entries at
        // indices 2 to 4.
        final Entry[] copy = Arrays.copyOf(entries, entries.length + array.length);
        System.arraycopy(array, 0, copy, entries.length, array.length);
        return new EntryList(copy);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o != null && EntryList.class == o.getClass() && Arrays.equals((Object[])this.entries, (Object[])((EntryList)o).entries));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode((Object[])this.entries);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("entries=");
        sb.append(Arrays.toString((Object[])this.entries));
        return sb.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final Entry[] entries = this.entries;
        parcel.writeInt(entries.length);
        for (final Entry entry : entries) {
            // Each entry is written with flags 0, matching the per-entry readParcelable in the
            // Parcel constructor.
            parcel.writeParcelable((Parcelable)entry, 0);
        }
    }

    public interface Entry extends Parcelable
    {
        byte[] getData();

        Format getFormat();

        void populateMetadata(final MediaMetadata.Builder p0);
    }
}
