/*
 * Ties the detail screen to Gallery202848; the folder's trailing slash matters, since photo file
 * names are appended to it directly.
 */
package com.Obvavia.GambarKartun;

// The detail screen of Gallery202848.
public class Gallery202848_Content extends PhotoDetailActivity {

    public Gallery202848_Content() {
        super(Gallery202848.class, R.string.Gallery202848_activity_title, R.array.Gallery202848_photo_files,
                "Gallery202848/gallery_975122_855039_202848/");
    }
}
