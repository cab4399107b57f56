/*
 * Gives each cart card type an integer code and a string label, and turns either back into a
 * constant by scanning values() in declaration order. Input that matches nothing falls back to
 * LAYOUT_DEFAULT_TYPE (-1, "pdp_default_card"), the same code and label as the home enum's
 * default.
 */
package com.telvaza.helper.cart;

/**
 * Maps layout codes and labels to the layout types used in the cart.
 */
public enum CartLayoutType {
    LAYOUT_DEFAULT_TYPE(-1, "pdp_default_card"),
    LAYOUT_CART_MENU_ITEM_CARD (0, "cart_menu_items"),
    LAYOUT_CART_PRICING_CARD (1, "cart_pricing"),
    LAYOUT_CART_ADDRESS_CARD(2, "cart_address"),
    LAYOUT_CART_PROMO_CARD(3, "cart_promo"),
    LAYOUT_CART_SPECIAL_INSTRUCTION(4, "cart_special_ins" ),
    LAYOUT_CART_ORDER_TYPE(5, "cart_order_type");

    private int code;
    private String label;

    CartLayoutType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Returns the constant with this code; codes are distinct, so 3 gives LAYOUT_CART_PROMO_CARD
     * and 9 gives the default.
     */
    public static CartLayoutType fromCode(int code) {
        for (CartLayoutType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }

    /**
     * Matching ignores case, so "CART_PROMO" also resolves. A null label matches nothing, because
     * equalsIgnoreCase returns false for null, and gives the default.
     */
    public static CartLayoutType fromLabel(String label) {
        for (CartLayoutType t : values()) {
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
