/*
 * Only the nested UserMode holds data; the outer class has no fields and just groups the type.
 */
package com.fenrerex.tvhome.model;

import java.util.List;

public class UserStatus {

    /**
     * One user mode and the limitations it puts on the home screen.
     */
    public static class UserMode {
        public int mode_id;
        public List<String> limitation;
    }
}
