/*
 * Translates between AppCategory values and integer genre ids in both directions. A static block
 * fills CATEGORY_MAPPING entry by entry and then builds GENRE_MAPPING as its inverse, so adding a
 * category means adding one put line. A lookup that finds nothing falls back to OTHER in one
 * direction and to 0 in the other.
 */
package com.soldalor.common.apple;

import com.google.common.collect.Maps;
import com.soldalor.common.data.AppCategory;

import java.util.Map;

public class AppleGenreUtil {

    private static final Map<AppCategory, Integer> CATEGORY_MAPPING = Maps.newHashMap();
    private static final Map<Integer, AppCategory> GENRE_MAPPING;

    static {
        CATEGORY_MAPPING.put(AppCategory.BOOK, 6018);
        CATEGORY_MAPPING.put(AppCategory.BUSINESS, 6000);
        CATEGORY_MAPPING.put(AppCategory.EDUCATION, 6017);
        CATEGORY_MAPPING.put(AppCategory.ENTERTAINMENT, 6016);
        CATEGORY_MAPPING.put(AppCategory.FINANCE, 6015);
        CATEGORY_MAPPING.put(AppCategory.GAMES, 6014);
        CATEGORY_MAPPING.put(AppCategory.HEALTHCARE_FITNESS, 6013);
        CATEGORY_MAPPING.put(AppCategory.LIFESTYLE, 6012);
        CATEGORY_MAPPING.put(AppCategory.MEDICAL, 6020);
        CATEGORY_MAPPING.put(AppCategory.MUSIC, 6011);
        CATEGORY_MAPPING.put(AppCategory.NAVIGATION, 6010);
        CATEGORY_MAPPING.put(AppCategory.NEWS, 6009);
        CATEGORY_MAPPING.put(AppCategory.PHOTOGRAPHY, 6008);
        CATEGORY_MAPPING.put(AppCategory.PRODUCTIVITY, 6007);
        CATEGORY_MAPPING.put(AppCategory.REFERENCE, 6006);
        CATEGORY_MAPPING.put(AppCategory.SOCIAL_NETWORKING, 6005);
        CATEGORY_MAPPING.put(AppCategory.SPORTS, 6004);
        CATEGORY_MAPPING.put(AppCategory.TRAVEL, 6003);
        CATEGORY_MAPPING.put(AppCategory.UTILITIES, 6002);
        CATEGORY_MAPPING.put(AppCategory.WEATHER, 6001);
        // OTHER maps to 0, the same value getGenreId returns for an unmapped category, so 0
        // converts back to OTHER.
        CATEGORY_MAPPING.put(AppCategory.OTHER, 0);
        GENRE_MAPPING = Maps.newHashMap();
        // Inverting only after every put is done keeps the two maps consistent; if two categories
        // ever shared an id, the reverse map would keep just one of them, whichever the HashMap
        // iteration visits last.
        for (Map.Entry<AppCategory, Integer> entry : CATEGORY_MAPPING.entrySet()) {
            GENRE_MAPPING.put(entry.getValue(), entry.getKey());
        }
    }

    public static AppCategory getCategory(int genre) {
        AppCategory product = GENRE_MAPPING.get(genre);
        // Any genre id without an entry, for example 9999, gives OTHER rather than null.
        if (product == null) {
            product = AppCategory.OTHER;
        }
        return product;
    }

    public static int getGenreId(AppCategory category) {
        Integer genre = CATEGORY_MAPPING.get(category);
        // A null or unmapped category gives 0; HashMap accepts the null key and returns null here.
        return genre == null ? 0 : genre;
    }

}
