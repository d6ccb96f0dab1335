/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.belletro.adapter;

class PlaceholderOne {
}
