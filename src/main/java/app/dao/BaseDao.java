/*
 * Empty marker interface with no members, implemented by UriDao.
 */
package app.dao;

public interface BaseDao {
}
