/*
 * Maps a file to a content URI under the authority package name plus ".YWFileProvider", which must
 * match this provider's manifest declaration.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class YWFileProvider extends FileProvider{

    public static Uri getFileUri(Context context, File file) {
        String authority = context.getPackageName() + ".YWFileProvider";
        return getUriForFile(context, authority, file);
    }
}
