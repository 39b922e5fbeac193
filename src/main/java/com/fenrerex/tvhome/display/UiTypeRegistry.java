/*
 * Static registry that maps ui type names to integer ids, which the selectors decode by digits.
 * The last two digits choose an item presenter in DisplayItemSelector, and the two above them
 * choose a row presenter in PresenterSelector. Each public method fills the built-in table on
 * first use, and putTypeId can add or replace entries afterwards. getUiTypeId reads the name from
 * an item's ui_type, getTypeKey takes a plain string, and unknown names give 0.
 */
package com.fenrerex.tvhome.display;

import com.fenrerex.tvhome.model.DisplayItem;

import java.util.HashMap;

public class UiTypeRegistry {
    /**
     * Package-visible mutable map from type name to id.
     */
    static HashMap<String, Integer> typeIds = new HashMap<>();
    public static void ensureLoaded() {
        // The table loads only when the map is empty, so it is written at most once while
        // non-empty and never overwrites entries added later through putTypeId.
        if (typeIds.size() == 0) {
            // Ids are category + layout + type. For example, block_list is 10000 + 100 + 1 =
            // 10101, so item code 1 and row code 1. Literal entries follow the same digits: 20501
            // gives row code 5 and item code 1.
            typeIds.put("block_list", encodeId(10000, 100, 1));
            typeIds.put("block_milist", 10001);
            typeIds.put("block_grid", encodeId(20000, 100, 0));
            typeIds.put("block_grid_hr", encodeId(20000, 500, 0));
            typeIds.put("block_grid_hr_with_timeline", encodeId(20000, 700, 0));
            typeIds.put("block_grid_button", encodeId(20000, 100, 0));
            typeIds.put("block_grid_button_hr", 20501);
            typeIds.put("block_grid_button_new", encodeId(20000, 100, 2));
            typeIds.put("block_grid_button_new_hr", encodeId(20000, 500, 2));
            typeIds.put("block_grid_panel", 20103);
            typeIds.put("tv_home", 20904);
            typeIds.put("block_grid_circle", encodeId(20000, 100, 5));
            typeIds.put("block_grid_circle_hr", encodeId(20000, 500, 5));
            typeIds.put("block_grid_icon", encodeId(20000, 100, 6));
            typeIds.put("block_grid_icon_hr", encodeId(20000, 500, 6));
            typeIds.put("block_grid_progress", encodeId(20000, 100, 7));
            typeIds.put("block_compound_hr", encodeId(20000, 1200, 0));
            typeIds.put("block_grid_app_icon", encodeId(20000, 100, 9));
            typeIds.put("block_grid_app_icon_local", encodeId(20000, 100, 9));
            typeIds.put("block_grid_app_icon_hr", encodeId(20000, 500, 9));
            typeIds.put("display_item", 30001);
            typeIds.put("celebrity_item", encodeId(30000, 0, 5));
            typeIds.put("app_item", encodeId(30000, 0, 14));
            typeIds.put("ad_item", encodeId(30000, 0, 17));
            typeIds.put("search_box", 30201);
            typeIds.put("name_list", 30520);
            typeIds.put("shop_block_grid", 20111);
            typeIds.put("shop_block_grid_button", 20112);
            typeIds.put("shop_item", 30011);
            typeIds.put("shop_button_item", 30012);
            typeIds.put("vip_box", 30400);
            typeIds.put("vip_display_item", 30410);
            typeIds.put("kids_vip_display_item", 30416);
            // 9999 decodes to item code 99 (AllHistoryPresenter) and row code 99.
            typeIds.put("play_history_item", 9999);
            typeIds.put("block_celebrity", encodeId(10000, 600, 0));
            typeIds.put("block_milist_header", encodeId(20000, 800, 0));
            typeIds.put("block_kids_history", 31300);
            typeIds.put("block_recent_history_children", 31515);
            typeIds.put("local_history", encodeId(20000, 500, 0));
            // 20000 + 1200 + 99 = 21299, which decodes to row code 12 and item code 99.
            typeIds.put("all_history", encodeId(20000, 1200, 99));
            typeIds.put("block_grid_linear_episode", encodeId(20000, 100, 18));
            typeIds.put("block_grid_hr_linear_episode", encodeId(20000, 500, 18));
            typeIds.put("live_header", encodeId(20000, 1600, 0));
            typeIds.put("toolbar", encodeId(20000, 1900, 0));
            typeIds.put("exit_action", encodeId(30000, 0, 21));
            typeIds.put("block_network_connect", encodeId(20000, 2000, 0));
            typeIds.put("block_purchase_history", encodeId(20000, 2100, 0));
            typeIds.put("carousel_auto", encodeId(20000, 2200, 0));
            typeIds.put("carousel_manual", encodeId(20000, 2200, 0));
            typeIds.put("block_grid_banner_card", encodeId(20000, 2300, 0));
            typeIds.put("block_grid_banner_dot", encodeId(20000, 2500, 0));
            typeIds.put("rank_hr", encodeId(20000, 2400, 23));
            typeIds.put("rank", encodeId(20000, 2400, 23));
            typeIds.put("block_grid_source_hor", encodeId(20000, 500, 24));

            typeIds.put("language_rec", encodeId(20000, 500, 0));
            typeIds.put("item_filter_sort", encodeId(30000, 0, 25));
            typeIds.put("item_filter_category1", encodeId(30000, 0, 26));
            typeIds.put("item_filter_category2", encodeId(30000, 0, 27));
            typeIds.put("item_filter_delete", encodeId(30000, 0, 28));

        }
    }

    public static int getUiTypeId(DisplayItem item) {
        ensureLoaded();
        DisplayItem.UI uiType = item.ui_type;
        if (uiType != null) {
            String uiTypeName = uiType.name();
            if (uiTypeName != null && typeIds.get(uiTypeName) != null) {
                // Example: block_grid_panel is 20103. For a non-unitary ui_type it becomes 21103,
                // which moves the row code from 1 to 11 while the item code stays 3.
                int uiTypeId = typeIds.get(uiTypeName).intValue();
                // Non-unitary 201xx types are shifted by 1000.
                return uiTypeId / 100 == 201 && !uiType.unitary() ? uiTypeId + 1000 : uiTypeId;
            }
        }
        // A null ui_type or an unregistered name gives 0, which both selectors map to code 0.
        return 0;
    }

    /**
     * Returns only the item code of the stored id, without the non-unitary shift. For example,
     * rank gives 22423 % 100 = 23, and an unknown or null name gives 0.
     */
    public static int getTypeKey(String uiTypeName) {
        ensureLoaded();
        if (uiTypeName != null && typeIds.get(uiTypeName) != null) {
            int uiTypeId = typeIds.get(uiTypeName).intValue();
            return uiTypeId % 100;
        }
        return 0;
    }

    /**
     * ensureLoaded runs first, so the built-in table cannot later overwrite this entry. An
     * existing key is replaced.
     */
    public static void putTypeId(String typeKey, int typeId) {
        ensureLoaded();
        typeIds.put(typeKey, typeId);
    }

    /**
     * Plain sum, so type must stay below 100 and layout must be a multiple of 100 below 10000 for
     * the digits to decode. For example, encodeId(20000, 2400, 23) = 22423.
     */
    private static int encodeId(int category, int layout, int type){
        return category + layout + type;
    }
}
