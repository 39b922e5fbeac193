/*
 * Declares one boolean check whose meaning each implementing class defines.
 */
package com.fenrerex.tvhome.app;

public interface Checkable {

    boolean check();

}
