/*
 * Reads and writes VersionedParcel fields on an Android Parcel, framing each field as a size int,
 * then an id int, then its payload. setOutputField opens a field by reserving the size slot.
 * closeField, or the next setOutputField, then patches that slot with the distance from the header
 * to the current position. readField walks these headers forward from readOffset, skipping whole
 * fields by their stored size until it meets the requested id, and leaves the parcel at that
 * field's payload. Sub-parcels share the same Parcel and caches but are bounded by the end of the
 * field being read.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelWriter extends VersionedParcel {

    /**
     * Shared with every sub-parcel made by createSubParcel, so all of them move this one data
     * position.
     */
    public final Parcel parcel;

    /**
     * Grows by two spaces for each createSubParcel nesting level.
     */
    public final String indent;

    public final int startPosition;

    /**
     * Absolute data position at which readField stops scanning, not a length counted from
     * startPosition.
     */
    public final int parcelSize;

    /**
     * Absolute position of the next field header to read, starting at startPosition.
     */
    public int readOffset = 0;

    /**
     * Id from the header most recently read by readField, and -1 before any header has been read.
     */
    public int currentKey = -1;

    public int currentFieldId = -1;

    /**
     * Maps an open field's id to the position of its reserved size slot; a repeated id replaces
     * the earlier position.
     */
    public final SparseIntArray positions = new SparseIntArray();

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
            new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelWriter(
        Parcel parcel, int start, int size,
        String indent, ArrayMap<String, Method> read,
        ArrayMap<String, Method> write, ArrayMap<String, Class> cache) {
        super(read, write, cache);
        this.parcel = parcel;
        this.startPosition = start;
        this.parcelSize = size;
        this.readOffset = startPosition;
        this.indent = indent;
    }

    @Override
    public VersionedParcel createSubParcel() {
        final Parcel parcel = this.parcel;
        // Before any field has been read the child inherits the whole range. Once readField has
        // advanced, readOffset is the end of the current field, so the child cannot scan past it.
        final int offset = parcel.dataPosition(),
            size = this.readOffset == this.startPosition ? this.parcelSize : readOffset;
        return new ParcelWriter(
            parcel, offset, size,
            indent + "  ", mReadCache, mWriteCache,
            mParcelizerCache);
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void setOutputField(int fieldId) {
        // Patches the previous field's size before the new header goes out, because closeField
        // only knows the most recently opened id.
        finishField();
        this.currentFieldId = fieldId;
        // Reserve a size slot, filled in once the field is closed
        this.positions.put(currentFieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(currentFieldId);
    }

    @Override
    public void closeField() {
        final int position = this.currentFieldId;
        // A negative id means no field has been opened, so there is no slot to patch.
        if (position >= 0) {
            final int index = this.positions.get(position),
                offset = this.parcel.dataPosition();
            this.parcel.setDataPosition(index);
            // The size includes the 8-byte header: a header at 100 followed by one int ends at
            // 112, so 12 is stored.
            this.parcel.writeInt(offset - index);
            // Restores the write position so later writes append after the closed field.
            this.parcel.setDataPosition(offset);
        }
    }

    private void finishField() {
        closeField();
    }

    @Override
    public boolean readField(int fieldId) {
        while (this.readOffset < this.parcelSize) {
            // The early false return assumes fields were written in ascending id order.
            if (currentKey == fieldId) {
                return true;
            } else if (currentKey > fieldId) {
                // This field is greater than the requested field, so there isn't a value for the
                // requested field set. Don't bother scanning.
                return false;
            }

            // Seeks to the next unread header, because payload reads may have left the parcel
            // elsewhere.
            this.parcel.setDataPosition(readOffset);

            // Jump ahead to the next field
            final int size = parcel.readInt();
            this.currentKey = parcel.readInt();
            // readOffset moves to the following header while the parcel stays just past this
            // header, at the payload; with the closeField example, a header at 100 yields size 12
            // and readOffset 112.
            this.readOffset += size;
        }

        // Reached when the scan hits parcelSize, so a match on the last header read still counts.
        return currentKey == fieldId;
    }

    @Override
    protected void writeByteArray(byte[] b) {
        this.parcel.writeByteArray(b);
    }

    @Override
    protected void writeByteArray(byte[] b, int offset, int len) {
        this.parcel.writeByteArray(b, offset, len);
    }

    @Override
    protected void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    protected void writeInt(int val) {
        this.parcel.writeInt(val);
    }

    @Override
    protected void writeLong(long val) {
        this.parcel.writeLong(val);
    }

    @Override
    protected void writeFloat(float val) {
        this.parcel.writeFloat(val);
    }

    @Override
    protected void writeDouble(double val) {
        this.parcel.writeDouble(val);
    }

    @Override
    protected void writeString(String val) {
        this.parcel.writeString(val);
    }

    @Override
    protected void writeStrongBinder(IBinder val) {
        this.parcel.writeStrongBinder(val);
    }

    @Override
    protected void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    protected void writeBoolean(boolean val) {
        // Booleans take a full int, and readBoolean treats any non-zero int as true.
        this.parcel.writeInt(val ? 1 : 0);
    }

    @Override
    protected void writeStrongInterface(IInterface val) {
        this.parcel.writeStrongInterface(val);
    }

    @Override
    protected void writeBundle(Bundle val) {
        this.parcel.writeBundle(val);
    }

    @Override
    protected int readInt() {
        return this.parcel.readInt();
    }

    @Override
    protected long readLong() {
        return this.parcel.readLong();
    }

    @Override
    protected float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    protected double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    protected IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    protected byte[] readByteArray() {
        // Reads the length-prefixed array written by writeByteArray into a newly allocated array.
        return this.parcel.createByteArray();
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    protected <T extends Parcelable> T readParcelable() {
        // The Parcelable's class is resolved with this class's class loader.
        return this.parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    protected Bundle readBundle() {
        return this.parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    protected boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

}
