/*
 * Helpers that split a path into a ParsedPath, count RemoteMediaItems per creator, and round a
 * float to one decimal place.
 */
package com.meltanor.app.common

import com.meltanor.app.firebase.RemoteMediaItem

/**
 * With no slash, dir is the whole path; with no dot, ext is the whole name; "a/b.tar.gz" gives dir
 * "a", fileName "b.tar" and ext "gz".
 */
fun parsePath(path: String) =
    ParsedPath(
        dir = path.substringBeforeLast("/"),
        fullName = path.substringAfterLast("/"),
        fileName = path.substringAfterLast("/").substringBeforeLast("."),
        ext = path.substringAfterLast("/").substringAfterLast("."),
    )

fun groupParticipants(list: List<RemoteMediaItem>) =
    list.groupBy { it.creator }.mapValues { it.value.size }

/**
 * 2.36 becomes round(23.6) = 24, then 2.4.
 */
fun roundToOneDigit(src: Float) = Math.round(src * 10) / 10f
