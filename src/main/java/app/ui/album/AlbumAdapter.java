/*
 * Lists albums as checkable cards, where a card is checked when its album id is in favorites.
 * onCreateViewHolder inflates a row into an AlbumViewHolder. onBindViewHolder writes the name and
 * checked state and, once setListener has been called, attaches an AlbumClickListener that toggles
 * the favorite. Both lists are kept by reference from the constructor, so the adapter, its caller
 * and the click listener all read and change the same lists.
 */
package app.ui.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.sun.kikyowallpaperchanger.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AlbumAdapter extends RecyclerView.Adapter {
    
    /**
     * Null until setListener is called. Binding skips click wiring while it is null, and
     * AlbumClickListener casts it to SyncManageActivity.AlbumClickHandler to reach its dao.
     */
    public OnAlbumClickListener listener;
    
    /**
     * Sets row order and count. Each entry's second is the shown text and its first is looked up
     * in favorites.
     */
    public final List<Pair<Long, String>> albums;
    
    /**
     * Read when binding. Clicks write to the dao, flip the card and update this list, so a card
     * bound again shows the current state.
     */
    public final List<Long> favorites;
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_entry, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        return new AlbumViewHolder(itemView);
    }
    
    @Override
    public int getItemCount() {
        return albums.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Pair<Long, String> albumPair = albums.get(position);
        String albumName = albumPair.getSecond();
        Intrinsics.checkNotNullParameter(albumName, "name");
        holder.nameView.setText(albumName);
        MaterialCardView cardView = holder.getCardView();
        // contains compares boxed Long ids with equals. With favorites [5, 9], album 5 shows
        // checked and album 7 unchecked. Setting the state on every bind also clears any state
        // left on a recycled card.
        cardView.setChecked(favorites.contains(albumPair.getFirst()));
        // Rows bound before setListener get no click handler until they are bound again.
        if (listener != null) {
            cardView.setOnClickListener(new AlbumClickListener(this, albumPair, position, holder));
        }
    }
    
    public final void setListener(OnAlbumClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }
    
    /**
     * The lists are stored as given, so changes the caller makes show up at the next bind.
     */
    public AlbumAdapter(List<Pair<Long, String>> albumList,
            List<Long> favList) {
        super();
        Intrinsics.checkNotNullParameter(albumList, "albumList");
        Intrinsics.checkNotNullParameter(favList, "favList");
        albums = albumList;
        favorites = favList;
    }
    
    /**
     * Empty type. AlbumClickListener casts it to SyncManageActivity.AlbumClickHandler, so a
     * listener of any other class fails with ClassCastException on click.
     */
    public interface OnAlbumClickListener {
    }
    
    /**
     * Finds the name view and the card once per inflated row, so binding does no view lookups.
     */
    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        
        public final TextView nameView;
        
        public final MaterialCardView cardView;
        
        public final MaterialCardView getCardView() {
            return cardView;
        }
        
        public AlbumViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View nameView = itemView.findViewById(R.id.album_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.album_name)");
            this.nameView = (TextView) nameView;
            // R.id.album_entry must name a MaterialCardView inside the row, or the cast below
            // throws.
            View cardView = itemView.findViewById(R.id.album_entry);
            Intrinsics.checkNotNullExpressionValue(cardView, "itemView.findViewById(R.id.album_entry)");
            this.cardView = (MaterialCardView) cardView;
        }
    }
}
