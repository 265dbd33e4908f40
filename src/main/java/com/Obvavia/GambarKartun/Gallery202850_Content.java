/*
 * Ties the detail screen to Gallery202850; the folder's trailing slash matters, since photo file
 * names are appended to it directly.
 */
package com.Obvavia.GambarKartun;

// The detail screen of Gallery202850.
public class Gallery202850_Content extends PhotoDetailActivity {

    public Gallery202850_Content() {
        super(Gallery202850.class, R.string.Gallery202850_activity_title, R.array.Gallery202850_photo_files,
                "Gallery202850/gallery_975122_855039_202850/");
    }
}
