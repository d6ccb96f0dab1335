/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belletro.adapter;

class EmptyStub2
{
}
