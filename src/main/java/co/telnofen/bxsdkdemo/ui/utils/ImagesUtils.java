/*
 * Glide helpers that load a URL or file into an ImageView as is, cropped to a circle, or with 10
 * px rounded corners; the last two share CornerTransform, where a negative radius means circle.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImagesUtils {
    // 加载网络图片或本地文件
    public static void disImg2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // 圆形图片
    public static void disImgCircleNo(Context context, String url, ImageView imageView) {
        // -1 selects the circle branch of transform.
        Glide.with(context).load(url).transform(new CornerTransform(context, -1)).into(imageView);
    }

    // 圆角图片
    public static void disImgRound(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CornerTransform(context, 10)).into(imageView);
    }

    // radius 小于 0 时裁成圆形
    private static class CornerTransform extends BitmapTransformation {
        private final int radius;

        CornerTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth();
            int h = source.getHeight();
            // e.g. a 300x200 source becomes a 200x200 square, and the shader below is shifted by
            // (200 - 300) / 2 = -50 px so the middle of the image is kept.
            if (radius < 0) {
                w = h = Math.min(w, h);
            }
            // The size comes from the source, not from outWidth and outHeight, and the bitmap is
            // created rather than taken from the pool.
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate((w - source.getWidth()) / 2f, (h - source.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            // Half the side gives a full circle; otherwise 10 is in bitmap pixels, so how round
            // the corners look depends on the bitmap's size.
            float r = radius < 0 ? w / 2f : radius;
            new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so circle and rounded results are cached apart.
            return "CornerTransform" + radius;
        }
    }
}
