/*
 * Toggles one album's favorite state when its card is clicked. The card's checked state decides
 * the branch. The album id is then deleted from or inserted into the handler's dao, the adapter's
 * favorites list is updated to match, and finally the card is flipped. AlbumAdapter creates one
 * per bind, capturing the album pair and holder.
 */
package app.ui.album;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.sun.kikyowallpaperchanger.ui.sync.SyncManageActivity;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumClickListener implements View.OnClickListener {
    
    public final AlbumAdapter adapter;
    
    public final Pair<Long, String> album;
    
    public final int position;
    
    public final AlbumAdapter.AlbumViewHolder holder;
    
    @Override
    public final void onClick(View it) {
        // The listener is read at click time; null raises Kotlin's uninitialized-property error.
        AlbumAdapter.OnAlbumClickListener listener = adapter.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onAlbumClickListener");
            throw null;
        }
        MaterialCardView cardView = holder.cardView;
        SyncManageActivity.AlbumClickHandler clickHandler = (SyncManageActivity.AlbumClickHandler) listener;
        Intrinsics.checkNotNullParameter(cardView, "cardView");
        Intrinsics.checkNotNullParameter(album, "album");
        // 已收藏则取消，否则加入收藏
        if (cardView.isChecked()) {
            long albumId = album.getFirst();
            clickHandler.dao.delete(albumId);
            // getFirst returns a boxed Long, so this is List.remove(Object), which removes the
            // first equal id and does not treat the id as an index.
            adapter.favorites.remove(album.getFirst());
        } else {
            long albumId = album.getFirst();
            clickHandler.dao.insert(albumId);
            adapter.favorites.add(albumId);
        }
        // The card is flipped after the dao and list are updated, so the next click takes the
        // opposite branch.
        cardView.setChecked(!cardView.isChecked());
    }
    
    public AlbumClickListener(AlbumAdapter adapter,
            Pair<Long, String> album, int position, AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.album = album;
        this.position = position;
        this.holder = holder;
    }
}
