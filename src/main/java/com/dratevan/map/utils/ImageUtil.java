/*
 * Finds and shrinks photos on Android. getImagesFromDevice lists JPEG and PNG paths from external
 * MediaStore, newest modified first. getPhotoFileListForceCompress decodes a file downsampled to a
 * 1280-pixel longer side, re-encodes it as JPEG at falling quality until it is about 400 KB, and
 * writes it under a random .jpg name in the cache directory. getPhotoFileListOriginal writes a
 * full decode the same way. The static options field carries the quality from compressImage into
 * saveBitmapFile, so they must run in that order, and all threads share it.
 */
package com.dratevan.map.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ImageUtil {

    /**
     * saveBitmapFile always encodes at this value, so getPhotoFileListOriginal uses whatever
     * quality the last compression left, or 100 if none ran.
     */
    private static int options = 100;
    public static ArrayList<String> getImagesFromDevice(Context context) {
        ArrayList<String> mImageFilePathList = new ArrayList<String>();
        //扫描sdcard上的JPG/PNG图片
        final ContentResolver mContentResolver = context.getContentResolver();
        final Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //只查询jpg和png的图片
        final String mSelection = "(mime_type=? or mime_type=? )";
        final String[] mSelectionArgs = {"image/jpeg", "image/png"};
        final String mSortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor cursor = mContentResolver.query(mImageUri, null, mSelection, mSelectionArgs, mSortOrder);
        while (cursor.moveToNext()) {
            //1.得到图片的路径
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            mImageFilePathList.add(path);
        }
        cursor.close();
        return mImageFilePathList;
    }


    /**
     * 强制压缩方法、
     */
    public static File getPhotoFileListForceCompress(Context context, String filePath) {

        File file = null;
        if (filePath != null) {
            // A file that cannot be decoded yields a null bitmap, and no file.
            Bitmap bitmap = getBitmapFromFile(filePath);
            if (bitmap == null) {
                return null;
            }
            Bitmap newBitmap = compressImage(bitmap);
            // The source is freed once its compressed copy exists; saveBitmapFile frees the copy
            // after writing.
            bitmap.recycle();
            file = saveBitmapFile(context, newBitmap);
        }
        return file;
    }

    /**
     * 压缩图片的方法
     */
    private static Bitmap compressImage(Bitmap image) {
        // Reset so each call starts at full quality, not where the previous call stopped.
        options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Integer KB: a 600 KB encode at 100 is redone at 90, 80 and so on until it measures 400
        // KB or less.
        while (baos.toByteArray().length / 1024 > 400) {  //循环判断如果压缩后图片是否大于400kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            // The decrement comes first, so options ends at the quality that met the limit, the one
            // saveBitmapFile encodes at.
            options -= 10;//每次都减少10
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded from the compressed bytes, so it already carries the JPEG loss
        // before saveBitmapFile encodes it again at the same quality.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    /**
     * 保存图片的方法
     */
    private static File saveBitmapFile(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), UUID.randomUUID() + ".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
            bos.flush();
            bos.close();
            // The bitmap passed in is recycled here, so callers must not use it after saving.
            bitmap.recycle();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //读取指定路径的图片并保存到缓存目录
    public static File getPhotoFileListOriginal(Context context, String filePath) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        // An unreadable path or an undecodable file gives a null bitmap, and no file.
        if (bm == null) {
            return null;
        }
        return saveBitmapFile(context, bm);
    }


    /**
     * 根据 Bitmap对象 以及 想要压缩的图片大小 , 动行压缩的算法
     */
    public static Bitmap imageZoom(Bitmap srcBitmap, double maxSize) {
        // Kilobytes of in-memory pixels, not file size; the integer division drops the remainder
        // before widening to double.
        double size = srcBitmap.getByteCount() / 1024;
        if (size > maxSize) {
            //第1步，计算压缩率
            double rate = size / maxSize;
            // Dividing each side by the square root of the ratio scales area and byte count by
            // 1/rate: 4000 KB with maxSize 1000 gives rate 4, halving width and height to about
            // 1000 KB.
            double w = srcBitmap.getWidth() / Math.sqrt(rate);
            double h = srcBitmap.getHeight() / Math.sqrt(rate);
            //第2步，缩放图像
            srcBitmap = realZoomImage(srcBitmap, w, h);
        }
        L.i("压缩前：" + size + "=====压缩后:" + srcBitmap.getByteCount() / 1024);
        return srcBitmap;
    }

    /**
     * 实现图片按比例缩放，图个过程就是按比例改变了图片的像素大小，所占磁盘空间也就减小了。
     */
    public static Bitmap realZoomImage(Bitmap bitmap, double baseW, double baseH) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) baseW) / width;
        float scaleHeight = ((float) baseH) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        // Scaling the whole source through the filtered matrix gives roughly baseW by baseH
        // pixels; the source bitmap is left as is.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the file, halving the size until its longer side is at most MAX_SIDE pixels; null
     * when the file can't be decoded.
     */
    public static Bitmap getBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // A 4000x3000 image gives side 4000 and sample 1, 2, then 4, since 4000/4=1000 fits, so
        // about 1000x750 is decoded. When the bounds read fails, the loop doesn't run and the
        // second decode returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
