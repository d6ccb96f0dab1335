/*
 * An empty class with no fields or methods of its own.
 */
package com.belletro.adapter;

class PlaceholderHolder {
}
