/*
 * Immutable value holding one album id, used as the row type for the favourite-album table.
 * Equality, hashing and the printed form all depend on the id alone.
 */
package app.dao;

public final class FavAlbumEntity {

    public final long albumId;

    public FavAlbumEntity(long albumId) {
        this.albumId = albumId;
    }

    public final long getAlbumId() {
        return this.albumId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FavAlbumEntity) && this.albumId == ((FavAlbumEntity) obj).albumId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long value = this.albumId;
        // Folds the high 32 bits into the low ones before narrowing. For example, id 4294967297
        // (2^32+1) gives 1 ^ (2^32+1) = 2^32, which narrows to 0.
        return (int) ((value >>> 32) ^ value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FavAlbumEntity(albumID=");
        builder.append(this.albumId);
        builder.append(")");
        return builder.toString();
    }
}
