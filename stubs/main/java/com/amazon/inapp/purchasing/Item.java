/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: an item of the
 * item data answer. The app reads nothing from it.
 */
package com.amazon.inapp.purchasing;

public class Item
{
}
