/*
 * Builds the user-center page in code as a "block_list" block. The block holds the recent, content
 * and settings blocks and then a services grid. The grid gets a feedback item when the feedback
 * preference is on, a tab sort item unless the region is "in", and an account item in every case.
 * Each item stores its target as an intent URI string made by Intent.toUri(0). The class is used
 * through its INSTANCE singleton.
 */
package com.fenrerex.tvhome.user.center;

import android.content.Context;
import android.content.Intent;

import com.fenrerex.tvhome.DrawableRes;
import com.fenrerex.tvhome.StringResources;
import com.fenrerex.tvhome.display.DisplayItemBuilder;
import com.fenrerex.tvhome.display.blocks.ContentItems;
import com.fenrerex.tvhome.display.blocks.RecentBlocks;
import com.fenrerex.tvhome.display.blocks.SettingsItems;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.utils.Preferences;
import com.fenrerex.tvhome.utils.RegionUtils;

import java.util.ArrayList;

public final class UserCenterBlocks {

    public static final UserCenterBlocks INSTANCE = new UserCenterBlocks();

    private UserCenterBlocks() {
    }

    public final Block<DisplayItem> createUserCenterBlock(Context context) {
        Block offlineData = new Block();
        offlineData.ui_type = new DisplayItem.UI();
        offlineData.ui_type.put("name", "block_list");
        // Raw types are used here, so the child lists accept any object without generic checks.
        offlineData.blocks = new ArrayList();

        offlineData.blocks.add(RecentBlocks.Companion.createBlock(1));
        offlineData.blocks.add(ContentItems.Companion.createBlock());
        offlineData.blocks.add(SettingsItems.Companion.createBlock());

        Block servicesData = new Block();
        String region = RegionUtils.INSTANCE.getRegion();
        servicesData.title = context.getString(StringResources.user_services);
        servicesData.ui_type = DisplayItemBuilder.createUi("block_grid_button_new_hr",
                true, 5, 1.9656715f);
        servicesData.items = new ArrayList();

        boolean open = Preferences.getInstance().getFeedbackOpen();
        if (open) {
            // Region "id" sends feedback to the passport feedback action; every other region opens
            // the other-settings action.
            Intent feedbackIntent = "id".equals(region) ?
                new Intent("com.fenrerex.passport.intent.action.FEEDBACK"):
                new Intent("com.fenrerex.intent.action.OtherSettings");

            servicesData.items.add(createItem(
                    context.getString(StringResources.user_feedback),
                    DrawableRes.ic_service_feedback,
                    feedbackIntent.toUri(0))
            );
        }

        Intent manageTabIntent = new Intent("com.fenrerex.tvhome.intent.action.TAB_SORT");
        // Example: region "in" with feedback on yields only the feedback and account items.
        if (!"in".equals(region)) {
            servicesData.items.add(createItem(
                    context.getString(StringResources.tab_sort_title),
                    DrawableRes.ic_service_tab,
                    manageTabIntent.toUri(0))
            );
        }

        Intent accountIntent = new Intent("com.fenrerex.passport.intent.action.LOGIN");
        servicesData.items.add(createItem(
                context.getString(StringResources.account_management),
                DrawableRes.ic_service_account,
                accountIntent.toUri(0)));

        // The services grid is added last, so it becomes the fourth child after recent, content
        // and settings.
        offlineData.blocks.add(servicesData);
        return offlineData;
    }

    /**
     * The title also serves as the id, so two items with the same title share an id.
     */
    private final DisplayItem createItem(String title, int poster_res_id, String action) {
        DisplayItem item = new DisplayItem();
        item.title = title;
        item.poster_res_id = poster_res_id;
        item.target.action = action;
        item.id = title;
        return item;
    }
}
