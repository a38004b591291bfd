package com.zeus.download.impl.apk;

import android.support.v4.content.FileProvider;

/**
 * The file provider of downloaded APKs (authority "<package>.zeusdownloadfileprovider"); a class
 * of its own so that it can stand beside the game's own FileProvider in the manifest.
 */
public class ZeusDownloadFileProvider extends FileProvider {
}
