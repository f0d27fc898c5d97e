package e.a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the filter library's image processor (obfuscated as e.a.a.a.a.a): holds a renderer
 * (a_4) and a filter (b), and gives a bitmap with the renderer's filter applied.
 */
public class a {
    public final i1 a_4 = new i1();
    public c0 b;

    public a(Context context) {
    }

    public Bitmap a(Bitmap bitmap) {
        return a_4.render(bitmap);
    }
}
