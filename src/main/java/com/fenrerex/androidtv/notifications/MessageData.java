/*
 * Plain public fields for mapping a push message document by name: ids, types and a version code
 * as ints; a name, description, poster, intent and component names as strings.
 */
package com.fenrerex.androidtv.notifications;

/**
 * The push message document: its fields sit under "data".
 */
public class MessageData {
    public Data data;

    public static class Data {
        public int id;
        public int type;
        public int notification_type;
        public int content_type;
        public int version_code;
        public String name;
        public String description;
        public String poster;
        public String intent;
        public String component;
        public String google_play_component;
    }
}
