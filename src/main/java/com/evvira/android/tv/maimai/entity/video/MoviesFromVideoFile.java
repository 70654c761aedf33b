/*
 * Adds nothing to VideoFile; it is only a separate type name.
 */
package com.evvira.android.tv.maimai.entity.video;

public class MoviesFromVideoFile extends VideoFile {
}
