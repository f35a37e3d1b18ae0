/*
 * Bitmap helpers for rotating, decoding with downsampling, saving, and cutting circle or
 * rounded-corner shapes. The two crop methods share one flow. They work out a local path (the
 * given path, or the cache folder plus the URL's path and query) and center-crop to the target
 * shape. They then clear alpha outside the curved edge with a one-pixel soft fade, and save
 * through saveBitmap. They return the bitmap whether or not the save worked. None of the methods
 * recycles its input bitmap.
 */
package com.melmelia.sgl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.melmelia.sgl.manager.RemoteItemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageUtil {
    // Rotates the bitmap by the specified degree into a new bitmap.
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        // The angle is brought into 0..359, so -90 becomes 270; 450 becomes
        // 90.
        degrees = ((degrees % 360) + 360) % 360;

        // At 0 degrees the same bitmap object is returned. Otherwise a new bitmap is drawn and the
        // input is left as it is.
        if (degrees != 0) {
            // Rotating about the center leaves the image off the canvas. postTranslate below
            // cancels the rotation's own translation, so the final translation becomes (w,h) for
            // 180, (h,0) for 90 and (0,w) for 270, which puts the rotated image at the origin.
            float translateWidth = b.getWidth();
            float translateHeight = b.getHeight();
            if (degrees == 90) {
                translateWidth = b.getHeight();
                translateHeight = 0;
            }
            if (degrees == 270) {
                translateHeight = b.getWidth();
                translateWidth = 0;
            }

            // Quarter turns swap the sides, so a 100x50 bitmap turned 90 or 270 degrees is drawn
            // onto a 50x100 bitmap with the same config.
            int width = degrees == 180 ? b.getWidth() : b.getHeight();
            int height = degrees == 180 ? b.getHeight() : b.getWidth();

            Matrix myMatrix = new Matrix();
            myMatrix.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
            float[] values = new float[9];
            myMatrix.getValues(values);
            myMatrix.postTranslate(translateWidth - values[Matrix.MTRANS_X], translateHeight
                                                - values[Matrix.MTRANS_Y]);

            Bitmap postBitmap = Bitmap.createBitmap(width, height, b.getConfig());
            Paint paint = new Paint();
            Canvas c = new Canvas(postBitmap);
            c.drawBitmap(b, myMatrix, paint);

            b = postBitmap;
        }
        return b;
    }

    /**
     * 裁剪圆形图片并保存，返回裁剪的bitmap
     * @param bitmap 原始bitmap
     * @param filePath bitmap对应文件绝对路径
     * @param isLocalFile 是否获取的本地文件，如果是，filePath需要是全路径；如果是远程文件，filePath需要是url链接
     * @return 返回裁剪的bitmap对象
     */
    public static Bitmap cropCircleAndSave(Bitmap bitmap, String filePath, boolean isLocalFile) {
        if (null == bitmap || null == filePath) {
            return null;
        }
        // The cache folder is resolved even for local files. When it is null, the method returns
        // null before any cropping.
        String localDir = RemoteItemManager.resolveCacheDir(null);
        if (null == localDir) {
            return null;  
        }
        String localFilePath = null;
        if (isLocalFile) {
            localFilePath = filePath;
        } else {
            try {
                // For a remote file, the save path is the cache folder plus URL.getFile(), which
                // is the path with any query string. So a URL path of /a/b.png is saved to the
                // cache folder plus /a/b.png.
                URL url = new URL(filePath);
                String urlFile = url.getFile();
                localFilePath = localDir + urlFile;
            } catch (MalformedURLException e) {
                return null;
            } 
        }
        Bitmap squareBitmap = null;
        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width == height) {
                // 已经是正方形，不处理
                squareBitmap = bitmap;
            } else {
                // 生成正方形图片
                int squareSize = Math.min(width, height);
                // Takes the center square of the shorter side. A 300x200 bitmap gives size 200,
                // left offset (300-200)>>1 = 50 and top offset 0.
                int xTopLeft = (width - squareSize) >> 1;
                int yTopLeft = (height - squareSize) >> 1;
                squareBitmap = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft, squareSize, squareSize);
            }
        }
        
        Bitmap cropBitmap = null;
        if (null != squareBitmap) {
            int size = squareBitmap.getWidth();
            // radius is size/2 rounded down. With even sizes the center lands half a pixel right
            // of and below the true middle; size 200 centers on pixel 100.
            int radius = size / 2;
            int[] pixels = new int[size * size];
            squareBitmap.getPixels(pixels, 0, size, 0, 0, size, size);
            
            for (int i = 0; i < size; ++i) {
                for (int j = 0; j < size; ++j) {
                    // i is the row and j the column, matching the index i*size+j. dist is the
                    // distance from the pixel to the center (radius, radius).
                    double dist = Math.sqrt((i - radius) * (i - radius) + (j - radius) * (j - radius));
                    // Pixels a full pixel or more outside the radius keep their color but get
                    // alpha 0. Pixels within the radius keep their original alpha.
                    if (dist >= radius + 1) {
                        pixels[i * size + j] = pixels[i * size + j] & 0x00ffffff;
                    } else if (dist > radius) {  
                        // 边缘的那一个像素实现半透明的效果
                        int alpha = (int) ((1.0 - (dist - radius)) * 255.0);
                        if (alpha > 255) {
                            alpha = 255;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        pixels[i * size + j] = (alpha << 24) | (pixels[i * size + j] & 0x00ffffff);
                    }
                }
            }  
            // The result is always ARGB_8888, so the cleared alpha is kept even when the input had
            // no alpha channel.
            cropBitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        }
        
        if (null != cropBitmap && null != localFilePath) {
            saveBitmap(cropBitmap, localFilePath);
        }        
        return cropBitmap;
    }
    
    /** 
     * 加载并缩放图片 
     * @param bitmapPath 图片文件路径
     * @return 返回Bitmap类型
     */
    public static Bitmap decodeSampledBitmap(String bitmapPath) {
        if (null == bitmapPath) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream is = null;
        InputStream isSize = null;
        try {
            isSize = new FileInputStream(bitmapPath);
            
            // 获取图片宽高
            BitmapFactory.Options op = new BitmapFactory.Options();
            // The first pass reads only the size. decodeStream returns null here and fills
            // outWidth and outHeight.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(isSize, null, op); // Bitmap为空
            
            // 关闭流
            try {
                isSize.close();
            } catch (IOException e) {
                // do nothing
            }
            // Set to null after closing, so the finally block does not close it twice. This stream
            // is spent, so a fresh one is opened for the real decode.
            isSize = null;
            
            // A file that is not a decodable image reports a non-positive size, so null is
            // returned without a second read.
            if (op.outWidth <= 0 || op.outHeight <= 0) {
                return bitmap;
            }
            
            // 根据宽、高以及压缩阈值计算缩放倍数
            final int THRESHOLD_SIZE = 640 * 960;
            op.inJustDecodeBounds = false;
            op.inSampleSize = 1; // 默认不缩放
            int imageSize = op.outWidth * op.outHeight;
            // Each step halves both sides, which quarters the pixel count, until it fits 640*960 =
            // 614,400. For 3264x2448, 7,990,272 pixels become 1,997,568 and then 499,392, so
            // inSampleSize ends at 4.
            while (imageSize > THRESHOLD_SIZE) {
                op.inSampleSize <<= 1;
                imageSize >>= 2;
            }
            
            is = new FileInputStream(bitmapPath);
            bitmap = BitmapFactory.decodeStream(is, null, op);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (isSize != null) {
                try {
                    isSize.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return bitmap;
    }
    
    /**
     * 
     * 功能：将bitmap写入resPath中，png会保存透明度信息
     */
    public static boolean saveBitmap(Bitmap bmp, String resPath){
        if (null == bmp || null == resPath) {
            return false;
        }
        // SD卡不可用或剩余空间不足时不写入
        if (!AppUtil.isStorageAvailable() 
                || AppUtil.getAvailableSpace() < 10 * 1024) {
            return false;
        }
        
        int loc = resPath.lastIndexOf("/");
        // Same rule as FileUtil: only a slash after index 0 creates parent folders, and the mkdirs
        // result is not checked.
        if (loc > 0) {
            String dir = resPath.substring(0, loc);
            File directory = new File(dir);   
            directory.mkdirs();
        }
        File file = new File(resPath);
        if (file.exists()){
            if (!file.delete()) {
                // 无法删除无法写入
                return false;
            }
            file = new File(resPath); 
        }
        FileOutputStream fos = null;
        boolean result = false;
        try {  
            fos = new FileOutputStream(file);
            // Bitmaps with alpha are written as PNG to keep transparency, and others as JPEG.
            // Quality 100 matters only for JPEG, and the result is compress's own success flag.
            result = bmp.compress(bmp.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (Exception e) {  
            result = false;
        } finally {  
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }  
        return result;
    }
    
    /**
     * Target width-to-height ratio for cropRoundedRectAndSave. Inputs within 0.03 of it are used
     * without cropping.
     */
    private static final float BITMAP_SCALE = 0.7586207f;

    /**
     * 裁剪撕角的圆角图片并保存，返回裁剪的bitmap
     * @param bitmap 原始bitmap
     * @param filePath bitmap对应文件绝对路径
     * @param isLocalFile 是否获取的本地文件，如果是，filePath需要是全路径；如果是远程文件，filePath需要是url链接
     * @return 返回裁剪的bitmap对象
     */
    public static Bitmap cropRoundedRectAndSave(Bitmap bitmap, String filePath, boolean isLocalFile) {
        
        if (null == bitmap || null == filePath) {
            return null;
        }
        // Path handling matches cropCircleAndSave, including the null return when no cache folder
        // resolves.
        String localDir = RemoteItemManager.resolveCacheDir(null);
        if (null == localDir) {
            return null;  
        }
        String localFilePath = null;
        if (isLocalFile) {
            localFilePath = filePath;
        } else {
            try {
                URL url = new URL(filePath);
                String urlFile = url.getFile();
                localFilePath = localDir + urlFile;
            } catch (MalformedURLException e) {
                return null;
            } 
        }
        
        Bitmap squareBitmap = null;
        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float nowScale = (float)width / height;
            // With this tolerance a 300x400 bitmap (ratio 0.75) is kept as it is.
            if (Math.abs(nowScale - BITMAP_SCALE) < 0.03) {
                // 已经是目标宽高比，不处理
                squareBitmap = bitmap;
            } else {
                // 按目标宽高比居中裁剪
                int desWidth = 1;
                int desHeight = 1;
                // A too-wide bitmap keeps its full height and trims width; a too-tall one keeps
                // its full width and trims height. A 400x400 bitmap becomes 303x400, since
                // round(400*BITMAP_SCALE) = 303, taken from x offset 48.
                if (nowScale > BITMAP_SCALE) {
                    desHeight = height;
                    desWidth = Math.round(desHeight * BITMAP_SCALE);
                } else if (nowScale < BITMAP_SCALE) {
                    desWidth = width;
                    desHeight = Math.round(desWidth / BITMAP_SCALE);
                }
                if (desWidth > width) {
                    desWidth = width;
                }
                if (desHeight > height) {
                    desHeight = height;
                }
                int xTopLeft = (width - desWidth) >> 1;
                int yTopLeft = (height - desHeight) >> 1;
                squareBitmap = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft, desWidth, desHeight);
            }
        }
        
        Bitmap cropBitmap = null;
        if (null != squareBitmap) {
            int width = squareBitmap.getWidth();
            int height = squareBitmap.getHeight();
            // The corner radius scales with height: 400 gives round(11.03) = 11. Heights of 18 or
            // less give 0, which skips all rounding because radiusX then equals width.
            int refWidth = Math.round(height * 0.027586207f);// 2 / 72.5
            int radius = refWidth;
            // Only the two right-hand corners are rounded. Their centers sit at column radiusX,
            // with row radius at the top and row radiusY at the bottom, each radius rows in from
            // its edge.
            int radiusX = width - refWidth;
            int radiusY = height - refWidth - 1;
            int[] pixels = new int[width * height];
            squareBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            
            // Here j is the row and i the column, the reverse of cropCircleAndSave, indexed as
            // j*width+i.
            for (int j = 0; j < height; ++j) {
                for (int i = 0; i < width; ++i) {
                    // Only pixels at or right of radiusX that are above radius or below radiusY
                    // are tested. Inside those corner boxes, the same cutoff and one-pixel fade as
                    // the circle crop apply.
                    if (i >= radiusX) {
                        if (j < radius) {
                            // 第一象限
                            double dist = Math.sqrt((i - radiusX) * (i - radiusX) + (j - radius) * (j - radius));
                            if (dist >= radius + 1) {
                                pixels[j * width + i] = pixels[j * width + i] & 0x00ffffff;
                            } else if (dist > radius) {
                                int alpha = (int) ((1.0 - (dist - radius)) * 255.0);
                                if (alpha > 255) {
                                    alpha = 255;
                                } else if (alpha < 0) {
                                    alpha = 0;
                                }
                                pixels[j * width + i] = (alpha << 24) | (pixels[j * width + i] & 0x00ffffff);
                            }
                        } else if (j > radiusY) {
                            // 第四象限
                            double dist = Math.sqrt((i - radiusX) * (i - radiusX) + (j - radiusY) * (j - radiusY));
                            if (dist >= radius + 1) {
                                pixels[j * width + i] = pixels[j * width + i] & 0x00ffffff;
                            } else if (dist > radius) {
                                int alpha = (int) ((1.0 - (dist - radius)) * 255.0);
                                if (alpha > 255) {
                                    alpha = 255;
                                } else if (alpha < 0) {
                                    alpha = 0;
                                }
                                pixels[j * width + i] = (alpha << 24) | (pixels[j * width + i] & 0x00ffffff);
                            }
                        }
                    }
                }
            }
            cropBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        
        if (null != cropBitmap && null != localFilePath) {
            saveBitmap(cropBitmap, localFilePath);
        }        
        return cropBitmap;
    }
}
