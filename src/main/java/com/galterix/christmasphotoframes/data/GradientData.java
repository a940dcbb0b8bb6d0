package com.galterix.christmasphotoframes.data;

import java.util.List;

/**
 * Text gradients as Gson reads them: each item holds its colour strings, top first.
 */
public class GradientData {
    private List<GradientItem> items;

    public List<GradientItem> getItems() {
        return items;
    }

    public static class GradientItem {
        private List<String> colors;

        public List<String> getColors() {
            return colors;
        }
    }
}
