/*
 * Plain holders that Gson fills by field name from the cards JSON; a key missing from the JSON
 * leaves its field null. In each category, texts pair a language with its words, and templates
 * each hold one image reference.
 */
package com.galterix.christmasphotoframes.model;

import java.util.List;

/**
 * Cards data as Gson reads it: categories, each with its words by language and its templates.
 */
public class CardData {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {
        private List<Text> texts;
        private List<Template> templates;

        public List<Text> getTexts() {
            return texts;
        }

        public List<Template> getTemplates() {
            return templates;
        }

        public static class Text {
            private String language;
            private String text;

            public String getLanguage() {
                return language;
            }

            public String getText() {
                return text;
            }
        }

        public static class Template {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
