/*
 * Empty generic interface; implementing it adds no members, only a type tag.
 */
package com.fenrerex.tvhome.common2;

public interface TypedMarker<T> {

}
