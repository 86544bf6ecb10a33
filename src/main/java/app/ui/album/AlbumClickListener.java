package app.ui.album;

import android.view.View;

import app.dao.FavAlbumDao;

import com.google.android.material.card.MaterialCardView;
import com.sun.kikyowallpaperchanger.ui.sync.SyncManageActivity;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumClickListener implements View.OnClickListener {
    
    public final AlbumAdapter adapter;
    
    public final Pair album;
    
    public final int position;
    
    public final AlbumAdapter.AlbumViewHolder holder;
    
    @Override
    public final void onClick(View it) {
        AlbumAdapter.OnAlbumClickListener listener = adapter.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onAlbumClickListener");
            throw null;
        }
        // The card's checked state stands for the current favorite state. It is read before the
        // flip below, so the dao call must come before setChecked.
        MaterialCardView cardView = holder.cardView;
        Pair album = this.album;
        // Only SyncManageActivity.AlbumClickHandler is accepted as the adapter's listener; any
        // other type fails this cast.
        SyncManageActivity.AlbumClickHandler clickHandler = (SyncManageActivity.AlbumClickHandler) listener;
        Intrinsics.checkNotNullParameter(cardView, "cardView");
        Intrinsics.checkNotNullParameter(album, "album");
        // 已收藏则取消，否则加入收藏
        if (cardView.isChecked()) {
            FavAlbumDao favAlbumDao = clickHandler.dao;
            long albumId = ((Number) album.getFirst()).longValue();
            favAlbumDao.delete(albumId);
            adapter.favorites.remove(album.getFirst());
        } else {
            FavAlbumDao favAlbumDao = clickHandler.dao;
            long albumId = ((Number) album.getFirst()).longValue();
            favAlbumDao.insert(albumId);
            adapter.favorites.add(albumId);
        }
        // Flipped after the dao write, so the card then shows the new state.
        cardView.setChecked(!cardView.isChecked());
    }
    
    public AlbumClickListener(AlbumAdapter adapter,
            Pair album, int position, AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.album = album;
        this.position = position;
        this.holder = holder;
    }
}
