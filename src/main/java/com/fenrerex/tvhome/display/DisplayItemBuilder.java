/*
 * Static helpers that reshape the home page's block tree and build DisplayItems from local media
 * records. The block rewriters change the given model in place and return that same instance. They
 * insert new blocks at index 0 or 1 and retag existing ones by overwriting the "name" key of their
 * ui_type map. Some of them also set the StyleManager singleton's animation flag, which is global
 * state, so the last of these calls to run decides it. The from* converters pick a poster and a
 * "pos" width factor from the region and from which poster URLs are present, and store the item's
 * launch intent under the "android_intent" target param.
 */
package com.fenrerex.tvhome.display;

import android.content.Intent;
import android.text.TextUtils;

import com.fenrerex.patchwall.support.media.Collection;
import com.fenrerex.patchwall.support.media.HistoryVideo;
import com.fenrerex.patchwall.support.media.PatchWallUtils;
import com.fenrerex.patchwall.support.media.Subscription;
import com.fenrerex.patchwall.support.media.TransactionalVideo;
import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.indian.StringResourceIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.model.Image;
import com.fenrerex.tvhome.model.ImageGroup;
import com.fenrerex.tvhome.model.media.Media;
import com.fenrerex.tvhome.model.media.MediaItem;
import com.fenrerex.tvhome.model.media.Source;
import com.fenrerex.tvhome.style.StyleManager;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.fenrerex.tvhome.utils.DateUtil;
import com.fenrerex.tvhome.utils.ListUtils;
import com.fenrerex.tvhome.utils.RegionUtils;

import stats.log.GsonProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayItemBuilder {

    /**
     * Add a grid block that shares the items of the first block in the model.
     */
    public static Block<DisplayItem> addGridBlock(Block<DisplayItem> model) {
        // When model.blocks is non-null it must hold at least one block, because get(0) is read
        // without a size check.
        if (model.blocks == null) {
            return model;
        }
        Block<DisplayItem> block = model.blocks.get(0);
        Block<DisplayItem> gridBlock = new Block<DisplayItem>();
        // Animation starts off here; only the branch with several child blocks can turn it back
        // on.
        StyleManager.getInstance().setAnimEnabled(false);
        // The first block's UI map is cloned so that renaming the grid to "block_grid" leaves the
        // original map alone. Without a UI, both blocks get fresh maps so the rename at the end
        // has a map to write into.
        if(block.ui_type != null){
        	gridBlock.ui_type = (DisplayItem.UI)block.ui_type.clone();
        }else{
        	gridBlock.ui_type = new DisplayItem.UI();
        	block.ui_type = new DisplayItem.UI();
        }
        gridBlock.ui_type.put("name", "block_grid");
        // Both blocks hold the same list object, so adding or removing an item through either
        // block shows in both.
        gridBlock.items = block.items; // Refer the items of the first child block.
        // With a single child the grid is appended, which also lands it at index 1. With more
        // children it is inserted at index 1, right after the first block. Animation is then on
        // only if the first block's first child block has a non-empty title.
        if (model.blocks.size() == 1) {
            model.blocks.add(gridBlock);
            StyleManager.getInstance().setAnimEnabled(false);
        } else {
        	if (!ListUtils.isEmpty(model.blocks) && (model.blocks.get(0).blocks != null) && (model.blocks.get(0).blocks.size() > 0)) {
				if (TextUtils.isEmpty(model.blocks.get(0).blocks.get(0).title)) {
					StyleManager.getInstance().setAnimEnabled(false);
				} else {
					StyleManager.getInstance().setAnimEnabled(true);
				}
			}
            model.blocks.add(1, gridBlock);
        }

        // The first block becomes the header and the grid below it shows that block's items.
        block.ui_type.put("name", "block_milist_header");
        return model;
    }

    /**
     * Prepends a one-item banner block to the model's top level and retags the first block as
     * "block_grid". The banner's only item carries the first block's top_banner image as "poster".
     * A model with no blocks is returned unchanged.
     */
    public static HomeBlock<DisplayItem> addBannerBlock(HomeBlock<DisplayItem> model){
		if(ListUtils.isEmpty(model.blocks)){
			return model;
		}
		// The first block always gets a non-null child list, even though the banner goes into the
		// top-level list rather than into it.
		if(model.blocks.get(0).blocks == null){
			model.blocks.get(0).blocks = new ArrayList<>();
		}
		if(model.blocks.get(0).ui_type != null){
			model.blocks.get(0).ui_type.put("name", "block_grid");
		}

		//add banner block to head of blocks.
		Block<DisplayItem> bannerBlock = new Block<DisplayItem>();
		bannerBlock.ui_type = new DisplayItem.UI();
		bannerBlock.ui_type.put("name","block_banner_single");
		bannerBlock.ui_type.put("ratio",4.78);
		if(bannerBlock.items == null){
			bannerBlock.items = new ArrayList<DisplayItem>();
		}
		DisplayItem item = new DisplayItem();
		item.images = new ImageGroup();
		// The banner item is added even when the first block has no images. It then has an empty
		// ImageGroup and no poster.
		if(model.blocks.get(0).images != null){
			Image image = model.blocks.get(0).images.top_banner();
			item.images.put("poster", image);
		}

		bannerBlock.items.add(item);
		// Inserting at 0 moves the former first block to index 1.
		model.blocks.add(0,bannerBlock);
		return model;
	}

	/**
	 * Adds a block_milist_header block to the head of the first block's child blocks.
	 */
	public static HomeBlock<DisplayItem> addMilistHeaderItem(HomeBlock<DisplayItem> model) {
		if (ListUtils.isEmpty(model.blocks)) {
			return model;
		}
		if (model.blocks.get(0).blocks == null) {
			model.blocks.get(0).blocks = new ArrayList<>();
		}
		// The animation flag changes only when the child list already had entries: on when the
		// first child has a title, off when that title is empty. A newly created empty list leaves
		// the flag as it was.
		if ((model.blocks.get(0).blocks != null) && (model.blocks.get(0).blocks.size() > 0)) {
			if (TextUtils.isEmpty(model.blocks.get(0).blocks.get(0).title)) {
				StyleManager.getInstance().setAnimEnabled(false);
			} else {
				StyleManager.getInstance().setAnimEnabled(true);
			}
		}
		Block<DisplayItem> headerBlock = new Block<DisplayItem>();
		{
			headerBlock.ui_type = new DisplayItem.UI();
			headerBlock.ui_type.put("name", "block_milist_header");
			// The header repeats the parent block's title and desc. Inserting it at child index 0
			// puts it before all existing children.
			headerBlock.title = model.blocks.get(0).title;
			headerBlock.desc = model.blocks.get(0).desc;
		}
		model.blocks.get(0).blocks.add(0, headerBlock);
		return model;
	}

	/**
	 * Create a display item with the given style.
	 */
	public static DisplayItem createNamedItem(String style) {
		DisplayItem item = new DisplayItem();
		item.ui_type = new DisplayItem.UI();
		item.ui_type.put("name", style);
		return item;
	}

	/**
	 * Puts the same banner block as addBannerBlock at the head of the first block's child list
	 * instead of the top level. The first block is not retagged. Without images on the first
	 * block, no banner is added, and the only change is a child list created when it was null.
	 */
	public static HomeBlock<DisplayItem> addBannerToFirstBlock(HomeBlock<DisplayItem> model){
		if(ListUtils.isEmpty(model.blocks)){
			return model;
		}
		if(model.blocks.get(0).blocks == null){
			model.blocks.get(0).blocks = new ArrayList<>();
		}
		//add banner block to head of the first block's child blocks.
		Block<DisplayItem> bannerBlock = new Block<DisplayItem>();
		bannerBlock.ui_type = new DisplayItem.UI();
		bannerBlock.ui_type.put("name","block_banner_single");
		bannerBlock.ui_type.put("ratio",4.78);
		if(bannerBlock.items == null){
			bannerBlock.items = new ArrayList<DisplayItem>();
		}
		DisplayItem item = new DisplayItem();
		item.images = new ImageGroup();
		if(model.blocks.get(0).images!= null){
			Image image = model.blocks.get(0).images.top_banner();
			item.images.put("poster", image);

			bannerBlock.items.add(item);

			model.blocks.get(0).blocks.add(0,bannerBlock);
		}

		return model;
	}

	/**
	 * Put a poster to the item. If the item's images value is null, will create it.
	 */
	public static void setPoster(DisplayItem item, String id, String url) {
		// A null or empty url leaves the item untouched and does not create its ImageGroup.
		if (!TextUtils.isEmpty(url)) {
			if (item.images == null) {
				item.images = new ImageGroup();
			}
			item.images.put(id, new Image(url));
		}
	}

	/**
	 * Create a block instance with style.
	 *
	 * @param style Block ui style.
	 * @return Block instance.
	 */
	public static Block<DisplayItem> createBlock(String style) {
		Block<DisplayItem> block = new Block<DisplayItem>();
		block.ui_type = new DisplayItem.UI();
		block.ui_type.put("name", style);
		// The child block list is initialised but items is left unset. Callers that add items must
		// create that list themselves.
		block.blocks = new ArrayList<>();
		return block;
	}

	/**
	 * Create a new ui.
	 * @param style ui style name
	 * @param unitary the "unitary" ui value
	 * @param columns the "columns" ui value
	 * @param ratio the "ratio" ui value
	 * @return A ui instance.
	 */
	public static DisplayItem.UI createUi(String style, boolean unitary, int columns, float ratio) {
		DisplayItem.UI ui = new DisplayItem.UI();
		ui.put("name", style);
		ui.put("unitary", unitary);
		ui.put("columns", columns);
		ui.put("ratio", ratio);
		return ui;
	}

	/**
	 * Create default block of home blocks.
	 */
	public static Block<DisplayItem> createHomeBlock() {
		// Here the reverse holds: items is created and the child block list is not.
		Block<DisplayItem> block = new Block<DisplayItem>();
		block.items = new ArrayList<DisplayItem>();
		block.ui_type = new DisplayItem.UI();
		block.ui_type.put("unitary", true);
		block.ui_type.put("ratio", 1.1455);
		block.ui_type.put("name", "tv_home");
		block.ui_type.put("columns", 2);
		return block;
	}
	
	/**
	 * Marks each source of the first open-in block with its local history, transactional
	 * and subscription state, then sorts the sources.
	 */
    public static Media markSourcesWithLocalVideos(Media homeBlock){
	     // All four guards must pass: openin, its block list, at least one block, and a non-empty
	     // first item list. Otherwise the Media is returned unchanged.
	     if(homeBlock.openin != null && homeBlock.openin.blocks != null && homeBlock.openin.blocks.size() > 0 && !ListUtils.isEmpty(homeBlock.openin.blocks.get(0).items)){
	    	 for(Source source : homeBlock.openin.blocks.get(0).items){
	    		 source.hasHistoryVideo = PatchWallUtils.existHistoryVideo(ContextProxy.appContext, source.original_id);
	    		 if(source.hasHistoryVideo){
	    			// The history record is fetched only for sources that have one, and its
	    			// modified time becomes the source's order.
	    			HistoryVideo hv = PatchWallUtils.queryHistoryVideo(ContextProxy.appContext, source.original_id);
	    			String modifiedTime = hv.getModifiedTime();
					try{
	    				// A modified time that does not parse as a long, such as null or
	    				// non-numeric text, is printed and skipped. The source then keeps whatever
	    				// order it had before.
	    				source.order = Long.valueOf(modifiedTime);
	    			}catch(Exception e){
	    				e.printStackTrace();
	    			}
	    			
	    		 }
	    		 source.hasTransactionalVideo = PatchWallUtils.existTransactionalVideo(ContextProxy.appContext, source.original_id);
	    		 source.hasSubscription = PatchWallUtils.existSubscriptionByCP(ContextProxy.appContext, source.cpid);
	        }
	        // Sorting happens in place with Source's own natural ordering, and only after every
	        // source's order and flags have been set.
	        Collections.sort(homeBlock.openin.blocks.get(0).items);
	     }
		return homeBlock;
	}

	/**
	 * Builds an album item whose target URL carries the id, for example id "42" gives
	 * "/tv/lean/v?id=42". The id and name are copied onto both the item and its Media. One
	 * poster_style value is used for both style fields. An empty cover leaves the item without
	 * images.
	 */
	public static MediaItem createMediaItem(String id,String name,String cover,int poster_style){
		MediaItem item = new MediaItem();
		setPoster(item, "poster", cover);
		DisplayItem.Target target = new DisplayItem.Target();
		target.entity = "v:album";
		target.url = "/tv/lean/v?id=" + id;
		item.target = target;

		Media media = new Media();
		{
			media.mediaid = id;
			item.id = id;
			media.medianame = name;
			item.title =name;
			media.poster_style = poster_style;
			media.history_poster_style = poster_style;
		}
		item.media = media;

		item.ui_type = new DisplayItem.UI();
		item.ui_type.put("name","display_item");
		return item;
	}

	/**
	 * Create a new index item instance with style and data.
	 */
	public static DisplayItem createIndexedItem(String style, int index, String data) {
		// Returns null when the style is empty, so callers must handle a missing item.
		if (TextUtils.isEmpty(style)) return null;

		DisplayItem item = new DisplayItem();
		item.ui_type = new DisplayItem.UI();
		item.ui_type.put("name", style);
		item.index = index;
		// The id is the index written as a decimal string, so index 3 gives id "3".
		item.id = index + "";
		item.title = data;
		
		return item;
	}

	/**
	 * Create a "more" item which opens the play history.
	 */
	public static DisplayItem createMoreItem(String rootTab, String tab) {
		DisplayItem item = createNamedItem("block_grid_icon");
		item.type = "more";
		item.poster_res_id = R.drawable.more_normal;
		Intent intent = new Intent("com.fenrerex.tvhome.intent.action.PLAY_HISTORY");
		intent.putExtra("rootTab", rootTab);
		intent.putExtra("tab", tab);
		// The intent is stored as a URI string with flags 0, the same "android_intent" form that
		// the from* converters store. The code writes into item.target.params directly, so it
		// assumes a new DisplayItem already has both target and params.
		item.target.params.put("android_intent", intent.toUri(0));
		return item;
	}


	/**
	 * Serialises a trimmed MediaItem with Gson. Id and title come from media, while target, images
	 * and hint are the item's own objects. setnow and setcount are packed into a JSON string in
	 * extra, and a fresh Media keeps only the two poster styles. If either argument is null, it
	 * returns "".
	 */
	public static String toMediaItemJson(DisplayItem item, Media media) {
		if (item == null || media == null) {
			return "";
		}

		JSONObject newObj = new JSONObject();
		MediaItem newMediaItem = new MediaItem();
		newMediaItem.id = media.mediaid;
		newMediaItem.title = media.medianame;
		newMediaItem.target = item.target;
		newMediaItem.images = item.images;
		newMediaItem.hint = item.hint;
		
		try {
			newObj.put("setnow", media.setnow);
			newObj.put("setcount", media.setcount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		newMediaItem.extra = newObj.toString();
		
		newMediaItem.media = new Media();
		newMediaItem.media.poster_style = media.poster_style;
		newMediaItem.media.history_poster_style = media.history_poster_style;
		
		return GsonProvider.getGson().toJson(newMediaItem);
	}
	
	public static DisplayItem fromHistoryVideo(HistoryVideo historyVideo) {
        MediaItem item = new MediaItem();
        if(item.ui_type == null){
            item.ui_type = new DisplayItem.UI();
        }

        Map pos = new HashMap();
        item.media = new Media();
        //we should show horizontal image in India
        if(RegionUtils.INSTANCE.isIndiaRegion()) {
            item.media.history_poster_style = 0;
            pos.put("w", 1);
            setPoster(item, "poster", historyVideo.getHorizontalPoster());
        }
        else{
            if(!TextUtils.isEmpty(historyVideo.getVerticalPoster())){
                item.media.history_poster_style = 0;
                pos.put("w", 1);
                setPoster(item, "poster", historyVideo.getVerticalPoster());
            }else if(!TextUtils.isEmpty(historyVideo.getHorizontalPoster())){
                item.media.history_poster_style = 1;
                pos.put("w", 2.65);
                setPoster(item, "poster", historyVideo.getHorizontalPoster());
            }
        }

        // The chained assignments give the item and its Media the same id, and likewise the same
        // title.
        item.id = item.media.mediaid = historyVideo.getMediaId();
        item.title = item.media.medianame = historyVideo.getTitle();
        item.target = new DisplayItem.Target();
        item.target.params = new DisplayItem.Target.Params();
        item.target.params.put("android_intent", historyVideo.getAppLinkIntentUri());

        item.ui_type.put("pos", pos);
        try {
            // A modified time that does not parse as a long, such as null or non-numeric text,
            // sets order to 0 instead of failing the whole conversion.
            item.order = Long.parseLong(historyVideo.getModifiedTime());
        } catch (Exception e) {
            e.printStackTrace();
            item.order = 0L;
        }

        item.ui_type.put("name", "play_history_item");
        item.type = "vod_history";
        item.poster_res_id = R.drawable.ic_online_def;

        return item;
    }

    /**
     * Only the horizontal poster is used. A title is set only when showDueTime is true and the due
     * timestamp formats to a non-empty day/month/year string, which is placed into the due_time
     * resource pattern.
     */
    public static DisplayItem fromSubscription(Subscription subscription, boolean showDueTime) {
        DisplayItem item = new DisplayItem();
        {
            if (!TextUtils.isEmpty(subscription.getHorizontalPoster()))
                setPoster(item, "poster", subscription.getHorizontalPoster());
            if (showDueTime){
                String dueTime = DateUtil.timestampToDateString(subscription.getDueTime(), "dd/MM/yyyy");
                if(!TextUtils.isEmpty(dueTime)){
                    item.title = String.format(ContextProxy.getAppContext().getString(StringResourceIds.due_time), dueTime);
                }
            }

            // Writes into target.params without creating them, relying on a new DisplayItem to
            // provide both.
            item.target.params.put("android_intent", subscription.getAppLinkIntentUri());
        }
        return item;
    }

    public static DisplayItem fromTransactionalVideo(TransactionalVideo transactionalVideo) {
        DisplayItem item = createNamedItem("display_item");
        {
            // The package name is kept in extra. The launch intent is stored in the same way for
            // every region.
            item.extra = transactionalVideo.getPackageName();
            item.target.params.put("android_intent", transactionalVideo.getAppLinkIntentUri());
            Map pos = new HashMap();
            // In the India region only a horizontal poster with width 1 is set, with no title,
            // description or due date. Elsewhere the title, description and a formatted due date
            // go into the sub-title fields. The due date is added only for a positive due time.
            if(RegionUtils.INSTANCE.isIndiaRegion()){
            	pos.put("w", 1);
                setPoster(item, "poster", transactionalVideo.getHorizontalPoster());
            }else{
            	item.sub_title = transactionalVideo.getTitle();
	            item.desc = transactionalVideo.getDescription();
	            
	            if (transactionalVideo.getDueTime() > 0) {
	                String dueTime = DateUtil.timestampToDateString(transactionalVideo.getDueTime(), "dd/MM/yyyy");
	                if(!TextUtils.isEmpty(dueTime)){
	                	item.sub_title_2 = String.format(ContextProxy.getAppContext().getString(StringResourceIds.due_time), dueTime);
	                }
	            }

	            // A vertical poster is preferred (width 1), then a horizontal one (width 2.65).
	            // With neither, "pos" is empty.
	            if(!TextUtils.isEmpty(transactionalVideo.getVerticalPoster())){
	                pos.put("w", 1);
	                setPoster(item, "poster", transactionalVideo.getVerticalPoster());
	            }else if(!TextUtils.isEmpty(transactionalVideo.getHorizontalPoster())){
	                pos.put("w", 2.65);
	                setPoster(item, "poster", transactionalVideo.getHorizontalPoster());
	            }
            }
            item.ui_type.put("pos", pos);
        }
        return item;
    }

    /**
     * Follows fromHistoryVideo, except that the vertical poster is preferred in every region. The
     * region only sets the horizontal poster's width factor: 1 in India, otherwise 2.8488371. No
     * Media object is attached to the item.
     */
    public static DisplayItem fromCollection(Collection collection) {
        DisplayItem item = new MediaItem();
        if(item.ui_type == null){
            item.ui_type = new DisplayItem.UI();
        }

        Map pos = new HashMap();
        if(!TextUtils.isEmpty(collection.getVerticalPoster())){
            pos.put("w", 1);
            setPoster(item, "poster", collection.getVerticalPoster());
        }else if(!TextUtils.isEmpty(collection.getHorizontalPoster())){
            if(RegionUtils.INSTANCE.isIndiaRegion()) {
                pos.put("w", 1);
            }else{
                pos.put("w", 2.8488371f);
            }
            setPoster(item, "poster", collection.getHorizontalPoster());
        }

        item.id = collection.getMediaId();
        item.title = collection.getTitle();
        item.target = new DisplayItem.Target();
        item.target.params = new DisplayItem.Target.Params();
        item.target.params.put("android_intent", collection.getAppLinkIntentUri());

        item.ui_type.put("pos", pos);
        try{
            // A modified time that does not parse as a long, such as null or non-numeric text,
            // sets order to 0.
            item.order = Long.parseLong(collection.getModifiedTime());
        }catch(Exception e){
            e.printStackTrace();
            item.order = 0L;
        }

        item.ui_type.put("name", "play_history_item");
        item.type = "vod_history";
        item.poster_res_id = R.drawable.ic_online_def;

        return item;
    }

}
