/*
 * Holds a named relation with an id and string timestamps, all required.
 */
package com.app.familytable.model

data class Relation(
    val created_at: String,
    val id: Int,
    val name: String,
    val updated_at: String,
)
