/*
 * Checks three storage layers on their own: ParcelWriter's field-id format, UriDao's ordering and
 * cleanup against images in the registered MediaProvider, and FavAlbumDao's inserts, deletes and
 * duplicate handling. Each test ends with Host.reset, so the database singletons start fresh for
 * the next one.
 */
package com.sun.kikyowallpaperchanger;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Parcel;

import app.dao.FavAlbumDao;
import app.dao.UriDao;
import app.parcel.ParcelWriter;

import com.sun.kikyowallpaperchanger.database.FavAlbumDatabase;
import com.sun.kikyowallpaperchanger.database.UriDatabase;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DataTest {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void parcelFieldsReadBackByIdInAscendingOrder() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.writeInt(7, 1);
        writer.writeString("nine", 9);
        writer.writeLong(1L << 40, 10);
        writer.writeBoolean(true, 12);
        writer.closeField();
        parcel.setDataPosition(0);

        // Reads run in rising id order. Ids that were never written (2 and 11), and 13, which lies
        // past the last field, return the default passed in.
        ParcelWriter reader = new ParcelWriter(parcel);
        assertEquals(7, reader.readInt(-1, 1));
        assertEquals(-2, reader.readInt(-2, 2));
        assertEquals("nine", reader.readString(null, 9));
        assertEquals(1L << 40, reader.readLong(0, 10));
        assertEquals(-3, reader.readInt(-3, 11));
        assertTrue(reader.readBoolean(false, 12));
        assertEquals("none", reader.readString("none", 13));
        parcel.recycle();
    }

    @Test
    public void uriDaoKeepsOneRowPerUriNewestFirstAndRemovesUnreadable() throws Exception {
        List<Uri> images = Host.seedAlbum("Camera", 3, 10, 10);
        Uri missing = Uri.parse("content://media/external/images/media/999999");
        UriDao dao = UriDatabase.Companion.getInstance(Host.app()).uriDao();
        dao.insertUri(images.get(0));
        dao.insertUri(missing);
        dao.insertAll(images);
        // Inserted in the order 0, missing, then 0, 1, 2, but re-inserting image 0 leaves its
        // first row in place, so the newest-first result is 2, 1, missing, 0.
        assertEquals(List.of(images.get(2), images.get(1), missing, images.get(0)), dao.getUris());

        List<Uri> readable = List.of(images.get(2), images.get(1), images.get(0));
        // Returns the URIs that remain, in the same order.
        assertEquals(readable, dao.removeUnreadable(Host.app()));
        assertEquals(readable, dao.getUris());
        dao.deleteUri(images.get(1));
        assertEquals(List.of(images.get(2), images.get(0)), dao.getUris());
    }

    @Test
    public void favAlbumDaoInsertsDeletesAndRejectsADuplicate() {
        FavAlbumDao dao = FavAlbumDatabase.Companion.getInstance(Host.app()).favAlbumDao();
        dao.insert(7);
        // 3_000_000_000 is beyond int range, so this checks that the id is stored as a 64-bit
        // value.
        dao.insert(3_000_000_000L);
        assertEquals(Set.of(7L, 3_000_000_000L), Set.copyOf(dao.getAlbumIds()));
        // The duplicate insert is rejected with SQLiteConstraintException and leaves the two
        // existing rows as they were.
        assertThrows(SQLiteConstraintException.class, () -> dao.insert(7));
        assertEquals(2, dao.getAlbumIds().size());
        dao.delete(7);
        // Deleting an id that was never stored does nothing and raises no error.
        dao.delete(99);
        assertEquals(List.of(3_000_000_000L), dao.getAlbumIds());
    }
}
