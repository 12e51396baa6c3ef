package com.liulishuo.okdownload.core.file;

/**
 * The app's own file strategy for OkDownload, handed to OkDownload.Builder in MyApp; it keeps
 * OkDownload's way of writing each block to the target file.
 */
public class CustomProcessFileStrategy extends ProcessFileStrategy {
}
