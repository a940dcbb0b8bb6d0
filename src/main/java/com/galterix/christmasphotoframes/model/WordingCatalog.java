package com.galterix.christmasphotoframes.model;

import java.util.List;

/**
 * The live data catalog: one category per wording language, with its own name and its code.
 */
public class WordingCatalog {
    private List<WordingCategory> categories;

    public List<WordingCategory> getCategories() {
        return categories;
    }

    public static class WordingCategory {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
