/*
 * Empty listener type held by ImageAdapter; ImageLongClickListener casts it to
 * MainActivity.ImageItemClickListener.
 */
package app.ui.gallery;

public interface OnItemClickListener {
}
