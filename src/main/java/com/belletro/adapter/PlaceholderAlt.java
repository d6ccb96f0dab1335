/*
 * Holds no state or behaviour; its only member is an empty constructor.
 */
package com.belletro.adapter;

class PlaceholderAlt {
    PlaceholderAlt() {
    }
}
