package com.zendanor.remoteapp.views;

/**
 * One row of the sound mode detail list (the modes within a genre).
 */
public class SoundModeDetailListItem extends SoundModeListItem {
}
