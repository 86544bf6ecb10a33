package app.dao;

import java.util.List;

/**
 * Favourite album ids; FavAlbumDao_Impl stores them in FavAlbumEntity.
 */
public interface FavAlbumDao {

    void delete(long albumId);

    List<Long> getAlbumIds();

    void insert(long albumId);
}
