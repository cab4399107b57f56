/*
 * Gives each home-screen card type an integer code and a string label, and turns either back into
 * a constant by a linear scan over values(). Input that matches nothing falls back to
 * LAYOUT_DEFAULT_TYPE, whose code -1 and label "pdp_default_card" match the cart enum's default.
 */
package com.telvaza.helper.home;

/**
 * Maps layout codes and labels to the layout types used on the home screen.
 */
public enum HomeLayoutType {
    LAYOUT_DEFAULT_TYPE(-1, "pdp_default_card"),
    LAYOUT_HOME_MENU_ITEM_CARD (0, "home_menu_items"),
    LAYOUT_HOME_BANNER_CARD (1, "home_banner"),
    LAYOUT_HOME_RECOMMEND_CARD(2, "home_recommended"),
    LAYOUT_HOME_SECTION_CARD(3, "home_section"),
    LAYOUT_HOME_DIVIDER(4, "home_divider");

    private int code;
    private String label;

    HomeLayoutType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Codes are distinct, so 1 gives LAYOUT_HOME_BANNER_CARD and any unlisted code, such as 7,
     * gives the default.
     */
    public static HomeLayoutType fromCode(int code) {
        for (HomeLayoutType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }

    /**
     * Case-insensitive, so "HOME_DIVIDER" resolves; a null or unknown label returns the default.
     */
    public static HomeLayoutType fromLabel(String label) {
        for (HomeLayoutType t : values()) {
            if (t.label.equalsIgnoreCase(label)) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
