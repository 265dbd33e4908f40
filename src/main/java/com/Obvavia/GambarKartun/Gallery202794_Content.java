/*
 * Ties the detail screen to Gallery202794; the folder's trailing slash matters, since photo file
 * names are appended to it directly.
 */
package com.Obvavia.GambarKartun;

// The detail screen of Gallery202794.
public class Gallery202794_Content extends PhotoDetailActivity {

    public Gallery202794_Content() {
        super(Gallery202794.class, R.string.Gallery202794_activity_title, R.array.Gallery202794_photo_files,
                "Gallery202794/gallery_975122_855039_202794/");
    }
}
