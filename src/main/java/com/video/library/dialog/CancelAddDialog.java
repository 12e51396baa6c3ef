package com.video.library.dialog;

/**
 * Holds no members.
 */
public class CancelAddDialog {
}
