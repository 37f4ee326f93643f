/*
 * Keeps one anti-aliased TextPaint and caches the measured width of a string, measuring again only
 * while the dirty flag d is set. Setting a new appearance object through h passes the paint and
 * the listener b to its j and i methods, marks the width dirty and notifies the delegate. The
 * listener b also marks the width dirty and notifies the delegate. The delegate is held weakly in
 * e, so every read of it must null-check.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/*
 * Helper class for holding and computing text size/appearance-related values
 */
public class n {
  /**
   * Delegate told through a() whenever the cached width goes stale; getState supplies the drawable
   * state copied onto the paint in h.
   */
  public interface b_2 {
    void a();
    int[] getState();
    boolean onStateChange(int[] state);
  }

    private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private c.a.a.a.z.d_2 f;
    /**
     * Cached width, valid only while d is false.
     */
    private float c;

    private final c.a.a.a.z.f b = new c.a.a.a.z.f() {
        @Override
        public void a(int i) {
            n.this.d = true;
            b_2 callback = (b_2) n.this.e.get();
            if (callback != null) {
                callback.a();
            }
        }

        @Override
        public void b(Typeface fontTypeface, boolean fontResolvedSynchronously) {
            // A synchronously resolved typeface is skipped here because h itself sets d and
            // notifies the delegate afterwards.
            if (!fontResolvedSynchronously) {
                n.this.d = true;
                b_2 callback = (b_2) n.this.e.get();
                if (callback != null) {
                    callback.a();
                }
            }
        }
    };
    /**
     * Starts true so the first call to f measures.
     */
    private boolean d = true;

    private WeakReference<b_2> e;

    public n(b_2 mDelegate) {
        this.e = new WeakReference(null);
        g(mDelegate);
    }

    private float c(CharSequence str) {
        // A null string measures as width 0 instead of throwing.
        return str == null ? 0.0F : a.measureText(str, 0, str.length());
    }


    public c.a.a.a.z.d_2 d() {
        return f;
    }

    public TextPaint e() {
        return a;
    }


    /**
     * The argument is ignored while d is false: after f("Hi") caches its width, f("Hello") returns
     * the same value until i(true) or an appearance change.
     */
    public float f(String htmlLabel) {
        if (!this.d) {
            return this.c;
        }
        float measureText = c(htmlLabel);
        this.c = measureText;
        this.d = false;
        return measureText;
    }


    public void g(b_2 mDelegate) {
        this.e = new WeakReference(mDelegate);
    }

    public void h(c.a.a.a.z.d_2 textAppearance, Context mContext) {
        // Compared by identity, so passing the same object again skips both the setup and the
        // notification.
        if (this.f != textAppearance) {
            this.f = textAppearance;
            // A null appearance still notifies the delegate but does not set d.
            if (textAppearance != null) {
                textAppearance.j(mContext, this.a, this.b);
                b_2 callback = (b_2) this.e.get();
                if (callback != null) {
                    // The delegate's state is copied onto the paint between the j and i calls, so
                    // i sees it.
                    this.a.drawableState = callback.getState();
                }
                textAppearance.i(mContext, this.a, this.b);
                this.d = true;
            }
            b_2 callback2 = (b_2) this.e.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void i(boolean b) {
        this.d = b;
    }

    public void j(Context context) {
        // Requires an earlier h call with a non-null appearance, since f is dereferenced here.
        this.f.i(context, this.a, this.b);
    }

}
