// Stand-in for Matisse's shared selection spec (com.zhihu.matisse.internal.entity.SelectionSpec);
// the fields carry the names MainActivity writes. MatisseActivity reads mimeTypeSet, themeId,
// maxSelectable and imageEngine.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    /** Accepted image types; null accepts every image. */
    public Set<MimeType> mimeTypeSet;

    public boolean mediaTypeExclusive;

    public boolean showSingleMediaType;

    /** Theme id applied to the picker; 0 keeps the default. */
    public int themeId;

    /** Requested screen orientation. */
    public int orientation;

    /** Countable selection. */
    public boolean countable;

    /** Most images that may be ticked. */
    public int maxSelectable;

    public int maxImageSelectable;

    public int maxVideoSelectable;

    /** Filters. */
    public List<?> filters;

    public boolean capture;

    /** Span count. */
    public int spanCount;

    public int gridExpectedSize;

    /** Thumbnail scale. */
    public float thumbnailScale;

    /** Loads the thumbnails. */
    public GlideEngine imageEngine;

    public boolean hasInited;

    public boolean originalable;

    public boolean autoHideToobar;

    public int originalMaxSize;

    public boolean showPreview;

    /** Holds the one shared spec. */
    public static final class InstanceHolder {

        public static final SelectionSpec INSTANCE = new SelectionSpec();

        private InstanceHolder() {
        }
    }
}
