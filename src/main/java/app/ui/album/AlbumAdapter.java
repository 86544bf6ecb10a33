package app.ui.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.sun.kikyowallpaperchanger.R;

import f.d_2;
import f.n.c.i;

import java.util.List;

public final class AlbumAdapter extends RecyclerView.Adapter {
    
    public OnAlbumClickListener listener;
    
    /**
     * Sets row order and count. Each entry's f_3 is the shown text and its e is looked up in
     * favorites.
     */
    public final List<d_2<Long, String>> albums;
    
    /**
     * Read when binding. Clicks write to the dao, flip the card and update this list, so a card
     * bound again shows the current state.
     */
    public final List<Long> favorites;
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        i.c(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_entry, parent, false);
        i.b(itemView, "view");
        return new AlbumViewHolder(itemView);
    }
    
    @Override
    public int getItemCount() {
        return albums.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        i.c(holder, "holder");
        d_2<Long, String> albumPair = albums.get(position);
        String albumName = albumPair.f_3;
        i.c(albumName, "name");
        holder.nameView.setText(albumName);
        MaterialCardView cardView = holder.getCardView();
        // contains compares with Long.equals, so ids match by value rather than by boxed identity.
        cardView.setChecked(favorites.contains(albumPair.e));
        // A click listener is attached only if one was set before binding. Rows bound earlier get
        // none until they are bound again.
        if (listener != null) {
            cardView.setOnClickListener(new AlbumClickListener(this, albumPair, position, holder));
        }
    }
    
    public final void setListener(OnAlbumClickListener listener) {
        i.c(listener, "listener");
        this.listener = listener;
    }
    
    public AlbumAdapter(List<d_2<Long, String>> albumList,
            List<Long> favList) {
        super();
        i.c(albumList, "albumList");
        i.c(favList, "favList");
        albums = albumList;
        favorites = favList;
    }
    
    public interface OnAlbumClickListener {
    }
    
    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        
        public final TextView nameView;
        
        public final MaterialCardView cardView;
        
        public final MaterialCardView getCardView() {
            return cardView;
        }
        
        public AlbumViewHolder(View itemView) {
            super(itemView);
            i.c(itemView, "itemView");
            View nameView = itemView.findViewById(R.id.album_name);
            i.b(nameView, "itemView.findViewById(R.id.album_name)");
            this.nameView = (TextView) nameView;
            View cardView = itemView.findViewById(R.id.album_entry);
            i.b(cardView, "itemView.findViewById(R.id.album_entry)");
            this.cardView = (MaterialCardView) cardView;
        }
    }
}
