/*
 * Single shared instance that crops a bitmap to a centred circle.
 */
package net.dravator.main.help;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 圆形头像
 */
public class BitMapCirUnits {

    private static final BitMapCirUnits ins = new BitMapCirUnits();

    public static BitMapCirUnits getIns() {
        return ins;
    }

    /**
     * @return 以短边为直径、居中裁成圆形的图片
     */
    public Bitmap doHandle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 300×200 source, size is 200, and the square starts at x=50, y=0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Pixels outside the circle stay transparent in the ARGB_8888 result.
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }
}
