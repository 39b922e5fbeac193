/*
 * Models the server's page data: a DisplayItem carries text, layout (UI), images (ImageGroup), a
 * click Target, ad trackers and client-side ClientData, and Block subclasses nest items into rows
 * and pages. UI and Params extend HashMap so a JSON object maps onto them key for key, and the
 * typed accessors in UI turn missing or mistyped values into defaults instead of failing.
 * ClientData is the one part meant for run-time state, and its values are gone once an item is
 * serialized.
 */
package com.fenrerex.tvhome.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One entry of a page as the server sends it: a tile, a button, or (as a Block) a row. Fields left
 * out of the JSON keep their defaults; target is never null on a new item, clientData is.
 */
public class DisplayItem implements Serializable {
    public String id;
    public String ns;
    public String type;
    public String title;
    public String sub_title;
    public String sub_title_2;
    public String desc;
    public String hint;
    /**
     * Free text whose meaning depends on the item, e.g. JSON or a package name.
     */
    public String extra;
    public int index;
    /**
     * Sort key, e.g. the last-modified time of a history entry.
     */
    public long order;
    /**
     * A local drawable shown instead of a poster image; 0 for none.
     */
    public int poster_res_id;
    public UI ui_type;
    public ImageGroup images;
    /**
     * Created eagerly so target.params is also non-null on a new item, since Params is built the
     * same way.
     */
    public Target target = new Target();
    public ClientData clientData;
    /**
     * The ad trackers AdTrackerUtils fires for this item; null when it is no ad.
     */
    public List<AdTracker> adTrackers;

    /**
     * How the item is laid out. Gson reads the JSON object straight into this map, so numbers
     * come in as Double; the accessors accept any Number.
     */
    public static class UI extends HashMap<String, Object> {

        public String name() {
            Object value = get("name");
            // toString lets a non-string name still yield text, e.g. a number read as Double 2.0
            // gives "2.0".
            return value == null ? null : value.toString();
        }

        /**
         * False when absent.
         */
        public boolean unitary() {
            // Only a real Boolean true counts; the string "true" or the number 1 gives false.
            return Boolean.TRUE.equals(get("unitary"));
        }

        /**
         * 0 when absent.
         */
        public int columns() {
            Object value = get("columns");
            // intValue truncates, so a JSON 3.7 gives 3, and a non-number such as the string "3"
            // gives 0.
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        /**
         * Width over height; 1 when absent.
         */
        public float ratio() {
            Object value = get("ratio");
            // A non-number also falls back to 1, e.g. the string "16:9"; a numeric 16/9 gives
            // about 1.78.
            return value instanceof Number ? ((Number) value).floatValue() : 1f;
        }
    }

    /**
     * Where a click goes: an intent uri in action, or an entity with its url, plus params.
     */
    public static class Target implements Serializable {
        public String action;
        public String entity;
        public String url;
        public int type;
        public Params params = new Params();

        public static class Params extends HashMap<String, String> {
        }
    }

    /**
     * Data the client attaches to an item at run time. The values, keyed by view-id table ids,
     * may be live objects (observables, counters), so they are transient: neither Gson nor Java
     * serialization carries them, and a copy read back has none.
     */
    public static class ClientData implements Serializable {
        public String type;
        public String image_url;
        private transient HashMap<Integer, Object> values;

        public Object getValue(int id) {
            // Returns null both for an id that was never set and for one set to null, since the
            // map is only created by setValue.
            return values == null ? null : values.get(id);
        }

        public void setValue(int id, Object value) {
            if (values == null) {
                values = new HashMap<>();
            }
            values.put(id, value);
        }
    }

    public static class Filter {

        public static class FilterType {

            public static class Tag implements Serializable {
                /**
                 * Private with no setters, so only reflective readers such as Gson fill id and
                 * label; a fresh Tag gives 0 and null.
                 */
                private int id;
                private String label;

                public int id() {
                    return id;
                }

                public String label() {
                    return label;
                }
            }
        }
    }
}
