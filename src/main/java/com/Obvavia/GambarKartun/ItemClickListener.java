package com.Obvavia.GambarKartun;

// Told which photo of a gallery's grid was tapped.
public interface ItemClickListener {
    void openPhotoDetail(int position);
}
