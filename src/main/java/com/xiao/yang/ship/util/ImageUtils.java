/*
 * Bitmap helpers for the app's images: compressing one file into another, decoding a half-size
 * upright bitmap from a photo, capturing a view, and saving bitmaps. Decoding reads the EXIF
 * orientation with readRotationDegree and applies it with rotateBitmap. Saving chains from
 * saveBitmap through saveBitmapToDir to saveBitmapToFile. saveBitmapToFile writes the image under
 * a generated IMG_ name and passes the path to MediaUtils.scanFile so the gallery can list it.
 */
package com.xiao.yang.ship.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.quexin.pickmedialib.MediaUtils;
import com.xiao.yang.ship.App;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 根据指定的后缀名，压缩程度和存储路径对原始图像进行压缩，并将压缩后的结果存储到另外的路径
     *
     * @param sourceImgPath 原图像存储的路径
     * @param format        需要采用的压缩的格式[Bitmap.CompressFormat.JPEG,Bitmap.CompressFormat.PNG]
     * @param quality       压缩的程度（0~100）
     * @param destImgPath   目的图像存储的路径
     * @return 返回压缩后存储的结果，写入失败返回null
     */
    public static String compressImage(String sourceImgPath, Bitmap.CompressFormat format, int quality, String destImgPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(sourceImgPath);
        Matrix m = new Matrix();
        // With an identity matrix, createBitmap yields a same-size copy of the decoded image, with
        // no scaling or rotation.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        //把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The compressed bytes are held in memory first, so an unwritable destination only fails
        // after compression is done.
        bitmap.compress(format, quality, baos);
        try (FileOutputStream fos = new FileOutputStream(new File(destImgPath))) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write gives null, so no path is returned for a file that was not saved.
            return null;
        }
        return destImgPath;
    }

    /**
     * 通过Options.inSampleSize实现图片的压缩,数值越高，图片像素会变低
     *
     * @param filePath 原图存储的路径
     * @return 返回压缩后的Bitmap的对象
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        //仅仅解码边沿（width，height）
        op.inJustDecodeBounds = true;
        // This pass only fills op's width and height fields; nothing here reads them, and the
        // sample size below is fixed.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, op);//此时返回的bmp是null

        // inSampleSize 2 halves each side, so a 4000x3000 photo decodes to 2000x1500, a quarter of
        // the pixels. inJustDecodeBounds must be reset, or the second decode would again return no
        // pixels.
        op.inSampleSize = 2;
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(filePath, op);
        // A file that cannot be decoded returns null before its EXIF data is read.
        if (bmp == null) {
            return null;
        }
        int angle = readRotationDegree(filePath);
        // For a 90 or 270 degree tag, width and height swap, so 2000x1500 becomes 1500x2000.
        bmp = rotateBitmap(bmp, angle);
        return bmp;
    }

    /**
     * 图片命名规则
     */
    public static String generateImageName() {
        // Builds names such as IMG_ followed by yyyyMMdd_HHmmss, an underscore, a five-digit
        // random number and .jpg. The random part makes it unlikely that two saves in the same
        // second share a name.
        return "IMG_" + FileUtils.getTimeStamp() + ".jpg";
    }

    /**
     * 将视图捕获为位图
     *
     * @param view 视图对象
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, since its width and height come from layout and
        // Bitmap.createBitmap rejects a zero size; ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 读取照片旋转角度
     */
    private static int readRotationDegree(String filePath) {
        // The result stays 0 for normal or unknown orientations and when reading EXIF throws, so
        // such files are left unrotated.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // 方向值6、3、8分别对应旋转90、180、270度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 图片旋转一定的角度
     *
     * @param bitmap 需要旋转的Bitmap
     * @param degree 需要旋转的角度
     * @return 旋转后的Bitmap
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap sizes the result to the rotated bounds, so a quarter turn swaps width and
        // height without cutting off pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }

    /**
     * 保存Bitmap为指定格式指定保存路径的图片文件
     *
     * @param bitmap    需要保存的Bitmap
     * @param format    定义需要的图片格式JPEG，PNG
     * @param directory 保存的文件夹路径
     * @param fileName  保存的文件名
     * @param quality   图片的品质(0 -- 100)
     * @return 返回保存后的Bitmap文件的绝对路劲，保存失败返回null
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String directory, String fileName, int quality) {
        // The directory must already exist; otherwise opening the stream throws and the method
        // returns null.
        File path = new File(directory, fileName);
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // Unlike compressImage, this streams the compressed data straight into the file with
            // no in-memory buffer.
            bitmap.compress(format, quality, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved: the gallery is not refreshed and null is returned.
            return null;
        }
        // 通知系统相册刷新
        String absolutePath = path.getAbsolutePath();
        MediaUtils.scanFile(context, absolutePath);
        // 结果打印
        System.out.println("saveBitmap(context, bitmap, format, fileName, quality): " + absolutePath);
        return absolutePath;
    }

    /**
     * 保存Bitmap对象到指定路径
     *
     * @param bitmap 需要保存的Bitmap对象
     * @return 返回保存的绝对路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The target folder comes from App's getImagePath, while the context passed in is used
        // only for the media scan.
        return saveBitmapToDir(context, bitmap, App.getContext().getImagePath());
    }

    /**
     * 保存bitmap，返回绝对路径
     */
    public static String saveBitmapToDir(Context context, Bitmap bitmap, String dir) {
        // Every save through here is JPEG at quality 100 under a newly generated name.
        return saveBitmapToFile(context, bitmap, Bitmap.CompressFormat.JPEG, dir, generateImageName(), 100);
    }
}
