package com.Obvavia.GambarKartun;

import android.content.Context;
import android.util.DisplayMetrics;

// Number of grid columns that fit the screen.
public final class ColumnCalculator {

    /**
     * Cells are a third of the smaller screen side. When they do not divide the width exactly, one
     * more column is added so that the cells fill the width.
     */
    public static int calculate(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int cellSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        int columns = metrics.widthPixels / cellSize;
        if (metrics.widthPixels % cellSize != 0) {
            columns++;
        }
        return columns;
    }
}
