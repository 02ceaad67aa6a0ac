/*
 * Pairs a side menu title with an Int image value; both are mutable.
 */
package com.app.familytable.model

data class SideMenuItem(var title: String, var images: Int)
