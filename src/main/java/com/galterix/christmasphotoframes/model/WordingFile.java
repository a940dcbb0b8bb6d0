/*
 * Gson holder for one language's wording file: named categories, each with an ordered list of
 * wording strings; keys missing from the JSON leave their fields null.
 */
package com.galterix.christmasphotoframes.model;

import java.util.List;

/**
 * One language's wordings, grouped in named categories.
 */
public class WordingFile {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {
        private String name;
        private List<String> wordings;

        public String getName() {
            return name;
        }

        public List<String> getWordings() {
            return wordings;
        }
    }
}
