/*
 * Manages a private cache tree under the app's cache directory, laid out as
 * root/cache/<cacheType>/<dirIdentity>/<fileIdentity>/<fileName>. onInit resolves and creates the
 * two fixed top folders. prepareForDir then builds a fresh identity folder holding one version
 * folder, getFile only builds a path inside it, and cleanCache deletes an identity folder.
 * Directory failures are logged and reported through boolean results rather than thrown.
 */
package com.dratevan.map.manager;

import android.content.Context;

import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.log.L;

import java.io.File;

public final class FileCacheManager extends BaseManager {
    private static final String TAG_FILE_CACHE = "FileCache";
    public static final int CACHE_TYPE_APP_UPDATE = 1;
    private static final String ROOT_DIR_NAME = "mapsay";
    private static final String CACHE_DIR_NAME = "cache";
    public static final String NEW_VERSION_APK_IDENTITY = "com.mapsay.mp";

    /**
     * Null until onInit runs; every per-type path is derived from mCacheRoot.
     */
    private File mRoot;
    private File mCacheRoot;

    public static FileCacheManager instance() {
        return Internal.self;
    }

    private static final class Internal {
        private static final FileCacheManager self = new FileCacheManager();
    }

    @Override
    protected void onInit(Context context) {
        File privateCache = context.getCacheDir();
        mRoot = new File(privateCache, ROOT_DIR_NAME);
        mCacheRoot = new File(mRoot, CACHE_DIR_NAME);
        makeSureCacheRoot();
    }

    private void makeSureCacheRoot() {
        // mkdir creates one level only, so the root must exist before the cache folder beneath it.
        if (!mkdirIfNeed(mRoot)) {
            L.e(TAG_FILE_CACHE, "Fail to create root dir[" + mRoot.getAbsolutePath() + "]");
        }

        if (!mkdirIfNeed(mCacheRoot)) {
            L.e(TAG_FILE_CACHE, "Fail to create root dir[" + mCacheRoot.getAbsolutePath() + "]");
        }
    }

    private boolean mkdirIfNeed(File dir) {
        if (!dir.exists()) {
            return dir.mkdir();
        }

        if (dir.isDirectory()) {
            return true;
        }

        // A plain file at the directory's path is deleted and replaced by a directory.
        if (Utils.deleteRecursively(dir)) {
            return dir.mkdir();
        }

        return false;
    }

    @Override
    protected void onReady() {
    }

    public boolean prepareForDir(int cacheType, String dirIdentity, String fileIdentity) {
        File bizRoot = getFileRootDir(cacheType);
        if (!mkdirIfNeed(bizRoot)) {
            L.e(TAG_FILE_CACHE, "Fail to create dir[" + bizRoot.getAbsolutePath() + "]");
            return false;
        }

        if (dirIdentity.isEmpty()) {
            L.e(TAG_FILE_CACHE, "No identity for cache type[" + cacheType + "]");
            return false;
        }

        File identityDir = getSubDir(bizRoot, dirIdentity);
        // The earlier contents of the identity folder are wiped, so only the newest fileIdentity
        // folder remains under it.
        if (identityDir.exists()) {
            Utils.deleteRecursively(identityDir);
        }

        // If the delete above failed, the folder is still there and this mkdir returns false.
        if (!identityDir.mkdir()) {
            L.e(TAG_FILE_CACHE, "Fail to create dir[" + identityDir.getAbsolutePath() + "]");
            return false;
        }

        File versionDir = getSubDir(identityDir, fileIdentity);
        if (!mkdirIfNeed(versionDir)) {
            L.e(TAG_FILE_CACHE, "Fail to create dir[" + versionDir.getAbsolutePath() + "]");
            return false;
        }

        return true;
    }

    public File getFile(String fileName, int cacheType, String dirIdentity, String fileIdentity) {
        // Builds the path only and creates nothing, so the folders exist only if prepareForDir
        // made them.
        File root = getFileRootDir(cacheType);
        File identityDir = getSubDir(root, dirIdentity);
        File versionDir = getSubDir(identityDir, fileIdentity);
        return new File(versionDir, fileName);
    }

    private File getFileRootDir(int cacheType) {
        // Rechecks the fixed roots on every call and recreates them if they were removed after
        // onInit.
        makeSureCacheRoot();
        return new File(mCacheRoot, String.valueOf(cacheType));
    }

    private File getSubDir(File root, String dirName) {
        return new File(root, dirName);
    }

    public boolean cleanCache(int cacheType, String dirIdentity) {
        File identityDir = getSubDir(getFileRootDir(cacheType), dirIdentity);
        if (identityDir.exists()) {
            // A missing folder counts as already cleaned, so the method returns true.
            return Utils.deleteRecursively(identityDir);
        }

        return true;
    }
}
